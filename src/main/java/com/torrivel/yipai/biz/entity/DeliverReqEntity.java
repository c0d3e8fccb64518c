/*
 * Bundles three strings, deliverCompanyId, deliver_no and orderId, as a mutable bean with no
 * checks; unlike the neighbouring entities, it does not implement Serializable.
 */
package com.torrivel.yipai.biz.entity;

public class DeliverReqEntity {

	private String deliverCompanyId;

	private String deliver_no;

	private String orderId;

	public String getDeliverCompanyId() {
		return deliverCompanyId;
	}

	public void setDeliverCompanyId(String deliverCompanyId) {
		this.deliverCompanyId = deliverCompanyId;
	}

	public String getDeliver_no() {
		return deliver_no;
	}

	public void setDeliver_no(String deliver_no) {
		this.deliver_no = deliver_no;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
