// Stands in for the Baidu OCR Android SDK's recognised text item (the SDK is not served by any registry).
package com.baidu.ocr.sdk.model;

public class Word {

    private final String words;

    public Word(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }
}
