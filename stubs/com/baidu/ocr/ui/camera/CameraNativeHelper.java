// Stands in for the Baidu OCR UI's CameraNativeHelper (the SDK is not served by any registry): it loads and
// frees the native card-detection model of the camera screen. The camera is a device, so there is nothing
// to free.
package com.baidu.ocr.ui.camera;

public class CameraNativeHelper {

    public static void release() {
    }
}
