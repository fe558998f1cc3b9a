/*
 * Holds a three-level result tree: a TrafficViolation with a success flag, a message and a code
 * wraps one BodyBean, and that body's order list holds zero or more OrderBean entries. No method
 * computes or checks anything; each getter returns the field as last set and each setter
 * overwrites it, so the tree holds exactly what the filling code put there. All three classes
 * implement Serializable, so the whole tree can go through Java serialization in one piece,
 * provided the runtime list and any LockBLSM value are serializable too. The toString methods
 * nest, so printing the top object prints every level beneath it.
 */
package com.zalmedex.lankao.bean.found.traffic;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM computes one from each
 * class's shape. Adding, removing or retyping any field changes that value, and bytes written
 * under the earlier shape then fail to read back with InvalidClassException.
 */
public class TrafficViolation implements Serializable {

    /**
     * A primitive boolean, so an instance that was never filled reports false from isSuccess; an
     * unset flag and an explicit false cannot be told apart.
     */
    private boolean success;
    private String msg;
    /**
     * A single object rather than a list, and null until setBody is called, so a chain such as
     * getBody().getOrder() on an unfilled instance throws NullPointerException.
     */
    private BodyBean body;
    /**
     * Kept as text, so callers compare it with equals on a String; this class never parses or
     * checks it.
     */
    private String code;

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

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // Built by plain concatenation: String fields are wrapped in single quotes, a null still
        // prints as the quoted word null, and body is expanded through BodyBean.toString. With
        // success true, msg ok, body null and code null the result is
        // TrafficViolation{success=true, msg='ok', body=null, code='null'}.
        return "TrafficViolation{" +
                "success=" + success +
                ", msg='" + msg + '\'' +
                ", body=" + body +
                ", code='" + code + '\'' +
                '}';
    }

    /**
     * Static, so it can be created and deserialized on its own, without an enclosing
     * TrafficViolation instance.
     */
    public static class BodyBean implements Serializable {

        private String id;
        /**
         * PrivateFlag, ISChoose and IsLock are primitive ints that read 0 until set, so a missing
         * value and an explicit 0 look the same to callers. The fields keep their capital first
         * letter, so any tool that binds by field name sees PrivateFlag, not privateFlag.
         */
        private int PrivateFlag;
        private int ISChoose;
        private int IsLock;
        /**
         * Stores the very list handed to setOrder, without a copy, so later changes to that list
         * by whoever passed it show through getOrder. It may be null or empty, and toString prints
         * these two cases differently, as null and as [].
         */
        private List<OrderBean> order;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getPrivateFlag() {
            return PrivateFlag;
        }

        public void setPrivateFlag(int PrivateFlag) {
            this.PrivateFlag = PrivateFlag;
        }

        /**
         * java.beans.Introspector lowers the first letter of a property name only when the second
         * letter is lowercase. So this getter gives the property ISChoose, matching its field,
         * while getIsLock gives isLock and getPrivateFlag gives privateFlag, both of which differ
         * from their fields.
         */
        public int getISChoose() {
            return ISChoose;
        }

        public void setISChoose(int ISChoose) {
            this.ISChoose = ISChoose;
        }

        public int getIsLock() {
            return IsLock;
        }

        public void setIsLock(int IsLock) {
            this.IsLock = IsLock;
        }

        public List<OrderBean> getOrder() {
            return order;
        }

        public void setOrder(List<OrderBean> order) {
            this.order = order;
        }

        @Override
        public String toString() {
            // The order list prints through the list's own toString, which calls
            // OrderBean.toString on each entry, so one body with many orders yields a single very
            // long line.
            return "BodyBean{" +
                    "id='" + id + '\'' +
                    ", PrivateFlag=" + PrivateFlag +
                    ", ISChoose=" + ISChoose +
                    ", IsLock=" + IsLock +
                    ", order=" + order +
                    '}';
        }

        /**
         * Every field is a String except LockBLSM, so values such as count, revicecount and the
         * Poundage and Difference fields arrive as text. They need parsing before any arithmetic,
         * and any field never set reads null.
         */
        public static class OrderBean implements Serializable {

            /**
             * Field names keep their mixed capitalization, as CarNumber and count show. The labels
             * inside toString are separate string literals, so renaming a field does not change
             * the text printed for it.
             */
            private String CarNumber;
            private String Time;
            private String Location;
            private String Reason;
            /**
             * count, unrevicecount and revicecount are Strings, so a caller summing them must
             * parse each one. Integer.parseInt throws NumberFormatException on null, on an empty
             * String and on a value such as 2.5.
             */
            private String count;
            private String unrevicecount;
            private String revicecount;
            private String reviceid;
            private String status;
            private String department;
            private String Degree;
            private String Code;
            private String Archive;
            private String Telephone;
            private String Excutelocation;
            private String Excutedepartment;
            private String Latefine;
            private String Punishmentaccording;
            private String Illegalentry;
            private String Locationid;
            private String LocationName;
            private String DataSourceID;
            private String Poundage;
            /**
             * CanProcess, CanProcessUsOrder and CanProcessLockOrder are Strings, not booleans, so
             * reading a value as yes or no is left to the caller, which must also handle null.
             */
            private String CanProcess;
            private String UniqueCode;
            private String CanprocessMsg;
            private String Other;
            private String BLSM;
            /**
             * The only field typed Object, so it accepts any value and prints in toString without
             * quotes. If the value held is not Serializable, writing the tree with
             * ObjectOutputStream throws NotSerializableException.
             */
            private Object LockBLSM;
            private String WFLX;
            /**
             * Poundage, Poundage1, Poundage2 and LockPoundage are four independent fields; nothing
             * here derives one from another or keeps them consistent.
             */
            private String Poundage1;
            private String Poundage2;
            private String FSBL;
            private String FSBLJE;
            private String PriceSource;
            private String CanProcessUsOrder;
            private String UsPriceFirst;
            /**
             * Lock_NeedMakeDataEnum and DD_NeedMakeDataEnum are plain Strings, so no set of
             * allowed values is enforced when they are set.
             */
            private String Lock_NeedMakeDataEnum;
            private String DD_NeedMakeDataEnum;
            private String LockPoundage;
            private String CanProcessLockOrder;
            /**
             * Difference, Difference1 and Difference2 are stored as given and are never computed
             * from other fields in this class.
             */
            private String Difference;
            private String Difference1;
            private String Difference2;

            public String getCarNumber() {
                return CarNumber;
            }

            public void setCarNumber(String CarNumber) {
                this.CarNumber = CarNumber;
            }

            public String getTime() {
                return Time;
            }

            public void setTime(String Time) {
                this.Time = Time;
            }

            public String getLocation() {
                return Location;
            }

            public void setLocation(String Location) {
                this.Location = Location;
            }

            public String getReason() {
                return Reason;
            }

            public void setReason(String Reason) {
                this.Reason = Reason;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getUnrevicecount() {
                return unrevicecount;
            }

            public void setUnrevicecount(String unrevicecount) {
                this.unrevicecount = unrevicecount;
            }

            public String getRevicecount() {
                return revicecount;
            }

            public void setRevicecount(String revicecount) {
                this.revicecount = revicecount;
            }

            public String getReviceid() {
                return reviceid;
            }

            public void setReviceid(String reviceid) {
                this.reviceid = reviceid;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getDepartment() {
                return department;
            }

            public void setDepartment(String department) {
                this.department = department;
            }

            public String getDegree() {
                return Degree;
            }

            public void setDegree(String Degree) {
                this.Degree = Degree;
            }

            /**
             * Reads this entry's own Code, which is separate from the code field of the enclosing
             * TrafficViolation; the two getCode methods differ only in the object they are called
             * on.
             */
            public String getCode() {
                return Code;
            }

            public void setCode(String Code) {
                this.Code = Code;
            }

            public String getArchive() {
                return Archive;
            }

            public void setArchive(String Archive) {
                this.Archive = Archive;
            }

            public String getTelephone() {
                return Telephone;
            }

            public void setTelephone(String Telephone) {
                this.Telephone = Telephone;
            }

            public String getExcutelocation() {
                return Excutelocation;
            }

            public void setExcutelocation(String Excutelocation) {
                this.Excutelocation = Excutelocation;
            }

            public String getExcutedepartment() {
                return Excutedepartment;
            }

            public void setExcutedepartment(String Excutedepartment) {
                this.Excutedepartment = Excutedepartment;
            }

            public String getLatefine() {
                return Latefine;
            }

            public void setLatefine(String Latefine) {
                this.Latefine = Latefine;
            }

            public String getPunishmentaccording() {
                return Punishmentaccording;
            }

            public void setPunishmentaccording(String Punishmentaccording) {
                this.Punishmentaccording = Punishmentaccording;
            }

            public String getIllegalentry() {
                return Illegalentry;
            }

            public void setIllegalentry(String Illegalentry) {
                this.Illegalentry = Illegalentry;
            }

            public String getLocationid() {
                return Locationid;
            }

            public void setLocationid(String Locationid) {
                this.Locationid = Locationid;
            }

            public String getLocationName() {
                return LocationName;
            }

            public void setLocationName(String LocationName) {
                this.LocationName = LocationName;
            }

            public String getDataSourceID() {
                return DataSourceID;
            }

            public void setDataSourceID(String DataSourceID) {
                this.DataSourceID = DataSourceID;
            }

            public String getPoundage() {
                return Poundage;
            }

            public void setPoundage(String Poundage) {
                this.Poundage = Poundage;
            }

            public String getCanProcess() {
                return CanProcess;
            }

            public void setCanProcess(String CanProcess) {
                this.CanProcess = CanProcess;
            }

            public String getUniqueCode() {
                return UniqueCode;
            }

            public void setUniqueCode(String UniqueCode) {
                this.UniqueCode = UniqueCode;
            }

            public String getCanprocessMsg() {
                return CanprocessMsg;
            }

            public void setCanprocessMsg(String CanprocessMsg) {
                this.CanprocessMsg = CanprocessMsg;
            }

            public String getOther() {
                return Other;
            }

            public void setOther(String Other) {
                this.Other = Other;
            }

            /**
             * By the Introspector rule, getBLSM yields the property BLSM unchanged because its
             * first two letters are capitals. getLockBLSM yields lockBLSM and getCarNumber yields
             * carNumber, so a property-based mapper matches BLSM to its field name but not the
             * other two.
             */
            public String getBLSM() {
                return BLSM;
            }

            public void setBLSM(String BLSM) {
                this.BLSM = BLSM;
            }

            /**
             * Returns Object, so callers must check the runtime type with instanceof before
             * casting, or a mismatched cast throws ClassCastException.
             */
            public Object getLockBLSM() {
                return LockBLSM;
            }

            public void setLockBLSM(Object LockBLSM) {
                this.LockBLSM = LockBLSM;
            }

            public String getWFLX() {
                return WFLX;
            }

            public void setWFLX(String WFLX) {
                this.WFLX = WFLX;
            }

            public String getPoundage1() {
                return Poundage1;
            }

            public void setPoundage1(String Poundage1) {
                this.Poundage1 = Poundage1;
            }

            public String getPoundage2() {
                return Poundage2;
            }

            public void setPoundage2(String Poundage2) {
                this.Poundage2 = Poundage2;
            }

            public String getFSBL() {
                return FSBL;
            }

            public void setFSBL(String FSBL) {
                this.FSBL = FSBL;
            }

            public String getFSBLJE() {
                return FSBLJE;
            }

            public void setFSBLJE(String FSBLJE) {
                this.FSBLJE = FSBLJE;
            }

            public String getPriceSource() {
                return PriceSource;
            }

            public void setPriceSource(String PriceSource) {
                this.PriceSource = PriceSource;
            }

            public String getCanProcessUsOrder() {
                return CanProcessUsOrder;
            }

            public void setCanProcessUsOrder(String CanProcessUsOrder) {
                this.CanProcessUsOrder = CanProcessUsOrder;
            }

            public String getUsPriceFirst() {
                return UsPriceFirst;
            }

            public void setUsPriceFirst(String UsPriceFirst) {
                this.UsPriceFirst = UsPriceFirst;
            }

            public String getLock_NeedMakeDataEnum() {
                return Lock_NeedMakeDataEnum;
            }

            public void setLock_NeedMakeDataEnum(String Lock_NeedMakeDataEnum) {
                this.Lock_NeedMakeDataEnum = Lock_NeedMakeDataEnum;
            }

            /**
             * getDD_NeedMakeDataEnum gives the property DD_NeedMakeDataEnum with its case kept,
             * whereas getLock_NeedMakeDataEnum gives lock_NeedMakeDataEnum.
             */
            public String getDD_NeedMakeDataEnum() {
                return DD_NeedMakeDataEnum;
            }

            public void setDD_NeedMakeDataEnum(String DD_NeedMakeDataEnum) {
                this.DD_NeedMakeDataEnum = DD_NeedMakeDataEnum;
            }

            public String getLockPoundage() {
                return LockPoundage;
            }

            public void setLockPoundage(String LockPoundage) {
                this.LockPoundage = LockPoundage;
            }

            public String getCanProcessLockOrder() {
                return CanProcessLockOrder;
            }

            public void setCanProcessLockOrder(String CanProcessLockOrder) {
                this.CanProcessLockOrder = CanProcessLockOrder;
            }

            public String getDifference() {
                return Difference;
            }

            public void setDifference(String Difference) {
                this.Difference = Difference;
            }

            public String getDifference1() {
                return Difference1;
            }

            public void setDifference1(String Difference1) {
                this.Difference1 = Difference1;
            }

            public String getDifference2() {
                return Difference2;
            }

            public void setDifference2(String Difference2) {
                this.Difference2 = Difference2;
            }

            @Override
            public String toString() {
                // Lists the fields in declaration order as label=value pairs joined by commas,
                // with the whole entry inside OrderBean{...}. Every String value is single-quoted
                // and shows as 'null' when unset, while LockBLSM alone is unquoted.
                return "OrderBean{" +
                        "CarNumber='" + CarNumber + '\'' +
                        ", Time='" + Time + '\'' +
                        ", LocationUtil='" + Location + '\'' +
                        ", Reason='" + Reason + '\'' +
                        ", count='" + count + '\'' +
                        ", unrevicecount='" + unrevicecount + '\'' +
                        ", revicecount='" + revicecount + '\'' +
                        ", reviceid='" + reviceid + '\'' +
                        ", status='" + status + '\'' +
                        ", department='" + department + '\'' +
                        ", Degree='" + Degree + '\'' +
                        ", Code='" + Code + '\'' +
                        ", Archive='" + Archive + '\'' +
                        ", Telephone='" + Telephone + '\'' +
                        ", Excutelocation='" + Excutelocation + '\'' +
                        ", Excutedepartment='" + Excutedepartment + '\'' +
                        ", Latefine='" + Latefine + '\'' +
                        ", Punishmentaccording='" + Punishmentaccording + '\'' +
                        ", Illegalentry='" + Illegalentry + '\'' +
                        ", Locationid='" + Locationid + '\'' +
                        ", LocationName='" + LocationName + '\'' +
                        ", DataSourceID='" + DataSourceID + '\'' +
                        ", Poundage='" + Poundage + '\'' +
                        ", CanProcess='" + CanProcess + '\'' +
                        ", UniqueCode='" + UniqueCode + '\'' +
                        ", CanprocessMsg='" + CanprocessMsg + '\'' +
                        ", Other='" + Other + '\'' +
                        ", BLSM='" + BLSM + '\'' +
                        ", LockBLSM=" + LockBLSM +
                        ", WFLX='" + WFLX + '\'' +
                        ", Poundage1='" + Poundage1 + '\'' +
                        ", Poundage2='" + Poundage2 + '\'' +
                        ", FSBL='" + FSBL + '\'' +
                        ", FSBLJE='" + FSBLJE + '\'' +
                        ", PriceSource='" + PriceSource + '\'' +
                        ", CanProcessUsOrder='" + CanProcessUsOrder + '\'' +
                        ", UsPriceFirst='" + UsPriceFirst + '\'' +
                        ", Lock_NeedMakeDataEnum='" + Lock_NeedMakeDataEnum + '\'' +
                        ", DD_NeedMakeDataEnum='" + DD_NeedMakeDataEnum + '\'' +
                        ", LockPoundage='" + LockPoundage + '\'' +
                        ", CanProcessLockOrder='" + CanProcessLockOrder + '\'' +
                        ", Difference='" + Difference + '\'' +
                        ", Difference1='" + Difference1 + '\'' +
                        ", Difference2='" + Difference2 + '\'' +
                        '}';
            }
        }
    }

}
