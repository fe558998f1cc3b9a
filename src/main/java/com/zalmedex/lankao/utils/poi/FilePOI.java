/*
 * Takes the last path segment of a URL or path and strips its extension to get a base file name.
 */
package com.zalmedex.lankao.utils.poi;

/**
 * 文件名工具
 */
public class FilePOI {

    /**
     * 地址（或路径）最后一段去掉扩展名，例如 http://host/a/合同.docx → 合同
     */
    public static String getFileName(String url) {
        // With no '/', lastIndexOf gives -1 and the +1 makes the substring start at 0, so the
        // whole string is kept.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name such as ".profile" whole; only the last extension is
        // cut, so "a.tar.gz" gives "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
