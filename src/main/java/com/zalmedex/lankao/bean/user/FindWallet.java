package com.zalmedex.lankao.bean.user;

/**
 * Reply to a wallet recovery: the wallet file kept on the server and its password.
 */
public class FindWallet {
    private boolean success;
    private String msg;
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

        /**
         * A web3j wallet file (scrypt). Written back to disk with FastJson.toJson, so the field
         * names are the keys WalletUtils.loadCredentials reads.
         */
        public static class WalletBean {
            private String address;
            private String id;
            private int version;
            private CryptoBean crypto;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            public CryptoBean getCrypto() {
                return crypto;
            }

            public void setCrypto(CryptoBean crypto) {
                this.crypto = crypto;
            }

            public static class CryptoBean {
                private String cipher;
                private String ciphertext;
                private CipherparamsBean cipherparams;
                private String kdf;
                private KdfparamsBean kdfparams;
                private String mac;

                public String getCipher() {
                    return cipher;
                }

                public void setCipher(String cipher) {
                    this.cipher = cipher;
                }

                public String getCiphertext() {
                    return ciphertext;
                }

                public void setCiphertext(String ciphertext) {
                    this.ciphertext = ciphertext;
                }

                public CipherparamsBean getCipherparams() {
                    return cipherparams;
                }

                public void setCipherparams(CipherparamsBean cipherparams) {
                    this.cipherparams = cipherparams;
                }

                public String getKdf() {
                    return kdf;
                }

                public void setKdf(String kdf) {
                    this.kdf = kdf;
                }

                public KdfparamsBean getKdfparams() {
                    return kdfparams;
                }

                public void setKdfparams(KdfparamsBean kdfparams) {
                    this.kdfparams = kdfparams;
                }

                public String getMac() {
                    return mac;
                }

                public void setMac(String mac) {
                    this.mac = mac;
                }

                public static class CipherparamsBean {
                    private String iv;

                    public String getIv() {
                        return iv;
                    }

                    public void setIv(String iv) {
                        this.iv = iv;
                    }
                }

                public static class KdfparamsBean {
                    private int dklen;
                    private int n;
                    private int p;
                    private int r;
                    private String salt;

                    public int getDklen() {
                        return dklen;
                    }

                    public void setDklen(int dklen) {
                        this.dklen = dklen;
                    }

                    public int getN() {
                        return n;
                    }

                    public void setN(int n) {
                        this.n = n;
                    }

                    public int getP() {
                        return p;
                    }

                    public void setP(int p) {
                        this.p = p;
                    }

                    public int getR() {
                        return r;
                    }

                    public void setR(int r) {
                        this.r = r;
                    }

                    public String getSalt() {
                        return salt;
                    }

                    public void setSalt(String salt) {
                        this.salt = salt;
                    }
                }
            }
        }
    }
}
