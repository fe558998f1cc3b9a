/*
 * Signs data with the user's wallet key on a new background thread and reports the result through
 * SignListener. signMsg, signFile and signDC each find the wallet file lianxintong plus the phone
 * plus .json under appAbsPath. Each reads the password saved under WALLET_PWD plus the phone,
 * loads the credentials with WalletUtils, signs with the key pair and encodes the signature as
 * text. createTestWallet and signWithTestWallet form a separate pair: the first writes a wallet
 * with a fixed password and keeps its file name, and the second signs with it and logs the time,
 * so it must run after the first.
 */
package com.zalmedex.lankao.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.web3j.crypto.Credentials;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.crypto.Wallet;
import org.web3j.crypto.WalletFile;
import org.web3j.crypto.WalletUtils;
import org.web3j.utils.Numeric;

public class SignU {

    /**
     * The listener is called on the worker thread, not the UI thread, so a listener that touches
     * views must switch threads itself.
     */
    public static void signMsg(String msg, SignListener signListener) {


        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception, for example a wrong password or an unreadable file, reports
                // walletLose, as a missing wallet does.
                try {
                    // The prefix and the phone are joined with no separator, so phone P gives the
                    // file lianxintongP.json.
                    String walletPath = FileUtils.appAbsPath() + File.separator + "lianxintong" + ConsUtils.getPhone() + ".json";
                    File file = new File(walletPath);
                    // The empty default sends a missing password down the walletLose path before
                    // the file is checked.
                    String pwd = SPUtils.getString(SPUtils.WALLET_PWD + ConsUtils.getPhone(), "");
                    StringUtils.logE("SignU", "pwdEmpty:" + StringUtils.isEmptyString(pwd) + ", " + file.exists() + ", " + file.isFile() + ", walletPath:" + walletPath);
                    if (StringUtils.isEmptyString(pwd)) {
                        signListener.walletLose();
                    } else if (!file.exists()) {
                        // 这里给一个 钱包 文件丢失的回调
                        signListener.walletLose();
                    } else {
                        // Decrypts the wallet JSON with the saved password; a wrong password
                        // throws and ends in walletLose.
                        Credentials credentials = WalletUtils.loadCredentials(pwd, walletPath);
                        // getBytes uses the platform default charset, and signMessage hashes these
                        // bytes before signing them.
                        Sign.SignatureData sd = Sign.signMessage(msg.getBytes(), credentials.getEcKeyPair());

                        // The text form is V, r and s joined by underscores, with r and s read as
                        // positive big-endian integers and written in decimal; V of 27 gives
                        // 27_<r>_<s>.
                        String sign = sd.getV() + "_" + Numeric.toBigInt(sd.getR(), 0,
                                sd.getR().length) + "_" + Numeric.toBigInt(sd.getS(), 0,
                                sd.getS().length);

                        signListener.signOk(sign);
                    }
                } catch (Exception e) {
                    // 错误可能原因思路 ： 密码错误 | 文件路径不可见|文件类型错误
                    signListener.walletLose();
                }
            }
        }).start();

    }


    public interface SignListener {

        void signOk(String sign);

        void walletLose();
    }


    /**
     * 签名给 合作方
     *
     * @param file 要签名的文件
     * @param time 时间戳，一个毫秒值
     */

    public static void signFile(File file, String time, SignListener signListener) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the same wallet lookup and empty-password rule as signMsg.
                    String walletPath = FileUtils.appAbsPath() + File.separator + "lianxintong" + ConsUtils.getPhone() + ".json";
                    File walletfile = new File(walletPath);
                    String pwd = SPUtils.getString(SPUtils.WALLET_PWD + ConsUtils.getPhone(), "");
                    if (StringUtils.isEmptyString(pwd)) {
                        signListener.walletLose();
                    }
                    else if (!walletfile.exists()) {
                        // 这里给一个 钱包 文件丢失的回调
                        signListener.walletLose();
                    } else {
                        Credentials credentials = WalletUtils.loadCredentials(pwd, walletPath);
                        // Signs the bytes FileUtils.arrayCopy returns for the file's contents and
                        // the time string, so whoever checks the signature needs the same time
                        // value.
                        Sign.SignatureData sd = Sign.signMessage(FileUtils.arrayCopy(FileUtils.getBytes(file), time.getBytes()),
                                credentials.getEcKeyPair());

                        String sign = sd.getV() + "_" + Numeric.toBigInt(sd.getR(), 0,
                                sd.getR().length) + "_" + Numeric.toBigInt(sd.getS(), 0,
                                sd.getS().length);

                        signListener.signOk(sign);
                    }
                } catch (Exception e) {
                    // 错误可能原因思路 ： 密码错误 | 文件路径不可见|文件类型错误
                    signListener.walletLose();
                }
            }
        }).start();

    }

    /**
     * 给盗刷订单签名
     */
    public static void signDC(int orderId, int atmId, String time, SignListener signListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The leading empty string makes every + a string join: orderId 12, atmId 3
                    // and time "500" give "123500", whereas without it the two ints would first
                    // add up to 15.
                    String signMsg = "" + orderId + atmId + time;

                    String walletPath = FileUtils.appAbsPath() + File.separator + "lianxintong" + ConsUtils.getPhone() + ".json";
                    File file = new File(walletPath);
                    String pwd = SPUtils.getString(SPUtils.WALLET_PWD + ConsUtils.getPhone(), "");
                    if (StringUtils.isEmptyString(pwd)) {
                        signListener.walletLose();
                    }
                    else if (!file.exists()) {
                        // 这里给一个 钱包 文件丢失的回调
                        signListener.walletLose();
                    }
                    else {
                        Credentials credentials = WalletUtils.loadCredentials(pwd, walletPath);
                        Sign.SignatureData sd = Sign.signMessage(signMsg.getBytes(), credentials.getEcKeyPair());

                        String sign = sd.getV() + "_" + Numeric.toBigInt(sd.getR(), 0,
                                sd.getR().length) + "_" + Numeric.toBigInt(sd.getS(), 0,
                                sd.getS().length);

                        signListener.signOk(sign);

                    }
                } catch (Exception e) {
                    // 错误可能原因思路 ： 密码错误 | 文件路径不可见|文件类型错误
                    signListener.walletLose();
                }
            }
        }).start();
    }

    /**
     * 测试：生成一个钱包文件并记录文件名
     */
    public static void createTestWallet() {
        // Writes a new wallet file into appAbsPath and keeps its name in fileName for signWithTestWallet. The
        // 1000 and 1 are the scrypt n and p passed to Wallet.create.
        ObjectMapper om = new ObjectMapper();
        try {
            long l = System.currentTimeMillis();
            // Wallet.create encrypts a new random key pair with the fixed password "123", which
            // signWithTestWallet uses to load it again.
            WalletFile walletFile = Wallet.create("123", Keys.createEcKeyPair(), 1000, 1);
            SimpleDateFormat dateFormat = new SimpleDateFormat("'UTC--'yyyy-MM-dd'T'HH-mm-ss" +
                    ".SSS'--'");
            // The name is UTC--, then the current time as yyyy-MM-dd'T'HH-mm-ss.SSS, then --, the
            // wallet address and .json.
            fileName = dateFormat.format(new Date()) + walletFile.getAddress() + ".json";
            File destination = new File(FileUtils.appAbsPath(), fileName);
            // Jackson writes the WalletFile as JSON, the form WalletUtils.loadCredentials reads
            // back.
            om.writeValue(destination, walletFile);
            StringUtils.logE("SignU", fileName + "---end---" + (System.currentTimeMillis() - l));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set only by createTestWallet. If signWithTestWallet runs before createTestWallet, the path ends in "null", the file isn't found,
     * and only the exists check is logged.
     */
    private static String fileName;

    /**
     * 测试：用生成的钱包文件签名并记录耗时
     */
    public static void signWithTestWallet() {
        // Loads the wallet written by createTestWallet, signs a fixed text, and logs how many milliseconds the
        // load and signing took.
        try {
            String filePath = FileUtils.appAbsPath() + File.separator + fileName;
            File file = new File(filePath);
            // Timing starts before the exists check, so the logged figure covers loading,
            // decrypting and signing.
            long time = System.currentTimeMillis();
            StringUtils.logE("SignU", "exists:" + file.exists() + ", isFile:" + file.isFile());
            if (file.exists() && file.isFile()) {
                Credentials credentials = WalletUtils.loadCredentials("123", filePath);
                Sign.SignatureData sd = Sign.signMessage("qwer".getBytes(), credentials.getEcKeyPair());
                String sign = sd.getV() + "_" + Numeric.toBigInt(sd.getR(), 0, sd.getR().length)
                        + "_" + Numeric.toBigInt(sd.getS(), 0, sd.getS().length);

                StringUtils.logE("SignU", (System.currentTimeMillis() - time) + "--signMessage:" +
                        sign);
            }
        } catch (Exception e) {

        }
    }
}
