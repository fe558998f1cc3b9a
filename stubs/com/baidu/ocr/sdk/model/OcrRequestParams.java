// Stands in for the Baidu OCR Android SDK's request of the licence recognisers (the SDK is not served by any
// registry): the photo and the request parameters of Baidu's REST API.
package com.baidu.ocr.sdk.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class OcrRequestParams {

    private File imageFile;
    private final Map<String, String> params = new LinkedHashMap<>();

    public File getImageFile() {
        return imageFile;
    }

    public Map<String, String> getStringParams() {
        return params;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
