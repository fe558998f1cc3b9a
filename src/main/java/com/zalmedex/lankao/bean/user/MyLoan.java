/*
 * Carries a list of loan orders and lets them cross between Android screens as Parcelables: the
 * outer class writes its success flag, message and typed list, and the list is written by calling
 * each BodyBean's writeToParcel. Reading runs the protected Parcel constructors through the static
 * CREATOR fields, which must read values back in exactly the order they were written. Each
 * BodyBean is one order with its product, bank, state, amounts, rate, term, three timestamps and
 * the applicant's details.
 */
package com.zalmedex.lankao.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The user's loan orders. Parcelable: PersonalActivity hands the whole reply to MyLoanActivity
 * under "myLoan", and one order goes on to the detail screens under "MyLoan_BodyBean"; every
 * reader uses getParcelableExtra.
 */
public class MyLoan implements Parcelable {
    private boolean success;
    private String msg;
    private List<BodyBean> body;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // success goes out as one byte, 1 for true and 0 for false; the reader maps any non-zero
        // byte back to true.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.msg);
        // writeTypedList writes the size, or -1 for a null list, then each element through
        // BodyBean.writeToParcel, so body needs no separate null flag.
        dest.writeTypedList(this.body);
    }

    /**
     * Lets an empty reply be built with the setters; it leaves success false and msg and body
     * null.
     */
    public MyLoan() {
    }

    /**
     * Reads the three values in the order writeToParcel wrote them, byte then string then typed
     * list; swapping two reads would shift every later value.
     */
    protected MyLoan(Parcel in) {
        this.success = in.readByte() != 0;
        this.msg = in.readString();
        // createTypedArrayList returns null when the size written was -1, so a null body comes
        // back as null rather than as an empty list.
        this.body = in.createTypedArrayList(BodyBean.CREATOR);
    }

    /**
     * Android finds this public static final field by the name CREATOR when unparcelling, so it
     * must keep that name; newArray only allocates the array.
     */
    public static final Parcelable.Creator<MyLoan> CREATOR = new Parcelable.Creator<MyLoan>() {
        @Override
        public MyLoan createFromParcel(Parcel source) {
            return new MyLoan(source);
        }

        @Override
        public MyLoan[] newArray(int size) {
            return new MyLoan[size];
        }
    };

    /**
     * Parcelable in its own right, so one order can be written without its MyLoan wrapper;
     * MyLoan's typed list relies on its CREATOR as well.
     */
    public static class BodyBean implements Parcelable {
        private int orderid;
        private int pid;
        private String pname;
        private String bankName;
        /**
         * "t_order_loan_state_0" to "t_order_loan_state_7".
         */
        private String state;
        /**
         * price and pinterest are doubles, so sums of money can carry binary rounding, e.g. 0.1 +
         * 0.2 gives 0.30000000000000004; format them before showing.
         */
        private double price;
        /**
         * Interest on the loan, in the same unit as price.
         */
        private double pinterest;
        /**
         * Monthly rate in percent, as numeric text.
         */
        private String prate;
        /**
         * Months.
         */
        private int loanLife;
        /**
         * Epoch milliseconds, as are repayTime and contractTime.
         */
        private long createtime;
        /**
         * repayTime and contractTime are primitive longs, so an unset time is 0, the epoch itself,
         * rather than null; check for 0 before formatting.
         */
        private long repayTime;
        private long contractTime;
        private String refuseContent;
        private String useFor;
        private String name;
        private String phone;
        /**
         * "marry_state_1" unmarried, "marry_state_2" married.
         */
        private String marryState;
        private String income;
        private String userOcc;
        private String companyName;

        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        /**
         * Test with equals on the full text, e.g. "t_order_loan_state_3"; the numeric suffix is
         * not parsed here.
         */
        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getPinterest() {
            return pinterest;
        }

        public void setPinterest(double pinterest) {
            this.pinterest = pinterest;
        }

        /**
         * Returns the text unparsed; Double.parseDouble gives the percent, e.g. "0.5" is 0.5
         * percent a month, or 0.005 as a fraction, and it throws on null or non-numeric text.
         */
        public String getPrate() {
            return prate;
        }

        public void setPrate(String prate) {
            this.prate = prate;
        }

        /**
         * Months, so 12 is one year and 36 is three; the primitive int stays 0 when the value was
         * never set.
         */
        public int getLoanLife() {
            return loanLife;
        }

        public void setLoanLife(int loanLife) {
            this.loanLife = loanLife;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public long getRepayTime() {
            return repayTime;
        }

        public void setRepayTime(long repayTime) {
            this.repayTime = repayTime;
        }

        public long getContractTime() {
            return contractTime;
        }

        public void setContractTime(long contractTime) {
            this.contractTime = contractTime;
        }

        public String getRefuseContent() {
            return refuseContent;
        }

        public void setRefuseContent(String refuseContent) {
            this.refuseContent = refuseContent;
        }

        public String getUseFor() {
            return useFor;
        }

        public void setUseFor(String useFor) {
            this.useFor = useFor;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Compare with "marry_state_2".equals(getMarryState()) so that a null value simply fails
         * the test instead of throwing.
         */
        public String getMarryState() {
            return marryState;
        }

        public void setMarryState(String marryState) {
            this.marryState = marryState;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getUserOcc() {
            return userOcc;
        }

        public void setUserOcc(String userOcc) {
            this.userOcc = userOcc;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Twenty values in fixed order; the Parcel constructor below must read the same types
            // in the same order, so a new field has to go in at the same position in both.
            dest.writeInt(this.orderid);
            dest.writeInt(this.pid);
            dest.writeString(this.pname);
            dest.writeString(this.bankName);
            dest.writeString(this.state);
            // Doubles and longs are written whole, so price, pinterest and the timestamps keep
            // full precision across the parcel.
            dest.writeDouble(this.price);
            dest.writeDouble(this.pinterest);
            dest.writeString(this.prate);
            dest.writeInt(this.loanLife);
            dest.writeLong(this.createtime);
            dest.writeLong(this.repayTime);
            dest.writeLong(this.contractTime);
            // writeString accepts null and readString returns it as null, so unset text fields
            // come through unchanged.
            dest.writeString(this.refuseContent);
            dest.writeString(this.useFor);
            dest.writeString(this.name);
            dest.writeString(this.phone);
            dest.writeString(this.marryState);
            dest.writeString(this.income);
            dest.writeString(this.userOcc);
            dest.writeString(this.companyName);
        }

        public BodyBean() {
        }

        protected BodyBean(Parcel in) {
            // Same order as writeToParcel.
            this.orderid = in.readInt();
            this.pid = in.readInt();
            this.pname = in.readString();
            this.bankName = in.readString();
            this.state = in.readString();
            this.price = in.readDouble();
            this.pinterest = in.readDouble();
            this.prate = in.readString();
            this.loanLife = in.readInt();
            this.createtime = in.readLong();
            this.repayTime = in.readLong();
            this.contractTime = in.readLong();
            this.refuseContent = in.readString();
            this.useFor = in.readString();
            this.name = in.readString();
            this.phone = in.readString();
            this.marryState = in.readString();
            this.income = in.readString();
            this.userOcc = in.readString();
            this.companyName = in.readString();
        }

        /**
         * Used by MyLoan's createTypedArrayList to rebuild each order of the list, and also when
         * one order is read from a parcel on its own.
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
