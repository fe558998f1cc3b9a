// Stands in for the viewer settings of the SuperKotlin PictureViewer library (not served by any registry).
package com.SuperKotlin.pictureviewer;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureConfig implements Serializable {

    final ArrayList<String> list;
    final int position;
    final String downloadPath;
    final boolean showNumber;
    final boolean needDownload;
    final int placeHolder;

    private PictureConfig(Builder b) {
        list = b.list;
        position = b.position;
        downloadPath = b.downloadPath;
        showNumber = b.showNumber;
        needDownload = b.needDownload;
        placeHolder = b.placeHolder;
    }

    public static class Builder {
        private ArrayList<String> list = new ArrayList<>();
        private int position;
        private String downloadPath = "pictureviewer";
        private boolean showNumber;
        private boolean needDownload;
        private int placeHolder;

        /** Pictures to show: URLs or file paths. */
        public Builder setListData(ArrayList<String> list) {
            this.list = new ArrayList<>(list);
            return this;
        }

        /** The picture shown first (from 0). */
        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        /** Folder under the public Pictures folder that 保存 writes into. */
        public Builder setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
            return this;
        }

        /** Whether "n/total" is shown. */
        public Builder setIsShowNumber(boolean showNumber) {
            this.showNumber = showNumber;
            return this;
        }

        /** Whether the 保存 button is shown. */
        public Builder needDownload(boolean needDownload) {
            this.needDownload = needDownload;
            return this;
        }

        /** Drawable shown while a picture loads. */
        public Builder setPlacrHolder(int placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        public PictureConfig build() {
            return new PictureConfig(this);
        }
    }
}
