/*
 * Holds a nested record tree and carries it between Android components through Parcel. PersonInfo
 * holds code, msg and success beside one BodyBean. BodyBean holds single HuzhuBean, ShebaoBean and
 * UserinfoBean children, an int score, and lists of FamilyBean, HouseBean, OwnershipBean,
 * ShebaoMxBean and photo strings. Each class writes its fields in writeToParcel and reads them
 * back in the same order in its Parcel constructor, which its static CREATOR calls. A parent hands
 * each child to that child's own writeToParcel and CREATOR, so flattening one PersonInfo walks the
 * whole tree depth first, and every write sequence must stay in step with its read sequence.
 */
package com.zalmedex.lankao.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Root of the tree. Its stream layout is body, code, msg, then a byte for success, and nothing
 * else. Parcel stores no field names, so this order is the only thing that tells the reader which
 * value is which. Apart from the Parcel code, the class is plain fields with getters and setters,
 * with no checks on what is set.
 */
public class PersonInfo implements Parcelable {

    /**
     * May be null. writeParcelable then writes a null marker instead of a class name, and
     * readParcelable turns that marker back into null, so a PersonInfo without a body still
     * round-trips.
     */
    private BodyBean body;
    /**
     * A String rather than a number, so whatever text is set is carried through the Parcel
     * unchanged and may be null.
     */
    private String code;
    private String msg;
    /**
     * Starts false on a fresh instance. Parcel has no direct boolean write here, so this value
     * travels as a single byte (see writeToParcel).
     */
    private boolean success;

    public BodyBean getBody() {
        return body;
    }

    /**
     * Stores the given reference without copying. Later changes made to the same BodyBean through
     * another reference show up here and in the next writeToParcel. Passing null is allowed and is
     * written as a null marker.
     */
    public void setBody(BodyBean body) {
        this.body = body;
    }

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

    /**
     * Returning 0 tells the framework that none of the flattened content is a file descriptor.
     * That fits the whole tree, since every field below is a string, int, boolean, list or another
     * bean of this file.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four entries in a fixed sequence that the Parcel constructor mirrors. flags is
     * forwarded to the body's writeParcelable, so BodyBean.writeToParcel receives the same write
     * context. Adding a field means adding one write here and one read at the same position in the
     * constructor. A write without its read shifts every later read onto the wrong data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes the body's class name ahead of its fields. readParcelable later
        // uses that name to look up BodyBean.CREATOR, which is why the read side needs a class
        // loader.
        dest.writeParcelable(this.body, flags);
        dest.writeString(this.code);
        dest.writeString(this.msg);
        // Example: success true is written as byte 1 and false as byte 0. The reader treats any
        // nonzero byte as true, so only 0 gives false.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves body, code and msg null and success false. Instances made this way are filled through
     * the setters before use.
     */
    public PersonInfo() {
    }

    /**
     * Protected so that only CREATOR, this package and subclasses call it. Each read must match
     * the write at the same position in writeToParcel. Swapping the code and msg lines here would
     * not fail; the two values would simply come back exchanged.
     */
    protected PersonInfo(Parcel in) {
        // Passes BodyBean's class loader so readParcelable can load the class named in the stream
        // before calling its CREATOR. A null marker written for a null body makes this return
        // null.
        this.body = in.readParcelable(BodyBean.class.getClassLoader());
        this.code = in.readString();
        this.msg = in.readString();
        // The != 0 test maps byte 1 to true and 0 to false. Any other nonzero byte also counts as
        // true.
        this.success = in.readByte() != 0;
    }

    /**
     * Parcel locates this field by its exact name through reflection whenever a PersonInfo is read
     * with readParcelable. It must therefore stay public, static, final and named CREATOR, or
     * reading fails at runtime even though the code compiles.
     */
    public static final Parcelable.Creator<PersonInfo> CREATOR = new Parcelable.Creator<PersonInfo>() {
        @Override
        public PersonInfo createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which does all the reading. This method adds
            // no checks of its own.
            return new PersonInfo(source);
        }

