/*
 * Supplies the upload and download endpoints for stored files on the MIO host, plus the contract
 * address sent with loan material uploads.
 */
package com.zalmedex.lankao.utils;

/**
 * 文件上链存储：上传文件（证件照、贷款材料、头像）得到文件地址，按地址下载
 */
public class EthUtils {

    /**
     * 贷款材料存证的合约地址，上传贷款材料时作为 address 发送
     */
    public static final String CONTRACT_ADDRESS = "0x8a3c5f71d2e94b06c1f7a2e58b9d40c36e1f5a27";

    // 上传文件（POST multipart：file 以及 uid、token 或 time、address）
    private static final String UPLOAD_URL = MIO.IP + "/digitalID/v3/upload";
    // 按上传返回的地址下载文件
    private static final String DOWNLOAD_URL = MIO.IP + "/digitalID/file?url=%s";

    public static String getUploadUrl() {
        return UPLOAD_URL;
    }

    public static String getDownloadUrl(String url) {
        // The url is inserted as given, without URL encoding, so an address containing & or # must
        // be encoded by the caller first.
        return String.format(DOWNLOAD_URL, url);
    }
}
