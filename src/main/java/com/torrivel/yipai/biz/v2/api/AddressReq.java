/*
 * Builds an address request body by copying each field of an Address into public fields, with the
 * act passed straight to ReqBody.
 */
package com.torrivel.yipai.biz.v2.api;

import com.torrivel.yipai.biz.entity.Address;
import com.torrivel.yipai.biz.v2.req.ReqBody;

import java.util.Date;

public class AddressReq extends ReqBody {
	public int id;
	public String userId;
	public int primary;
	public String receiver;
	public String phone;
	public String address;
	public String state;
	public String city;
	public String region;

	public Date createTime;

	public AddressReq(String act, Address address) {
		// The Address must be non-null, since its getters are called directly; their values are
		// read once here when the request is built.
		super(act);
		this.address = address.getAddress();
		this.receiver = address.getReceiver();
		this.phone = address.getPhone();
		this.city = address.getCity();
		this.createTime = address.getCreateTime();
		this.id = address.getId();
		this.state = address.getState();
		this.region = address.getRegion();
		this.userId = address.getUserId();
		this.primary = address.getPrimary();
	}
}
