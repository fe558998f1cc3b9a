/*
 * Thin RSA helpers over the JCA: one makes a 2048-bit key pair, and the other two run one Cipher
 * pass to encrypt with a public key or decrypt with a private key. Each one catches every
 * exception, logs it and returns null, so callers must check the result.
 */
package com.zalmedex.lankao.utils;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * RSA 加解密（RSA/ECB/PKCS1Padding，2048 位密钥）；失败时返回 null
 */
public class RSAUtils {
    private static final String TAG = "RSAUtils";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static KeyPair generateRSAKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // The key size fixes the block size: 2048 bits gives a 256-byte ciphertext.
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            StringUtils.logE(TAG, "generateRSAKeyPair:" + e);
            return null;
        }
    }

    /**
     * 公钥加密
     */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // One doFinal call, no chunking: with PKCS#1 v1.5 padding the input can be at most 256
            // - 11 = 245 bytes for a 2048-bit key, and a longer input throws here, which the catch
            // turns into null.
            return cipher.doFinal(data);
        } catch (Exception e) {
            StringUtils.logE(TAG, "encryptData:" + e);
            return null;
        }
    }

    /**
     * 私钥解密
     */
    public static byte[] decryptData(byte[] encryptedData, PrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // A wrong key or corrupted data makes doFinal throw on bad padding, which also ends as
            // null.
            return cipher.doFinal(encryptedData);
        } catch (Exception e) {
            StringUtils.logE(TAG, "decryptData:" + e);
            return null;
        }
    }
}
