// Stands in for the Baidu OCR Android SDK's result listener (the SDK is not served by any registry).
// Both methods are called on the main looper.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {

    void onResult(T result);

    void onError(OCRError error);
}
