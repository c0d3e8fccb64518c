/*
 * Pairs an Address with an int optionCode; both fields are private with getters only, so they are
 * fixed once the event is built.
 */
package com.torrivel.yipai.event;

import com.torrivel.yipai.biz.entity.Address;

public class AddressChangeEvent {

	private Address address;
	
	private int optionCode;
	
	public AddressChangeEvent(Address address, int optionCode){
		this.address = address;
		this.optionCode = optionCode;
	}

	public Address getAddress() {
		return address;
	}

	public int getOptionCode() {
		return optionCode;
	}
	
}
