/*
 * Nests a BodyBean pairing a wallet object with a password string under the success flag and
 * message; nothing here validates either value.
 */
package com.zalmedex.lankao.bean.user;

/**
 * Reply to a wallet recovery: the wallet file kept on the server and its password.
 */
public class FindWallet {
    private boolean success;
    private String msg;
    /**
     * Null until set, so call getBody() only after checking isSuccess() and testing the result for
     * null.
     */
    private BodyBean body;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        /**
         * Typed as the nested WalletBean, which adds nothing to
         * RegistResponse.BodyBean.WalletBean, so a wallet from registration and a recovered wallet
         * have the same fields.
         */
        private WalletBean wallet;
        private String password;

        public WalletBean getWallet() {
            return wallet;
        }

        public void setWallet(WalletBean wallet) {
            this.wallet = wallet;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        /** The wallet keystore, the same as registration answers it. */
        public static class WalletBean extends RegistResponse.BodyBean.WalletBean {
        }
    }
}
