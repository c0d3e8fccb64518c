/*
 * Gson deserializer that turns ISO 8601 date strings into Date through DateTimeUtils.isoParser.
 */
package com.torrivel.library.http;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.torrivel.library.utils.DateTimeUtils;

import java.lang.reflect.Type;
import java.util.Date;

public class ISODateDeserializer implements JsonDeserializer<Date> {
	
	/**
	 * 将ISO8601格式的日期字符串解析为Date
	 */
	@Override
	public Date deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		// A null element yields null. Text that isoParser cannot parse surfaces as its
		// RuntimeException.
		return json != null ? DateTimeUtils.isoParser(json.getAsString()) : null;
	}

}