        @Override
        public PersonInfo[] newArray(int size) {
            // Used by the framework when it needs a typed PersonInfo array, for example in typed
            // array reads. Slots start null and are filled afterwards.
            return new PersonInfo[size];
        }
    };

    /**
     * Static nested class, so it holds no reference to an enclosing PersonInfo and its CREATOR can
     * build it alone. It groups three single child beans, the int score and five ArrayList fields.
     * Its writeToParcel uses writeParcelable for the single children and typed list writes for the
     * lists, and both styles have to be mirrored on the read side.
     */
    public static class BodyBean implements Parcelable {

        /**
         * Single child written through writeParcelable, so it may be null and comes back null.
         */
        private HuzhuBean huzhu;
        /**
         * A plain int, so it is 0 until set and can never be null, unlike the object fields around
         * it. It is written and read with writeInt and readInt between huzhu and shebao.
         */
        private int score;
        private ShebaoBean shebao;
        private UserinfoBean userinfo;
        /**
         * The five list fields are declared as ArrayList because createTypedArrayList and
         * createStringArrayList return ArrayList, which the Parcel constructor assigns directly
         * with no cast or copy.
         */
        private ArrayList<FamilyBean> family;
        private ArrayList<HouseBean> house;
        /**
         * Holds plain strings, so it uses writeStringList and createStringArrayList and needs no
         * CREATOR.
         */
        private ArrayList<String> housePhoto;
        private ArrayList<OwnershipBean> ownership;
        private ArrayList<ShebaoMxBean> shebaoMx;

        public HuzhuBean getHuzhu() {
            return huzhu;
        }

        /**
         * Keeps the given reference. The child's own writeToParcel runs later, so its state at
         * write time, not at set time, is what gets flattened.
         */
        public void setHuzhu(HuzhuBean huzhu) {
            this.huzhu = huzhu;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public ShebaoBean getShebao() {
            return shebao;
        }

        public void setShebao(ShebaoBean shebao) {
            this.shebao = shebao;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        /**
         * Returns the stored list itself, not a copy. Adding or removing entries through the
         * result changes this BodyBean and what the next writeToParcel sends. The other list
         * getters in this class behave the same way.
         */
        public ArrayList<FamilyBean> getFamily() {
            return family;
        }

        /**
         * Keeps the caller's list by reference. Passing null is allowed, and a null list is
         * written as a count of -1 and read back as null, not as an empty list.
         */
        public void setFamily(ArrayList<FamilyBean> family) {
            this.family = family;
        }

        public ArrayList<HouseBean> getHouse() {
            return house;
        }

        public void setHouse(ArrayList<HouseBean> house) {
            this.house = house;
        }

        public ArrayList<String> getHousePhoto() {
            return housePhoto;
        }

        /**
         * Same reference rule as the other list setters. Null elements inside the list are written
         * individually and come back as null entries.
         */
        public void setHousePhoto(ArrayList<String> housePhoto) {
            this.housePhoto = housePhoto;
        }

        public ArrayList<OwnershipBean> getOwnership() {
            return ownership;
        }

        public void setOwnership(ArrayList<OwnershipBean> ownership) {
            this.ownership = ownership;
        }

        public ArrayList<ShebaoMxBean> getShebaoMx() {
            return shebaoMx;
        }

        public void setShebaoMx(ArrayList<ShebaoMxBean> shebaoMx) {
            this.shebaoMx = shebaoMx;
        }

        /**
         * Returns 0 because nothing in this body or its children is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nine entries in this order: huzhu, score, shebao, userinfo, family, house,
         * housePhoto, ownership, shebaoMx. The constructor reads the same order. A new field must
         * go in at the same position in both places, or every entry after it is misread.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each single child goes through writeParcelable, which prefixes its class name and
            // forwards flags to the child's writeToParcel. A null child is written as a null
            // marker only.
            dest.writeParcelable(this.huzhu, flags);
            dest.writeInt(this.score);
            dest.writeParcelable(this.shebao, flags);
            dest.writeParcelable(this.userinfo, flags);
            // writeTypedList writes the element count, or -1 for a null list, then a presence
            // marker and the element's own writeToParcel for each entry. Example: a family list of
            // two beans becomes count 2, then for each bean a marker 1 followed by its twelve
            // fields.
            dest.writeTypedList(this.family);
            dest.writeTypedList(this.house);
            // Writes the count, or -1 for a null list, then each string. createStringArrayList in
            // the constructor reverses this exactly.
            dest.writeStringList(this.housePhoto);
            dest.writeTypedList(this.ownership);
            dest.writeTypedList(this.shebaoMx);
        }

        /**
         * All object and list fields stay null and score stays 0 until the setters fill them.
         */
        public BodyBean() {
        }

        /**
         * Nine reads in the writing order. The single children come back through readParcelable
         * with their own class loaders. The lists come back through the element CREATORs, so no
         * class names are read for list elements.
         */
        protected BodyBean(Parcel in) {
            // The class loader lets readParcelable resolve the HuzhuBean class name stored ahead
            // of the child's data.
            this.huzhu = in.readParcelable(HuzhuBean.class.getClassLoader());
            // Must stay between huzhu and shebao, matching writeInt in writeToParcel. Read
            // anywhere else, the int would be taken from part of a string entry.
            this.score = in.readInt();
            this.shebao = in.readParcelable(ShebaoBean.class.getClassLoader());
            this.userinfo = in.readParcelable(UserinfoBean.class.getClassLoader());
            // createTypedArrayList calls FamilyBean.CREATOR directly, so the element type is fixed
            // by this line rather than read from the stream. A stored count of -1 yields null, 0
            // yields an empty list, and a per-element marker of 0 yields a null entry.
            this.family = in.createTypedArrayList(FamilyBean.CREATOR);
            this.house = in.createTypedArrayList(HouseBean.CREATOR);
            // Returns null for a stored count of -1, otherwise a new ArrayList with the strings in
            // written order.
            this.housePhoto = in.createStringArrayList();
            this.ownership = in.createTypedArrayList(OwnershipBean.CREATOR);
            this.shebaoMx = in.createTypedArrayList(ShebaoMxBean.CREATOR);
        }

        /**
         * Looked up by name when readParcelable meets a BodyBean inside PersonInfo, and wherever a
         * BodyBean is read on its own. It must keep the public static final CREATOR form.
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

        /**
         * Flat bean of 24 fields: 22 strings plus the two ints id and inputNo, which sit seventh
         * and eighth. It appears once per BodyBean through writeParcelable. Its read order must
         * match writeToParcel one for one.
         */
        public static class HuzhuBean implements Parcelable {

            private String address;
            private String birthday;
            private String byFlag;
            private String cynx;
            private String huzhuFlag;
            private String hyzk;
            /**
             * An int, so an instance whose id was never set carries 0, and 0 is what crosses the
             * Parcel. It never becomes null.
             */
            private int id;
            /**
             * Also an int, written right after id. The pair is the only non-string data in this
             * bean.
             */
            private int inputNo;
            private String jkzk;
            private String jlsFlag;
            private String jtrs;
            private String minzhu;
            private String name;
            private String phone;
            private String pid;
            private String pkhFlag;
            private String sex;
            private String shenfen;
            private String village1;
            private String village2;
            private String whcd;
            private String yzbm;
            private String zytc;
            private String zzmm;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getByFlag() {
                return byFlag;
            }

            public void setByFlag(String byFlag) {
                this.byFlag = byFlag;
            }

            public String getCynx() {
                return cynx;
            }

            public void setCynx(String cynx) {
                this.cynx = cynx;
            }

            public String getHuzhuFlag() {
                return huzhuFlag;
            }

            public void setHuzhuFlag(String huzhuFlag) {
                this.huzhuFlag = huzhuFlag;
            }

            public String getHyzk() {
                return hyzk;
            }

            public void setHyzk(String hyzk) {
                this.hyzk = hyzk;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getInputNo() {
                return inputNo;
            }

            public void setInputNo(int inputNo) {
                this.inputNo = inputNo;
            }

            public String getJkzk() {
                return jkzk;
            }

            public void setJkzk(String jkzk) {
                this.jkzk = jkzk;
            }

            public String getJlsFlag() {
                return jlsFlag;
            }

            public void setJlsFlag(String jlsFlag) {
                this.jlsFlag = jlsFlag;
            }

            public String getJtrs() {
                return jtrs;
            }

            public void setJtrs(String jtrs) {
                this.jtrs = jtrs;
            }

            public String getMinzhu() {
                return minzhu;
            }

            public void setMinzhu(String minzhu) {
                this.minzhu = minzhu;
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

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getPkhFlag() {
                return pkhFlag;
            }

            public void setPkhFlag(String pkhFlag) {
                this.pkhFlag = pkhFlag;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getShenfen() {
                return shenfen;
            }

            public void setShenfen(String shenfen) {
                this.shenfen = shenfen;
            }

            public String getVillage1() {
                return village1;
            }

            public void setVillage1(String village1) {
                this.village1 = village1;
            }

            public String getVillage2() {
                return village2;
            }

            public void setVillage2(String village2) {
                this.village2 = village2;
            }

            public String getWhcd() {
                return whcd;
            }

            public void setWhcd(String whcd) {
                this.whcd = whcd;
            }

            public String getYzbm() {
                return yzbm;
            }

            public void setYzbm(String yzbm) {
                this.yzbm = yzbm;
            }

            public String getZytc() {
                return zytc;
            }

            public void setZytc(String zytc) {
                this.zytc = zytc;
            }

            public String getZzmm() {
                return zzmm;
            }

            public void setZzmm(String zzmm) {
                this.zzmm = zzmm;
            }

            /**
             * Returns 0 because this bean holds only strings and ints.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Each string goes through writeString, which accepts null and marks it so that
             * readString returns null again. Example: address "a" and birthday null are written as
             * the string "a" followed by a null string entry, and both come back unchanged.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.address);
                dest.writeString(this.birthday);
                dest.writeString(this.byFlag);
                dest.writeString(this.cynx);
                dest.writeString(this.huzhuFlag);
                dest.writeString(this.hyzk);
                // id and inputNo are written as ints between hyzk and jkzk. The constructor must
                // call readInt at exactly these two points, or every later string is read from the
                // wrong offset.
                dest.writeInt(this.id);
                dest.writeInt(this.inputNo);
                dest.writeString(this.jkzk);
                dest.writeString(this.jlsFlag);
                dest.writeString(this.jtrs);
                dest.writeString(this.minzhu);
                dest.writeString(this.name);
                dest.writeString(this.phone);
                dest.writeString(this.pid);
                dest.writeString(this.pkhFlag);
                dest.writeString(this.sex);
                dest.writeString(this.shenfen);
                dest.writeString(this.village1);
                dest.writeString(this.village2);
                dest.writeString(this.whcd);
                dest.writeString(this.yzbm);
                dest.writeString(this.zytc);
                dest.writeString(this.zzmm);
            }

            /**
             * Leaves all 22 strings null and both ints 0 until the setters run.
             */
            public HuzhuBean() {
            }

            /**
             * Reads in writeToParcel order: six strings, two ints, then sixteen strings. Any
             * change to the field list has to be made in both methods at the same position.
             */
            protected HuzhuBean(Parcel in) {
                this.address = in.readString();
                this.birthday = in.readString();
                this.byFlag = in.readString();
                this.cynx = in.readString();
                this.huzhuFlag = in.readString();
                this.hyzk = in.readString();
                // These two readInt calls match the writeInt calls for id and inputNo. Moving
                // either one shifts every following read.
                this.id = in.readInt();
                this.inputNo = in.readInt();
                this.jkzk = in.readString();
                this.jlsFlag = in.readString();
                this.jtrs = in.readString();
                this.minzhu = in.readString();
                this.name = in.readString();
                this.phone = in.readString();
                this.pid = in.readString();
                this.pkhFlag = in.readString();
                this.sex = in.readString();
                this.shenfen = in.readString();
                this.village1 = in.readString();
                this.village2 = in.readString();
                this.whcd = in.readString();
                this.yzbm = in.readString();
                this.zytc = in.readString();
                this.zzmm = in.readString();
            }

            /**
             * Used through readParcelable when BodyBean reads its huzhu field. Parcel finds it by
             * the name CREATOR, so the name and modifiers must stay as they are.
             */
            public static final Creator<HuzhuBean> CREATOR = new Creator<HuzhuBean>() {
                @Override
                public HuzhuBean createFromParcel(Parcel source) {
                    return new HuzhuBean(source);
                }

                @Override
                public HuzhuBean[] newArray(int size) {
                    return new HuzhuBean[size];
                }
            };
        }

        /**
         * Flat bean of 26 string fields and no numeric field. Its Parcel form is therefore 26
         * writeString entries in declaration order. It is the single shebao child of BodyBean,
         * written through writeParcelable.
         */
        public static class ShebaoBean implements Parcelable {

            private String applyTime;
            private String bankCardNo;
            private String bankNo;
            private String bankPhone;
            private String cardVendor;
            private String city;
            private String communityNo;
            private String companyName;
            private String companyNo;
            private String dcykhTime;
            private String hkAddress;
            private String lkTime;
            private String mobilePhone;
            private String name;
            private String orgAcceptTime;
            private String orgHandle;
            private String peopleType;
            private String returnTime;
            private String sex;
            private String shCardNo;
            private String shbzCardNo;
            private String szxjcTime;
            private String telephone;
            private String zjType;
            private String zjValidity;
            private String zxLocation;

            public String getApplyTime() {
                return applyTime;
            }

            public void setApplyTime(String applyTime) {
                this.applyTime = applyTime;
            }

            public String getBankCardNo() {
                return bankCardNo;
            }

            public void setBankCardNo(String bankCardNo) {
                this.bankCardNo = bankCardNo;
            }

            public String getBankNo() {
                return bankNo;
            }

            public void setBankNo(String bankNo) {
                this.bankNo = bankNo;
            }

            public String getBankPhone() {
                return bankPhone;
            }

            public void setBankPhone(String bankPhone) {
                this.bankPhone = bankPhone;
            }

            public String getCardVendor() {
                return cardVendor;
            }

            public void setCardVendor(String cardVendor) {
                this.cardVendor = cardVendor;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getCommunityNo() {
                return communityNo;
            }

            public void setCommunityNo(String communityNo) {
                this.communityNo = communityNo;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getCompanyNo() {
                return companyNo;
            }

            public void setCompanyNo(String companyNo) {
                this.companyNo = companyNo;
            }

            public String getDcykhTime() {
                return dcykhTime;
            }

            public void setDcykhTime(String dcykhTime) {
                this.dcykhTime = dcykhTime;
            }

            public String getHkAddress() {
                return hkAddress;
            }

            public void setHkAddress(String hkAddress) {
                this.hkAddress = hkAddress;
            }

            public String getLkTime() {
                return lkTime;
            }

            public void setLkTime(String lkTime) {
                this.lkTime = lkTime;
            }

            public String getMobilePhone() {
                return mobilePhone;
            }

            public void setMobilePhone(String mobilePhone) {
                this.mobilePhone = mobilePhone;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOrgAcceptTime() {
                return orgAcceptTime;
            }

            public void setOrgAcceptTime(String orgAcceptTime) {
                this.orgAcceptTime = orgAcceptTime;
            }

            public String getOrgHandle() {
                return orgHandle;
            }

            public void setOrgHandle(String orgHandle) {
                this.orgHandle = orgHandle;
            }

            public String getPeopleType() {
                return peopleType;
            }

            public void setPeopleType(String peopleType) {
                this.peopleType = peopleType;
            }

            public String getReturnTime() {
                return returnTime;
            }

            public void setReturnTime(String returnTime) {
                this.returnTime = returnTime;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getShCardNo() {
                return shCardNo;
            }

            public void setShCardNo(String shCardNo) {
                this.shCardNo = shCardNo;
            }

            public String getShbzCardNo() {
                return shbzCardNo;
            }

            public void setShbzCardNo(String shbzCardNo) {
                this.shbzCardNo = shbzCardNo;
            }

            public String getSzxjcTime() {
                return szxjcTime;
            }

            public void setSzxjcTime(String szxjcTime) {
                this.szxjcTime = szxjcTime;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public String getZjType() {
                return zjType;
            }

            public void setZjType(String zjType) {
                this.zjType = zjType;
            }

            public String getZjValidity() {
                return zjValidity;
            }

            public void setZjValidity(String zjValidity) {
                this.zjValidity = zjValidity;
            }

            public String getZxLocation() {
                return zxLocation;
            }

            public void setZxLocation(String zxLocation) {
                this.zxLocation = zxLocation;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes all 26 strings in declaration order, from applyTime to zxLocation. With no
             * ints between them, a misplaced read would not fail; it would silently move values
             * from one field to another.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.applyTime);
                dest.writeString(this.bankCardNo);
                dest.writeString(this.bankNo);
                dest.writeString(this.bankPhone);
                dest.writeString(this.cardVendor);
                dest.writeString(this.city);
                dest.writeString(this.communityNo);
                dest.writeString(this.companyName);
                dest.writeString(this.companyNo);
                dest.writeString(this.dcykhTime);
                dest.writeString(this.hkAddress);
                dest.writeString(this.lkTime);
                dest.writeString(this.mobilePhone);
                dest.writeString(this.name);
                dest.writeString(this.orgAcceptTime);
                dest.writeString(this.orgHandle);
                dest.writeString(this.peopleType);
                dest.writeString(this.returnTime);
                dest.writeString(this.sex);
                dest.writeString(this.shCardNo);
                dest.writeString(this.shbzCardNo);
                dest.writeString(this.szxjcTime);
                dest.writeString(this.telephone);
                dest.writeString(this.zjType);
                dest.writeString(this.zjValidity);
                dest.writeString(this.zxLocation);
            }

            /**
             * Leaves every field null until the setters fill it.
             */
            public ShebaoBean() {
            }

            /**
             * Reads the 26 strings in the same order as writeToParcel. Keep the two lists aligned
             * line for line when adding or removing a field.
             */
            protected ShebaoBean(Parcel in) {
                this.applyTime = in.readString();
                this.bankCardNo = in.readString();
                this.bankNo = in.readString();
                this.bankPhone = in.readString();
                this.cardVendor = in.readString();
                this.city = in.readString();
                this.communityNo = in.readString();
                this.companyName = in.readString();
                this.companyNo = in.readString();
                this.dcykhTime = in.readString();
                this.hkAddress = in.readString();
                this.lkTime = in.readString();
                this.mobilePhone = in.readString();
                this.name = in.readString();
                this.orgAcceptTime = in.readString();
                this.orgHandle = in.readString();
                this.peopleType = in.readString();
                this.returnTime = in.readString();
                this.sex = in.readString();
                this.shCardNo = in.readString();
                this.shbzCardNo = in.readString();
                this.szxjcTime = in.readString();
                this.telephone = in.readString();
                this.zjType = in.readString();
                this.zjValidity = in.readString();
                this.zxLocation = in.readString();
            }

            /**
             * Resolved by readParcelable using ShebaoBean's class loader from BodyBean's
             * constructor. Renaming or hiding this field breaks that lookup.
             */
            public static final Creator<ShebaoBean> CREATOR = new Creator<ShebaoBean>() {
                @Override
                public ShebaoBean createFromParcel(Parcel source) {
                    return new ShebaoBean(source);
                }

                @Override
                public ShebaoBean[] newArray(int size) {
                    return new ShebaoBean[size];
                }
            };
        }

        /**
         * Flat bean of 11 fields: ten strings and the int id, which sits third. Its house and
         * ownership fields are single strings, separate from the house and ownership lists of
         * beans in BodyBean.
         */
        public static class UserinfoBean implements Parcelable {

            private String birthday;
            private String house;
            /**
             * An int, so it defaults to 0 and is written with writeInt in the third position.
             */
            private int id;
            private String jkzk;
            private String name;
            private String ownership;
            private String sex;
            private String sfzh;
            private String village1;
            private String village2;
            private String whcd;

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getHouse() {
                return house;
            }

            public void setHouse(String house) {
                this.house = house;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getJkzk() {
                return jkzk;
            }

            public void setJkzk(String jkzk) {
                this.jkzk = jkzk;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOwnership() {
                return ownership;
            }

            public void setOwnership(String ownership) {
                this.ownership = ownership;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getSfzh() {
                return sfzh;
            }

            public void setSfzh(String sfzh) {
                this.sfzh = sfzh;
            }

            public String getVillage1() {
                return village1;
            }

            public void setVillage1(String village1) {
                this.village1 = village1;
            }

            public String getVillage2() {
                return village2;
            }

            public void setVillage2(String village2) {
                this.village2 = village2;
            }

            public String getWhcd() {
                return whcd;
            }

            public void setWhcd(String whcd) {
                this.whcd = whcd;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the 11 fields in declaration order. id is the only int, and the constructor
             * reads it with readInt at the same third position.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.birthday);
                dest.writeString(this.house);
                // The lone writeInt. Example: id 7 is written as one int between the strings for
                // house and jkzk.
                dest.writeInt(this.id);
                dest.writeString(this.jkzk);
                dest.writeString(this.name);
                dest.writeString(this.ownership);
                dest.writeString(this.sex);
                dest.writeString(this.sfzh);
                dest.writeString(this.village1);
                dest.writeString(this.village2);
                dest.writeString(this.whcd);
            }

            /**
             * Leaves the strings null and id 0 until the setters run.
             */
            public UserinfoBean() {
            }

            /**
             * Mirrors writeToParcel: two strings, one int, then eight strings.
             */
            protected UserinfoBean(Parcel in) {
                this.birthday = in.readString();
                this.house = in.readString();
                // The readInt that pairs with the third write. It must stay after the house read
                // and before jkzk.
                this.id = in.readInt();
                this.jkzk = in.readString();
                this.name = in.readString();
                this.ownership = in.readString();
                this.sex = in.readString();
                this.sfzh = in.readString();
                this.village1 = in.readString();
                this.village2 = in.readString();
                this.whcd = in.readString();
            }

            /**
             * Used by readParcelable for BodyBean's userinfo field. Parcel finds it by name, so it
             * must stay public, static, final and named CREATOR.
             */
            public static final Creator<UserinfoBean> CREATOR = new Creator<UserinfoBean>() {
                @Override
                public UserinfoBean createFromParcel(Parcel source) {
                    return new UserinfoBean(source);
                }

                @Override
                public UserinfoBean[] newArray(int size) {
                    return new UserinfoBean[size];
                }
            };
        }

        /**
         * Flat bean of 12 fields: eleven strings and the int id in third place. It is only reached
         * as an element of BodyBean.family, read through createTypedArrayList with this class's
         * CREATOR. Its class name is therefore never written per element.
         */
        public static class FamilyBean implements Parcelable {

            private String gdjy;
            private String hyzk;
            /**
             * An int, defaulting to 0, written with writeInt between hyzk and jkzk.
             */
            private int id;
            private String jkzk;
            private String name;
            private String sex;
            private String sf;
            private String sfzh;
            private String sfzhHz;
            private String whcd;
            private String zy;
            private String zzmm;

            public String getGdjy() {
                return gdjy;
            }

            public void setGdjy(String gdjy) {
                this.gdjy = gdjy;
            }

            public String getHyzk() {
                return hyzk;
            }

            public void setHyzk(String hyzk) {
                this.hyzk = hyzk;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getJkzk() {
                return jkzk;
            }

            public void setJkzk(String jkzk) {
                this.jkzk = jkzk;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getSf() {
                return sf;
            }

            public void setSf(String sf) {
                this.sf = sf;
            }

            public String getSfzh() {
                return sfzh;
            }

            public void setSfzh(String sfzh) {
                this.sfzh = sfzh;
            }

            public String getSfzhHz() {
                return sfzhHz;
            }

            public void setSfzhHz(String sfzhHz) {
                this.sfzhHz = sfzhHz;
            }

            public String getWhcd() {
                return whcd;
            }

            public void setWhcd(String whcd) {
                this.whcd = whcd;
            }

            public String getZy() {
                return zy;
            }

            public void setZy(String zy) {
                this.zy = zy;
            }

            public String getZzmm() {
                return zzmm;
            }

            public void setZzmm(String zzmm) {
                this.zzmm = zzmm;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the 12 fields in declaration order. writeTypedList in BodyBean calls this
             * once per non-null list element, after that element's presence marker.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.gdjy);
                dest.writeString(this.hyzk);
                // The only int in this bean. The constructor's readInt must stay at this same
                // third position.
                dest.writeInt(this.id);
                dest.writeString(this.jkzk);
                dest.writeString(this.name);
                dest.writeString(this.sex);
                dest.writeString(this.sf);
                dest.writeString(this.sfzh);
                dest.writeString(this.sfzhHz);
                dest.writeString(this.whcd);
                dest.writeString(this.zy);
                dest.writeString(this.zzmm);
            }

            /**
             * Leaves the strings null and id 0.
             */
            public FamilyBean() {
            }

            /**
             * Reads two strings, one int, then nine strings, matching writeToParcel. A mismatch
             * here corrupts not only this element but every later element and list in the BodyBean
             * stream.
             */
            protected FamilyBean(Parcel in) {
                this.gdjy = in.readString();
                this.hyzk = in.readString();
                this.id = in.readInt();
                this.jkzk = in.readString();
                this.name = in.readString();
                this.sex = in.readString();
                this.sf = in.readString();
                this.sfzh = in.readString();
                this.sfzhHz = in.readString();
                this.whcd = in.readString();
                this.zy = in.readString();
                this.zzmm = in.readString();
            }

            /**
             * Passed directly to createTypedArrayList in BodyBean's constructor, which calls
             * createFromParcel once for each present element.
             */
            public static final Creator<FamilyBean> CREATOR = new Creator<FamilyBean>() {
                @Override
                public FamilyBean createFromParcel(Parcel source) {
                    return new FamilyBean(source);
                }

                @Override
                public FamilyBean[] newArray(int size) {
                    return new FamilyBean[size];
                }
            };
        }

        /**
         * Flat bean of 9 fields: eight strings and the int id in fifth place. It is an element
         * type of BodyBean.house, written and read as a typed list entry.
         */
        public static class HouseBean implements Parcelable {

            /**
             * Held as a String, so the Parcel carries the text unchanged and any numeric meaning
             * is left to callers.
             */
            private String area;
            private String dqgz;
            private String fwxz;
            private String gjrq;
            /**
             * An int, defaulting to 0, written with writeInt between gjrq and name.
             */
            private int id;
            private String name;
            private String sfdy;
            private String sfzh;
            private String wcszd;

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getDqgz() {
                return dqgz;
            }

            public void setDqgz(String dqgz) {
                this.dqgz = dqgz;
            }

            public String getFwxz() {
                return fwxz;
            }

            public void setFwxz(String fwxz) {
                this.fwxz = fwxz;
            }

            public String getGjrq() {
                return gjrq;
            }

            public void setGjrq(String gjrq) {
                this.gjrq = gjrq;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSfdy() {
                return sfdy;
            }

            public void setSfdy(String sfdy) {
                this.sfdy = sfdy;
            }

            public String getSfzh() {
                return sfzh;
            }

            public void setSfzh(String sfzh) {
                this.sfzh = sfzh;
            }

            public String getWcszd() {
                return wcszd;
            }

            public void setWcszd(String wcszd) {
                this.wcszd = wcszd;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the nine fields in declaration order. It is called once per present element
             * by writeTypedList in BodyBean.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.area);
                dest.writeString(this.dqgz);
                dest.writeString(this.fwxz);
                dest.writeString(this.gjrq);
                // The single writeInt. It sits fifth, after four strings, and the constructor
                // reads it at that same point.
                dest.writeInt(this.id);
                dest.writeString(this.name);
                dest.writeString(this.sfdy);
                dest.writeString(this.sfzh);
                dest.writeString(this.wcszd);
            }

            /**
             * Leaves the strings null and id 0.
             */
            public HouseBean() {
            }

            /**
             * Four strings, one int, then four strings, exactly as written. Any drift misreads the
             * rest of the house list and all the lists after it.
             */
            protected HouseBean(Parcel in) {
                this.area = in.readString();
                this.dqgz = in.readString();
                this.fwxz = in.readString();
                this.gjrq = in.readString();
                // Pairs with the fifth write. Moving it breaks every later read in the stream.
                this.id = in.readInt();
                this.name = in.readString();
                this.sfdy = in.readString();
                this.sfzh = in.readString();
                this.wcszd = in.readString();
            }

            /**
             * Passed straight to createTypedArrayList for BodyBean.house.
             */
            public static final Creator<HouseBean> CREATOR = new Creator<HouseBean>() {
                @Override
                public HouseBean createFromParcel(Parcel source) {
                    return new HouseBean(source);
                }

                @Override
                public HouseBean[] newArray(int size) {
                    return new HouseBean[size];
                }
            };
        }

        /**
         * Flat bean of 10 fields: the int id first, then nine strings. It is an element type of
         * BodyBean.ownership.
         */
        public static class OwnershipBean implements Parcelable {

            /**
             * Unlike the other beans, id comes first here, so the stream for each element begins
             * with an int.
             */
            private int id;
            private String mianji;
            private String name;
            private String pgjg;
            private String qzbh;
            private String sfzh;
            private String state;
            private String synx;
            private String tdlx;
            private String useName;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMianji() {
                return mianji;
            }

            public void setMianji(String mianji) {
                this.mianji = mianji;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPgjg() {
                return pgjg;
            }

            public void setPgjg(String pgjg) {
                this.pgjg = pgjg;
            }

            public String getQzbh() {
                return qzbh;
            }

            public void setQzbh(String qzbh) {
                this.qzbh = qzbh;
            }

            public String getSfzh() {
                return sfzh;
            }

            public void setSfzh(String sfzh) {
                this.sfzh = sfzh;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getSynx() {
                return synx;
            }

            public void setSynx(String synx) {
                this.synx = synx;
            }

            public String getTdlx() {
                return tdlx;
            }

            public void setTdlx(String tdlx) {
                this.tdlx = tdlx;
            }

            public String getUseName() {
                return useName;
            }

            public void setUseName(String useName) {
                this.useName = useName;
            }

            /**
             * Returns 0 because this bean holds only an int and strings.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes id, then the nine strings in declaration order. It is called once per present
             * element of the ownership list.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Example: id 3 with mianji "x" is written as int 3 and then the string "x",
                // followed by the other eight strings.
                dest.writeInt(this.id);
                dest.writeString(this.mianji);
                dest.writeString(this.name);
                dest.writeString(this.pgjg);
                dest.writeString(this.qzbh);
                dest.writeString(this.sfzh);
                dest.writeString(this.state);
                dest.writeString(this.synx);
                dest.writeString(this.tdlx);
                dest.writeString(this.useName);
            }

            /**
             * Leaves id 0 and the strings null.
             */
            public OwnershipBean() {
            }

            /**
             * Starts with readInt to match the leading writeInt, then reads the nine strings in
             * order.
             */
            protected OwnershipBean(Parcel in) {
                this.id = in.readInt();
                this.mianji = in.readString();
                this.name = in.readString();
                this.pgjg = in.readString();
                this.qzbh = in.readString();
                this.sfzh = in.readString();
                this.state = in.readString();
                this.synx = in.readString();
                this.tdlx = in.readString();
                this.useName = in.readString();
            }

            /**
             * Passed to createTypedArrayList for BodyBean.ownership, which calls createFromParcel
             * for each present element.
             */
            public static final Creator<OwnershipBean> CREATOR = new Creator<OwnershipBean>() {
                @Override
                public OwnershipBean createFromParcel(Parcel source) {
                    return new OwnershipBean(source);
                }

                @Override
                public OwnershipBean[] newArray(int size) {
                    return new OwnershipBean[size];
                }
            };
        }

        /**
         * Flat bean of 24 string fields and no numeric field. It is an element type of
         * BodyBean.shebaoMx, the last list in BodyBean's stream. Because it is last, a read
         * mismatch here shows up at the end of the body rather than in a later field.
         */
        public static class ShebaoMxBean implements Parcelable {

            private String companyName;
            private String gzly;
            private String jfBase;
            private String name;
            private String sbdjNo;
            private String sex;
            private String shebaoOrg;
            private String yjTime;
            private String yjType;
            private String ylDanwei;
            private String ylGeren;
            private String ylZnjDanwei;
            private String ylZnjGeren;
            private String ywTime;
            private String zeDzFlag;
            private String zeDzTime;
            private String zjNo;
            private String zjType;
            private String zsFs;
            private String zynjDanwei;
            private String zynjGeren;
            private String zynjJzFlag;
            private String zynjZnjDanwei;
            private String zynjZnjGeren;

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getGzly() {
                return gzly;
            }

            public void setGzly(String gzly) {
                this.gzly = gzly;
            }

            public String getJfBase() {
                return jfBase;
            }

            public void setJfBase(String jfBase) {
                this.jfBase = jfBase;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSbdjNo() {
                return sbdjNo;
            }

            public void setSbdjNo(String sbdjNo) {
                this.sbdjNo = sbdjNo;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getShebaoOrg() {
                return shebaoOrg;
            }

            public void setShebaoOrg(String shebaoOrg) {
                this.shebaoOrg = shebaoOrg;
            }

            public String getYjTime() {
                return yjTime;
            }

            public void setYjTime(String yjTime) {
                this.yjTime = yjTime;
            }

            public String getYjType() {
                return yjType;
            }

            public void setYjType(String yjType) {
                this.yjType = yjType;
            }

            public String getYlDanwei() {
                return ylDanwei;
            }

            public void setYlDanwei(String ylDanwei) {
                this.ylDanwei = ylDanwei;
            }

            public String getYlGeren() {
                return ylGeren;
            }

            public void setYlGeren(String ylGeren) {
                this.ylGeren = ylGeren;
            }

            public String getYlZnjDanwei() {
                return ylZnjDanwei;
            }

            public void setYlZnjDanwei(String ylZnjDanwei) {
                this.ylZnjDanwei = ylZnjDanwei;
            }

            public String getYlZnjGeren() {
                return ylZnjGeren;
            }

            public void setYlZnjGeren(String ylZnjGeren) {
                this.ylZnjGeren = ylZnjGeren;
            }

            public String getYwTime() {
                return ywTime;
            }

            public void setYwTime(String ywTime) {
                this.ywTime = ywTime;
            }

            public String getZeDzFlag() {
                return zeDzFlag;
            }

            public void setZeDzFlag(String zeDzFlag) {
                this.zeDzFlag = zeDzFlag;
            }

            public String getZeDzTime() {
                return zeDzTime;
            }

            public void setZeDzTime(String zeDzTime) {
                this.zeDzTime = zeDzTime;
            }

            public String getZjNo() {
                return zjNo;
            }

            public void setZjNo(String zjNo) {
                this.zjNo = zjNo;
            }

            public String getZjType() {
                return zjType;
            }

            public void setZjType(String zjType) {
                this.zjType = zjType;
            }

            public String getZsFs() {
                return zsFs;
            }

            public void setZsFs(String zsFs) {
                this.zsFs = zsFs;
            }

            public String getZynjDanwei() {
                return zynjDanwei;
            }

            public void setZynjDanwei(String zynjDanwei) {
                this.zynjDanwei = zynjDanwei;
            }

            public String getZynjGeren() {
                return zynjGeren;
            }

            public void setZynjGeren(String zynjGeren) {
                this.zynjGeren = zynjGeren;
            }

            public String getZynjJzFlag() {
                return zynjJzFlag;
            }

            public void setZynjJzFlag(String zynjJzFlag) {
                this.zynjJzFlag = zynjJzFlag;
            }

            public String getZynjZnjDanwei() {
                return zynjZnjDanwei;
            }

            public void setZynjZnjDanwei(String zynjZnjDanwei) {
                this.zynjZnjDanwei = zynjZnjDanwei;
            }

            public String getZynjZnjGeren() {
                return zynjZnjGeren;
            }

            public void setZynjZnjGeren(String zynjZnjGeren) {
                this.zynjZnjGeren = zynjZnjGeren;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the 24 strings in declaration order, from companyName to zynjZnjGeren. As
             * they are all strings, a misaligned read would not fail; values would move silently
             * between fields.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.companyName);
                dest.writeString(this.gzly);
                dest.writeString(this.jfBase);
                dest.writeString(this.name);
                dest.writeString(this.sbdjNo);
                dest.writeString(this.sex);
                dest.writeString(this.shebaoOrg);
                dest.writeString(this.yjTime);
                dest.writeString(this.yjType);
                dest.writeString(this.ylDanwei);
                dest.writeString(this.ylGeren);
                dest.writeString(this.ylZnjDanwei);
                dest.writeString(this.ylZnjGeren);
                dest.writeString(this.ywTime);
                dest.writeString(this.zeDzFlag);
                dest.writeString(this.zeDzTime);
                dest.writeString(this.zjNo);
                dest.writeString(this.zjType);
                dest.writeString(this.zsFs);
                dest.writeString(this.zynjDanwei);
                dest.writeString(this.zynjGeren);
                dest.writeString(this.zynjJzFlag);
                dest.writeString(this.zynjZnjDanwei);
                dest.writeString(this.zynjZnjGeren);
            }

            /**
             * Leaves every field null until the setters run.
             */
            public ShebaoMxBean() {
            }

            /**
             * Reads the 24 strings in writeToParcel order. Add or remove a field at the same
             * position in both lists.
             */
            protected ShebaoMxBean(Parcel in) {
                this.companyName = in.readString();
                this.gzly = in.readString();
                this.jfBase = in.readString();
                this.name = in.readString();
                this.sbdjNo = in.readString();
                this.sex = in.readString();
                this.shebaoOrg = in.readString();
                this.yjTime = in.readString();
                this.yjType = in.readString();
                this.ylDanwei = in.readString();
                this.ylGeren = in.readString();
                this.ylZnjDanwei = in.readString();
                this.ylZnjGeren = in.readString();
                this.ywTime = in.readString();
                this.zeDzFlag = in.readString();
                this.zeDzTime = in.readString();
                this.zjNo = in.readString();
                this.zjType = in.readString();
                this.zsFs = in.readString();
                this.zynjDanwei = in.readString();
                this.zynjGeren = in.readString();
                this.zynjJzFlag = in.readString();
                this.zynjZnjDanwei = in.readString();
                this.zynjZnjGeren = in.readString();
            }

            /**
             * Passed to createTypedArrayList for BodyBean.shebaoMx. Parcel also finds it by name,
             * so it must stay public, static, final and named CREATOR.
             */
            public static final Creator<ShebaoMxBean> CREATOR = new Creator<ShebaoMxBean>() {
                @Override
                public ShebaoMxBean createFromParcel(Parcel source) {
                    return new ShebaoMxBean(source);
                }

                @Override
                public ShebaoMxBean[] newArray(int size) {
                    return new ShebaoMxBean[size];
                }
            };
        }
    }
}
