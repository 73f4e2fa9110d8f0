/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, using the UTF-8 bytes of
 * a 16-character key as the AES key. The string methods wrap the cipher text in Base64. With a
 * null key or one of the wrong length, the byte-level methods print a message and return null
 * instead of throwing.
 */
package com.lorvenix.etm_boss.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ServerSecretKey {
      /**
       * Shared key constants; aesEncryptToBytes and aesDecryptByBytes accept only a value exactly
       * 16 characters long.
       */
      public final static String CLOUDMS = "YOUR_16_CHAR_KEY";
      public final static String PICTURE = "PICTURE_KEY";

      private static final String ENCODE_MODE = "utf-8";

      /**
       * AES加密
       * @param content
       * @param encryptKey
       * @return
       * @throws Exception
       */
      @SuppressWarnings("deprecation")
      public static byte[] aesEncryptToBytes(String content, String encryptKey) throws Exception {
            byte[] bt = null;
            if (encryptKey == null) {
                  System.out.print("Key为空null");
                  return null;
            } else if (encryptKey.length() != 16) {
                  System.out.print("Key长度不是16位");
                  return null;
            }else {
                  byte[] raw = encryptKey.getBytes(ENCODE_MODE);
                  SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                  Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//"算法/模式/补码方式"
                  cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                  bt = cipher.doFinal(content.getBytes(ENCODE_MODE));
            }
            return bt;
	}

	public static String aesEncrypt(String content, String encryptKey) throws Exception {
		// The key is appended to the plain text before encryption, so decrypting the result with
		// aesDecrypt yields the content followed by the key, which the caller must strip.
		String encodeStr = content + encryptKey;
		byte[] bt = aesEncryptToBytes(encodeStr,encryptKey);
		// Base64.DEFAULT wraps long output into lines and ends it with a newline.
		return Base64.encodeToString(bt,Base64.DEFAULT);
      }

      /**
       * AES解密
       * @param encryptBytes
       * @param decryptKey
       * @return
       * @throws Exception
       */
      @SuppressWarnings("deprecation")
      public static String aesDecryptByBytes(byte[] encryptBytes, String decryptKey) throws Exception {
          try {
              if (decryptKey == null) {
                  System.out.print("Key为空null");
                  return null;
              } else if (decryptKey.length() != 16) {
                  System.out.print("Key长度不是16位");
                  return null;
              }else {
                  byte[] raw = decryptKey.getBytes(ENCODE_MODE);
                  SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                  Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                  cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                  try {
                      // A wrong key or altered cipher text makes doFinal fail, usually on the
                      // padding check; the exception is printed and null returned.
                      byte[] original = cipher.doFinal(encryptBytes);
                      return new String(original, ENCODE_MODE);
                  } catch (Exception e) {
                      System.out.println(e.toString());
                      return null;
                  }
              }
          } catch (Exception ex) {
              System.out.println(ex.toString());
              try {
                  return null;
              }catch (Exception e){
                  System.out.println(e.toString());
                  return null;
              }
          }
	}

	/**
	 * Never throws. Invalid Base64 makes decode throw, and that is caught and printed, leaving the
	 * empty string. A bad key or cipher text returns null from aesDecryptByBytes, so callers must
	 * handle both empty and null.
	 */
	public static String aesDecrypt(String encryptStr, String decryptKey) {
	        String decryptStr = "";
	        try {
                  byte[] temp = Base64.decode(encryptStr, Base64.DEFAULT);
	            decryptStr = aesDecryptByBytes(temp, decryptKey);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return decryptStr;
	    }
}
