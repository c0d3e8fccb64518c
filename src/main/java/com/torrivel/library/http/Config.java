/*
 * Holds HTTP constants: a response cache name, a cache size of 10485760 (10 × 1024 × 1024), and
 * connection, read and write timeouts.
 */
package com.torrivel.library.http;

public class Config {

	public static final String RESP_CACHE = ".resp";
	public static final long HTTP_CONNECTION_TIMEOUT = 10 * 1000;
	public static final long HTTP_READ_TIMEOUT = 10 * 1000;
	public static final long HTTP_WRITE_TIMEOUT = 60 * 1000;
	public static final long RESP_CACHE_SIZE = 10 * 1024 * 1024;
}
