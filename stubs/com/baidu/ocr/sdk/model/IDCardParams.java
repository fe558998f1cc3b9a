// Stands in for the Baidu OCR Android SDK's ID card request (the SDK is not served by any registry).
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {

    private File imageFile;
    private String idCardSide;
    private boolean detectDirection;

    public File getImageFile() {
        return imageFile;
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    public boolean isDetectDirection() {
        return detectDirection;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    /** "front" (portrait side) or "back" (emblem side). */
    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }

    /** The SDK re-compresses the photo with this JPEG quality; the stand-in uploads the file as it is. */
    public void setImageQuality(int quality) {
    }
}
