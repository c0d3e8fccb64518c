/*
 * Encrypts text twice with DES in CBC mode with PKCS5 padding, using keys returned by native
 * methods from a library loaded when the class initializes. The Base64 output of the first pass is
 * the input of the second. A flag picks the debug or the release key pair, and any failure gives
 * null.
 */
package com.torrivel.library.jni;

import com.torrivel.library.utils.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    static {
        System.loadLibrary("yipaiSDK");
    }
    
    /**
     * Fixed 8-byte initialization vector used by both passes; DES in CBC mode requires exactly 8
     * bytes.
     */
    private static byte[] iv = new byte[]{0x31,0x32,0x33,0x34,0x35,0x36,0x37,0x38};
    
    /**
     * 用DES/CBC加密文本，结果以Base64编码返回；失败时返回null。
     */
    private static String des(String source, String key) {

        String out = null;
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(iv);

            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "DES"); // DES/CBC/PKCS5Padding
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

            cipher.init(Cipher.ENCRYPT_MODE, keySpec, zeroIv);
            // source.getBytes() uses the platform default charset, while the key is encoded as
            // UTF-8.
            byte[] encryptedData = cipher.doFinal(source.getBytes());

            out = Base64.encodeBytes(encryptedData);

        } catch (GeneralSecurityException e) {
            
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            
            e.printStackTrace();
        }

        return out;
    }
    
    public static String encrypt(String source, boolean autoDebug) {
        
        String key1 = autoDebug ? getDebugKey1() : getReleaseKey1();
        
        String stage1 = des(source, key1);
        
        // If the first pass fails, the second is skipped and null is returned.
        if(stage1 == null)
            return null;
        
        String key2 = autoDebug ? getDebugKey2() : getReleaseKey2();
        
        return des(stage1, key2);
    }

    private static native String getDebugKey1();
    private static native String getDebugKey2();
    private static native String getReleaseKey1();
    private static native String getReleaseKey2();
    
}
