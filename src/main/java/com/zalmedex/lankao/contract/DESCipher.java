/*
 * Static DES helpers that build a key by random generation, from raw bytes or from Base64 text,
 * then encrypt a string and decrypt it back. The Key overloads work on raw bytes. The String
 * overloads Base64-decode the key and the data first and Base64-encode the ciphertext, so each
 * encrypt pairs with the decrypt of the same signature.
 */
package com.zalmedex.lankao.contract;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESCipher {

    /**
     * 定义使用的算法为:des算法
     */
    private static final String algorithm = "DES";

    /**
     * 使用KeyGenerator随机生成一个DES密钥
     * @return Key
     * @throws NoSuchAlgorithmException
     */
    public static Key newKeyByKeyGenerator() throws NoSuchAlgorithmException {
        // The key comes from the provider's random source, so it must be kept as a Key object to
        // decrypt later.
        KeyGenerator kg = KeyGenerator.getInstance(algorithm);
        Key key = kg.generateKey();
        return key;
    }

    /**
     * 通过DESKeySpec生成密钥
     * @param key 密钥字节:至少8个字节
     * @return Key
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws InvalidKeySpecException
     */
    public static Key generateSecretByDESKeySpec(byte[] key) throws NoSuchAlgorithmException, InvalidKeyException, InvalidKeySpecException {
        // DESKeySpec reads only the first 8 bytes, and throws InvalidKeyException when fewer than
        // 8 are given.
        DESKeySpec keySpec = new DESKeySpec(key);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);

        return keyFactory.generateSecret(keySpec);
    }

    public static Key generateSecretByDESKeySpec(String key) throws NoSuchAlgorithmException, InvalidKeyException, InvalidKeySpecException {
        // The key text is Base64-decoded first, so it must decode to at least 8 bytes.
        DESKeySpec keySpec = new DESKeySpec(Base64.decode(key));

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);

        return keyFactory.generateSecret(keySpec);
    }

    public static byte[] encrypt(Key key, String password) throws Exception{

        // The bare name "DES" leaves mode and padding to the provider default; every method here
        // uses the same name, so both directions match.
        Cipher cipher = Cipher.getInstance(algorithm);

        cipher.init(Cipher.ENCRYPT_MODE, key);

        // getBytes here and new String in decrypt both use the platform default charset, so text
        // round-trips only under the same default.
        return cipher.doFinal(password.getBytes());
    }

    public static String encrypt(String key, String password) throws Exception{

        Cipher cipher = Cipher.getInstance(algorithm);

        cipher.init(Cipher.ENCRYPT_MODE, generateSecretByDESKeySpec(key));

        return Base64.encode(cipher.doFinal(password.getBytes()));
    }

    public static String decrypt(Key key, byte[] data) throws Exception{
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] result = cipher.doFinal(data);
        String password = new String (result);
        return password;
    }

    public static String decrypt(String key, String data) throws Exception{
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, generateSecretByDESKeySpec(key));
        byte[] result = cipher.doFinal(Base64.decode(data));
        String password = new String(result);
        return password;
    }

    /**
     * Round trip: Base64 key to Key, encrypt, Base64-encode, decode, decrypt, printing the encoded
     * ciphertext and the recovered text.
     */
    public static void main(String[] args) throws Exception {

        String password = "";

        String keyStr = "";

        Key secretKey = generateSecretByDESKeySpec(keyStr);

        byte[] passData = encrypt(secretKey, password);

        String passDataStr = Base64.encode(passData);

        System.out.println(""+passDataStr);

        String pass = decrypt(secretKey, Base64.decode(passDataStr));

        System.out.println(""+pass);
    }

}
