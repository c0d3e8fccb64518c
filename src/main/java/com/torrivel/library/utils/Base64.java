package com.torrivel.library.utils;

/**
 * Base64 of the encrypted request data: standard alphabet, '=' padding, no line breaks.
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
