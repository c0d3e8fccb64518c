/*
 * Carries one order id string in a public field set by the constructor.
 */
package com.torrivel.yipai.event;

public class OrderItemChangeEvent {

	public String orderId;
	
	public OrderItemChangeEvent(String orderId){
		this.orderId = orderId;
	}
	
}
