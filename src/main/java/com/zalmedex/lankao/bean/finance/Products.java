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
         * One product. It is Parcelable because the product screens pass it on under
         * "Products_BodyBean_ContentBean" and read it back with getParcelableExtra. FinanceFragment
         * also builds it from a Tuijian.BodyBean, which has the same fields.
         */
        public static class ContentBean implements Parcelable {
            private long approvalTime;
            private String bankId;
            private String bankName;
            private String coverUrl;
            private long createtime;
            private String faceFlag;
            private String headlineFlag;
            private int height;
            private int maNum;
            private String name;
            private String opid1;
            private String opid2;
            private String pcondition;
            private String pdNo;
            private String pfocus;
            private String phtFlag;
            private int pid;
            private String pintroduction;
            private String plife;
            private String pprice;
            /**
             * Monthly rate in percent, as numeric text.
             */
            private String prate;
            private String ptitle;
            /**
             * "p_type_1" loan, "p_type_2" wealth management, "p_type_3" insurance.
             */
            private String ptype;
            private String punit;
            private String saleType;
            private String state;
            private int width;

            public long getApprovalTime() {
                return approvalTime;
            }

            public void setApprovalTime(long approvalTime) {
                this.approvalTime = approvalTime;
            }

            public String getBankId() {
                return bankId;
            }

            public void setBankId(String bankId) {
                this.bankId = bankId;
            }

            public String getBankName() {
                return bankName;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public long getCreatetime() {
                return createtime;
            }

            public void setCreatetime(long createtime) {
                this.createtime = createtime;
            }

            public String getFaceFlag() {
                return faceFlag;
            }

            public void setFaceFlag(String faceFlag) {
                this.faceFlag = faceFlag;
            }

            public String getHeadlineFlag() {
                return headlineFlag;
            }

            public void setHeadlineFlag(String headlineFlag) {
                this.headlineFlag = headlineFlag;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getMaNum() {
                return maNum;
            }

            public void setMaNum(int maNum) {
                this.maNum = maNum;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOpid1() {
                return opid1;
            }

            public void setOpid1(String opid1) {
                this.opid1 = opid1;
            }

            public String getOpid2() {
                return opid2;
            }

            public void setOpid2(String opid2) {
                this.opid2 = opid2;
            }

            public String getPcondition() {
                return pcondition;
            }

            public void setPcondition(String pcondition) {
                this.pcondition = pcondition;
            }

            public String getPdNo() {
                return pdNo;
            }

            public void setPdNo(String pdNo) {
                this.pdNo = pdNo;
            }

            public String getPfocus() {
                return pfocus;
            }

            public void setPfocus(String pfocus) {
                this.pfocus = pfocus;
            }

            public String getPhtFlag() {
                return phtFlag;
            }

            public void setPhtFlag(String phtFlag) {
                this.phtFlag = phtFlag;
            }

            public int getPid() {
                return pid;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public String getPintroduction() {
                return pintroduction;
            }

            public void setPintroduction(String pintroduction) {
                this.pintroduction = pintroduction;
            }

            public String getPlife() {
                return plife;
            }

            public void setPlife(String plife) {
                this.plife = plife;
            }

            public String getPprice() {
                return pprice;
            }

            public void setPprice(String pprice) {
                this.pprice = pprice;
            }

            public String getPrate() {
                return prate;
            }

            public void setPrate(String prate) {
                this.prate = prate;
            }

            public String getPtitle() {
                return ptitle;
            }

            public void setPtitle(String ptitle) {
                this.ptitle = ptitle;
            }

            public String getPtype() {
                return ptype;
            }

            public void setPtype(String ptype) {
                this.ptype = ptype;
            }

            public String getPunit() {
                return punit;
            }

            public void setPunit(String punit) {
                this.punit = punit;
            }

            public String getSaleType() {
                return saleType;
            }

            public void setSaleType(String saleType) {
                this.saleType = saleType;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(this.approvalTime);
                dest.writeString(this.bankId);
                dest.writeString(this.bankName);
                dest.writeString(this.coverUrl);
                dest.writeLong(this.createtime);
                dest.writeString(this.faceFlag);
                dest.writeString(this.headlineFlag);
                dest.writeInt(this.height);
                dest.writeInt(this.maNum);
                dest.writeString(this.name);
                dest.writeString(this.opid1);
                dest.writeString(this.opid2);
                dest.writeString(this.pcondition);
                dest.writeString(this.pdNo);
                dest.writeString(this.pfocus);
                dest.writeString(this.phtFlag);
                dest.writeInt(this.pid);
                dest.writeString(this.pintroduction);
                dest.writeString(this.plife);
                dest.writeString(this.pprice);
                dest.writeString(this.prate);
                dest.writeString(this.ptitle);
                dest.writeString(this.ptype);
                dest.writeString(this.punit);
                dest.writeString(this.saleType);
                dest.writeString(this.state);
                dest.writeInt(this.width);
            }

            public ContentBean() {
            }

            protected ContentBean(Parcel in) {
                // Same order as writeToParcel.
                this.approvalTime = in.readLong();
                this.bankId = in.readString();
                this.bankName = in.readString();
                this.coverUrl = in.readString();
                this.createtime = in.readLong();
                this.faceFlag = in.readString();
                this.headlineFlag = in.readString();
                this.height = in.readInt();
                this.maNum = in.readInt();
                this.name = in.readString();
                this.opid1 = in.readString();
                this.opid2 = in.readString();
                this.pcondition = in.readString();
                this.pdNo = in.readString();
                this.pfocus = in.readString();
                this.phtFlag = in.readString();
                this.pid = in.readInt();
                this.pintroduction = in.readString();
                this.plife = in.readString();
                this.pprice = in.readString();
                this.prate = in.readString();
                this.ptitle = in.readString();
                this.ptype = in.readString();
                this.punit = in.readString();
                this.saleType = in.readString();
                this.state = in.readString();
                this.width = in.readInt();
            }

            public static final Parcelable.Creator<ContentBean> CREATOR = new Parcelable.Creator<ContentBean>() {
                @Override
                public ContentBean createFromParcel(Parcel source) {
                    return new ContentBean(source);
                }

                @Override
                public ContentBean[] newArray(int size) {
                    return new ContentBean[size];
                }
            };
        }
    }
}
