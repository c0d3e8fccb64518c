/*
 * Serializable holder that pairs an int id with a scope string, both public and set by the
 * constructor.
 */
package com.torrivel.yipai.dto;

import java.io.Serializable;

public class ShareParamDto implements Serializable{

	public int id;
	
	public String scope;
	
	public ShareParamDto(int id, String scope){
		this.id = id;
		this.scope = scope;
	}

}
