/*
 * Holds one page of a bank's products under body.content. Each ContentBean reuses all fields and
 * parceling of Tuijian.BodyBean and adds a Creator that builds this subtype.
 */
package com.zalmedex.lankao.bean.finance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of a bank's products (body.content).
 */
public class Products {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * One product: the fields of a recommended product (Tuijian.BodyBean). It is Parcelable because the
         * product screens pass it on under "Products_BodyBean_ContentBean" and read it back with
         * getParcelableExtra.
         */
        public static class ContentBean extends Tuijian.BodyBean {

            /**
             * An empty constructor beside the Parcel one, so instances can also be made without a
             * Parcel.
             */
            public ContentBean() {
            }

            /**
             * Reads everything through the parent's Parcel constructor; this class adds no fields,
             * so nothing more is read here.
             */
            protected ContentBean(Parcel in) {
                super(in);
            }

            /**
             * Its own CREATOR makes unparceling produce a ContentBean rather than the parent type,
             * so the cast after getParcelableExtra holds.
             */
            public static final Parcelable.Creator<ContentBean> CREATOR = new Parcelable.Creator<ContentBean>() {
                @Override
                public ContentBean createFromParcel(Parcel source) {
                    return new ContentBean(source);
                }

                @Override
                public ContentBean[] newArray(int size) {
                    // Returns this subtype so that typed ContentBean arrays can be built from a
                    // Parcel.
                    return new ContentBean[size];
                }
            };
        }
    }
}
