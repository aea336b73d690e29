/*
 * Encrypts and decrypts strings with AES in CBC mode and PKCS5 padding, carrying the ciphertext as
 * Base64 text. The key string supplies both the key bytes and the initialisation vector, so both
 * methods need the same key. A CBC vector must be 16 bytes, so only a 16-byte key works; any other
 * length fails in init and surfaces as a RuntimeException.
 */
package com.zentavia.goctapp.util;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * AES加解密工具类
 */
public class AESUtil {

    /** 算法/模式/填充 **/
    private static final String ALGORITHM_STR = "AES/CBC/PKCS5Padding";

    private AESUtil() {
    }

    /**
     * 加密
     * @param content 待加密内容
     * @param key 加密的密钥
     * @return Base64编码的密文
     */
    public static String aesEncode(String content, String key) {

        try {

            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance(ALGORITHM_STR);

            // The vector is the key bytes themselves, so aesDecode can rebuild it from the key
            // alone.
            IvParameterSpec iv = new IvParameterSpec(key.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);

            byte[] encryptedBytes = cipher.doFinal(content.getBytes("utf-8"));

            return new String(Base64.encodeBase64(encryptedBytes));

        }catch(Exception e){
            // Every failure, including a null argument, is replaced by an unchecked exception that
            // does not carry the cause.
            throw new RuntimeException("密文加密失败");
        }

    }


    /**
     * 解密
     * @param content 待解密内容
     * @param key 解密的密钥
     * @return 解密后的明文
     */
    public static String aesDecode(String content, String key) {

        try {
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes("utf-8"), "AES");

            Cipher cipher = Cipher.getInstance(ALGORITHM_STR);

            IvParameterSpec iv = new IvParameterSpec(key.getBytes("utf-8"));
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

            byte[] decryptBytes = cipher.doFinal(Base64.decodeBase64(content));

            return new String(decryptBytes, "utf-8");

        }catch (NoSuchAlgorithmException e1) {
            throw new RuntimeException("密文解密失败");
        } catch (IllegalBlockSizeException e1) {
            throw new RuntimeException("密文解密失败");
        }catch (NullPointerException e1) {
            // A null key throws from getBytes and is reported with its own message; the other
            // failures share the generic one.
            throw new RuntimeException("秘钥解析空指针异常");
        }catch(Exception e){
            throw new RuntimeException("密文解密失败");
        }

    }


}
