// Stands in for the Baidu OCR Android SDK's generic answer (the SDK is not served by any registry): the raw
// JSON the recogniser answered.
package com.baidu.ocr.sdk.model;

public class OcrResponseResult {

    private final String jsonRes;

    public OcrResponseResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
