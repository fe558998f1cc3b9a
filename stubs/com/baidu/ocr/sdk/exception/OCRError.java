// Stands in for the Baidu OCR Android SDK's error (the SDK is not served by any registry): what the
// recogniser or the token service answered instead of a result, or why no answer came.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    public OCRError(String message) {
        super(message);
    }

    public OCRError(String message, Throwable cause) {
        super(message, cause);
    }
}
