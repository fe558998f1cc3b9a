/*
 * Loads config.properties from the app's assets once, when the class is first used, and exposes
 * its values together with fixed numeric constants as static fields. It reads through
 * LKApp.getAppContext, so the application context must exist before any field is touched.
 */
package com.zalmedex.lankao.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.zalmedex.lankao.LKApp;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Properties;

public class ProUtils {

    /**
     * Stays empty if the asset cannot be opened or read, and every string field below then becomes
     * null.
     */
    private static Properties properties = new Properties();

    public static BigInteger GAS_PRICE;

    public static BigInteger GAS_LIMIT;

    public static BigInteger NONCE;

    public static BigInteger ETHER;

    public static String PASSWORD;

    public static String PATH;

    public static String DIRECTORY;

    public static String HELLOWORLD_ADDR;

    public static String MYTOKEN_ADDR;

    public static String IP;

    static {
        try {
            Context context = LKApp.getAppContext();
            AssetManager assets = context.getAssets();

            InputStream in = assets.open("config.properties");
            properties.load(in);

            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // GAS_PRICE, GAS_LIMIT and NONCE are fixed here and not read from the file; ETHER is
        // 10^18.
        GAS_PRICE = BigInteger.valueOf(20000000000L);
        GAS_LIMIT = BigInteger.valueOf(4300000);
        NONCE = BigInteger.valueOf(66L);
        ETHER = new BigInteger("1000000000000000000");
        PASSWORD = properties.getProperty("password");
        PATH = properties.getProperty("path");
        DIRECTORY = properties.getProperty("directory");
        HELLOWORLD_ADDR = properties.getProperty("helloworldAddr");
        // Reads the key myTokenAddre exactly as spelled; a key missing from the file yields null.
        MYTOKEN_ADDR = properties.getProperty("myTokenAddre");
        IP = properties.getProperty("ip");
    }
}
