/*
 * Holds one person's identity, contact details, department and position as plain text, with
 * getters and setters and no logic; TongzhiDetail's read and unread list entries extend it without
 * adding fields, so one piece of code can handle both lists.
 */
package com.zalmedex.lankao.bean.lianzhengtong;

/**
 * A person in the read/unread or joined/not-joined lists of DetailActivity.
 */
public class PeopleBean {
    /**
     * A String here, whereas LoginResponse.BodyBean keeps uid as an int, so matching the two needs
     * a conversion such as String.valueOf.
     */
    private String uid;
    private String name;
    private String phone;
    private String depid;
    /**
     * depLevel and chiefFlag are text too, so compare them with equals on a literal rather than as
     * numbers.
     */
    private String depLevel;
    private String chiefFlag;
    private String depName;
    private String position;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getDepid() {
        return depid;
    }

    public void setDepid(String depid) {
        this.depid = depid;
    }

    public String getDepLevel() {
        return depLevel;
    }

    public void setDepLevel(String depLevel) {
        this.depLevel = depLevel;
    }

    public String getChiefFlag() {
        return chiefFlag;
    }

    public void setChiefFlag(String chiefFlag) {
        this.chiefFlag = chiefFlag;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
