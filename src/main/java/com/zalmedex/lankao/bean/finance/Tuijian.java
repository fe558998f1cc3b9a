/*
 * Carries a code, a message, a success flag and a list of BodyBean entries, and lets the whole
 * tree pass through an Android Parcel. writeToParcel flattens the fields in a fixed order, and
 * each protected Parcel constructor reads them back in exactly that order. The static CREATOR
 * objects are what Android calls to rebuild instances, and the outer CREATOR relies on
 * BodyBean.CREATOR for each list element. Any field added or reordered must change the writer and
 * the reader together.
 */
package com.zalmedex.lankao.bean.finance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Tuijian implements Parcelable {
	private String code;
	private String msg;
	private boolean success;
	/**
	 * May be null. writeTypedList records null as a marker, and createTypedArrayList turns that
	 * marker back into null, so a null list survives the round trip.
	 */
	private List<BodyBean> body;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public List<BodyBean> getBody() {
		return body;
	}

	public void setBody(List<BodyBean> body) {
		this.body = body;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes code, msg, success, body in that order. The constructor below must read them in
		// the same order, or msg would land in code and every later read would be misaligned.
		dest.writeString(this.code);
		dest.writeString(this.msg);
		// The flag becomes one byte, 1 for true and 0 for false. The reader treats any non-zero
		// byte as true.
		dest.writeByte(this.success ? (byte) 1 : (byte) 0);
		// writeTypedList calls writeToParcel on each BodyBean, so the element layout is nested
		// inside this parcel.
		dest.writeTypedList(this.body);
	}

	/**
	 * Needed because declaring the Parcel constructor removes Java's implicit no-arg constructor.
	 */
	public Tuijian() {
	}

	protected Tuijian(Parcel in) {
		this.code = in.readString();
		this.msg = in.readString();
		this.success = in.readByte() != 0;
		// Rebuilds each element through BodyBean.CREATOR and returns an ArrayList, whatever list
		// type was written.
		this.body = in.createTypedArrayList(BodyBean.CREATOR);
	}

	/**
	 * Android looks up a public static field named CREATOR on a Parcelable class, so renaming it
	 * or making it non-static stops unparceling.
	 */
	public static final Parcelable.Creator<Tuijian> CREATOR = new Parcelable.Creator<Tuijian>() {
		@Override
		public Tuijian createFromParcel(Parcel source) {
			return new Tuijian(source);
		}

		@Override
		public Tuijian[] newArray(int size) {
			// Returns an array of the requested size filled with nulls; callers fill the slots.
			return new Tuijian[size];
		}
	};

	/**
	 * One list entry with 27 fields, each parcelled with the Parcel call matching its type:
	 * writeLong for approvalTime and createtime, writeInt for the four int fields, and writeString
	 * for the rest.
	 */
	public static class BodyBean implements Parcelable {
		private long approvalTime;
		private String bankId;
		private String bankName;
		private String coverUrl;
		private long createtime;
		private String faceFlag;
		private String headlineFlag;
		/**
		 * height and width are ints that default to 0 when never set.
		 */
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
		/**
		 * pprice, plife and prate are Strings, so any arithmetic on them needs parsing first.
		 */
		private String pprice;
		private String prate;
		private String ptitle;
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
			// Writes all 27 fields in declaration order. A new field such as one added after width
			// must be written after writeInt(width) and read after readInt(width) in the
			// constructor.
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

		public BodyBean() {
		}

		protected BodyBean(Parcel in) {
			// Mirrors writeToParcel read for read. Using readInt where writeLong was used would
			// consume the wrong number of bytes and corrupt every field after it.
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

		/**
		 * Used by createTypedArrayList in the outer constructor. Without it, the body list could
		 * not be rebuilt from a parcel.
		 */
		public static final Parcelable.Creator<BodyBean> CREATOR = new Parcelable.Creator<BodyBean>() {
			@Override
			public BodyBean createFromParcel(Parcel source) {
				return new BodyBean(source);
			}

			@Override
			public BodyBean[] newArray(int size) {
				return new BodyBean[size];
			}
		};
	}
}
