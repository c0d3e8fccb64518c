/*
 * Encrypts request payloads by running DES in CBC mode with PKCS5 padding twice, Base64-encoding
 * the result of each pass. The two keys come from native methods in the loaded library, and a flag
 * picks the debug pair or the release pair. encrypt feeds the Base64 text of the first pass into
 * the second pass. It returns null if either pass fails.
 */
package com.torrivel.encrypt;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密数据
 */
public class Encrypter {

    static {
        // The native key getters below need this library loaded before any of them runs, so it is
        // loaded once when the class initializes.
        System.loadLibrary("tgsdk");
    }

    private native static String getDebugKey1();
    private native static String getDebugKey2();
    private native static String getReleaseKey1();
    private native static String getReleaseKey2();

    /**
     * A fixed 8-byte IV, which is the block size that DES CBC requires, shared by every call.
     */
    private static byte[] iv = "12345678".getBytes();



    private static String des(String data, String key) {
        String encryptStr = null;
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(iv);
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");//"算法/模式/补码方式"
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, zeroIv);

            byte[] encryptedData = cipher.doFinal(data.getBytes());
            // 加密结果进行base64位编码
            encryptStr = Base64.encodeBytes(encryptedData);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            // A failure is only printed, and the method then returns null, which encrypt checks.
            e.printStackTrace();
        }
        return encryptStr;
    }


    public static String encrypt(String data, boolean isDebug) {
        String key1 = isDebug ? getDebugKey1() : getReleaseKey1();

        String firstDes = des(data, key1);
        if (firstDes == null)
            return null;
        String key2 = isDebug ? getDebugKey2() : getReleaseKey2();
        // The second pass encrypts the Base64 text of the first, so the result is Base64 of DES
        // over Base64 of DES; a null from this pass is returned as is.
        return des(firstDes, key2);
    }


}
