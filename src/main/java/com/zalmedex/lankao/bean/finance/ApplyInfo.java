/*
 * Holds one application's fields as a mutable bean that can be written and restored with standard
 * Java serialization. Each private field is read and written only through its own getter and
 * setter, with no validation. Until set, strings stay null and price and loanLife stay zero.
 * toString gives a one-line text view of most fields.
 */
package com.zalmedex.lankao.bean.finance;

import java.io.Serializable;

public class ApplyInfo implements Serializable {

	/**
	 * The public no-arg constructor sets nothing, so every String starts as null, price as 0.0 and
	 * loanLife as 0. Callers must fill the bean field by field through the setters.
	 */
	public ApplyInfo() {
	}

	private String name;
	private String uid;
	private String token;
	private String phone;
	private String idNum;
	private String pdNo;
	private String useFor;
	private String marryState;
	/**
	 * price is a double, unlike the int price in Commit.OrderBean. Copying a value between the two
	 * needs an explicit cast, which drops any fraction: 2500.75 becomes 2500.
	 */
	private double price;
	/**
	 * loanLife is a primitive int, so an unset value reads as 0 and cannot be told apart from a
	 * real 0.
	 */
	private int loanLife;
	private String income;
	private String userOcc;
	private String company;
	private String nowLocation;
	private String pcsId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPcsId() {
		return pcsId;
	}

	public void setPcsId(String pcsId) {
		this.pcsId = pcsId;
	}

	public String getNowLocation() {
		return nowLocation;
	}

	public void setNowLocation(String nowLocation) {
		this.nowLocation = nowLocation;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIdNum() {
		return idNum;
	}

	public String getMarryState() {
		return marryState;
	}

	public void setMarryState(String marryState) {
		this.marryState = marryState;
	}

	public void setIdNum(String idNum) {
		this.idNum = idNum;
	}

	public String getPdNo() {
		return pdNo;
	}

	public void setPdNo(String pdNo) {
		this.pdNo = pdNo;
	}

	public String getUseFor() {
		return useFor;
	}

	public void setUseFor(String useFor) {
		this.useFor = useFor;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getLoanLife() {
		return loanLife;
	}

	public void setLoanLife(int loanLife) {
		this.loanLife = loanLife;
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

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	@Override
	public String toString() {
		// Builds the text by plain concatenation, so null fields print as the word null. uid is
		// appended without quotes, unlike the other strings. marryState, nowLocation and pcsId are
		// not included, so a new field only shows up here if it is added by hand.
		return "ApplyInfo{" +
				"name='" + name + '\'' +
				", uid=" + uid +
				", token='" + token + '\'' +
				", phone='" + phone + '\'' +
				", idNum='" + idNum + '\'' +
				", pdNo='" + pdNo + '\'' +
				", useFor='" + useFor + '\'' +
				", price=" + price +
				", loanLife=" + loanLife +
				", income='" + income + '\'' +
				", userOcc='" + userOcc + '\'' +
				", company='" + company + '\'' +
				'}';
	}
}
