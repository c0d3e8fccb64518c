/*
 * Holds the header line for the @Headers annotations; it must be a compile-time constant to be
 * usable there.
 */
package com.torrivel.yipai.biz.api;

public final class ApiConstants {

    public static final String CONTENT_TYPE_JSON = "Content-Type: application/json";
}
