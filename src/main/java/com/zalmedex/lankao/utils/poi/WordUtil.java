/*
 * Turns a .docx file into an XHTML page next to it. The constructor does all the work: it parses
 * the document with Apache POI and converts it with the XDocReport XHTML converter. Images are
 * written into a sibling folder named after the document. htmlPath is set only when the whole
 * conversion succeeds.
 */
package com.zalmedex.lankao.utils.poi;

import com.zalmedex.lankao.utils.StringUtils;

import org.apache.poi.xwpf.usermodel.XWPFDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import fr.opensagres.poi.xwpf.converter.core.ImageManager;
import fr.opensagres.poi.xwpf.converter.xhtml.XHTMLConverter;
import fr.opensagres.poi.xwpf.converter.xhtml.XHTMLOptions;

/**
 * Word（.docx）转 html，供 WebView 预览：
 * 在 docx 同目录生成同名 .html，文档中的图片放在同名 _files 目录；htmlPath 为生成的 html 路径，转换失败时为 null
 */
public class WordUtil {
    private static final String TAG = "WordUtil";

    /**
     * Stays null if any step fails, so callers must check it before loading the page.
     */
    public String htmlPath;

    public WordUtil(String docPath) {
        File doc = new File(docPath);
        String name = FilePOI.getFileName(doc.getName());
        File html = new File(doc.getParentFile(), name + ".html");
        File imageDir = new File(doc.getParentFile(), name + "_files");
        // The output file is opened before parsing starts, so a failed conversion can leave an
        // html file on disk while htmlPath is still null.
        try (InputStream in = new FileInputStream(doc);
             OutputStream out = new FileOutputStream(html)) {
            XWPFDocument document = new XWPFDocument(in);
            XHTMLOptions options = XHTMLOptions.create();
            // 图片写到 imageDir，html 里用相对路径引用
            options.setImageManager(new ImageManager(doc.getParentFile(), imageDir.getName()));
            XHTMLConverter.getInstance().convert(document, out, options);
            // Reached only after convert returns without throwing.
            htmlPath = html.getAbsolutePath();
        } catch (Exception e) {
            StringUtils.logE(TAG, "convert " + docPath + ":" + e);
        }
    }
}
