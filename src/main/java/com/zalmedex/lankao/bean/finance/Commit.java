/*
 * Holds a nested result as plain mutable beans. The outer object carries a success flag, a message
 * and a code next to a body. The body holds one OrderBean and a list of MaListBean entries. The
 * nested classes are static, so each level can be created and filled without an outer instance.
 * Every getter returns exactly the reference its setter last stored, with no checks or copies. A
 * reader must therefore check each level for null before going deeper, for example getBody()
 * before getBody().getOrder().
 */
package com.zalmedex.lankao.bean.finance;

import java.util.List;

public class Commit {

	/**
	 * Stays null until setBody is called, and getBody then returns null.
	 */
	private BodyBean body;
	/**
	 * A primitive boolean, so it reads false when never set, the same as an explicit failure.
	 */
	private boolean success;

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

	/**
	 * msg and code are declared below the accessors that use them. Java resolves fields anywhere
	 * in the class body, so this order has no effect on behaviour.
	 */
	private String msg;
	/**
	 * code is held as a String rather than a number, so compare it with equals, not ==.
	 */
	private String code;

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

	/**
	 * Groups the single order with its list of entries. Neither field is created here, so both are
	 * null on a fresh instance.
	 */
	public static class BodyBean {

		private OrderBean order;
		/**
		 * The list reference is stored and returned as is. Adding to or removing from the list
		 * returned by getMaList changes this body's list, and a list passed to setMaList stays
		 * shared with the caller.
		 */
		private List<MaListBean> maList;

		public OrderBean getOrder() {
			return order;
		}

		public void setOrder(OrderBean order) {
			this.order = order;
		}

		public List<MaListBean> getMaList() {
			return maList;
		}

		public void setMaList(List<MaListBean> maList) {
			this.maList = maList;
		}

		/**
		 * Mixes typed fields (int ids, String text, long createtime) with fields declared as
		 * Object. An Object field can hold a value of any type, or null, so reading it needs an
		 * instanceof check or a cast before use.
		 */
		public static class OrderBean {

			private int orderid;
			private int uid;
			private int pid;
			private String pname;
			private String name;
			private String userId;
			private String phone;
			private String income;
			private String userOcc;
			private Object companyFlag;
			private Object companyName;
			private Object blUrl;
			/**
			 * An int, so it holds whole numbers only, up to 2,147,483,647.
			 */
			private int price;
			/**
			 * Like orderid, uid and pid, this is a primitive, so 0 is both the default and a
			 * possible real value.
			 */
			private int loanLife;
			/**
			 * A long, which can hold values beyond the int limit of 2,147,483,647. Narrowing it to
			 * int would overflow and change the number.
			 */
			private long createtime;
			private Object hot;
			private Object sort;
			private Object confirmTime;
			private Object contractTime;
			/**
			 * Declared as Object here, while MaListBean.state is a String. Code comparing the two
			 * must convert this one first.
			 */
			private Object state;
			private Object refuseContent;
			private Object confirmName;
			private Object confirmPhone;
			private Object contractName;
			private Object contractPhone;
			/**
			 * useFor and marryState are Strings here, matching the fields of the same names in
			 * ApplyInfo.
			 */
			private String useFor;
			private String marryState;

			public int getOrderid() {
				return orderid;
			}

			public void setOrderid(int orderid) {
				this.orderid = orderid;
			}

			public int getUid() {
				return uid;
			}

			public void setUid(int uid) {
				this.uid = uid;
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

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getUserId() {
				return userId;
			}

			public void setUserId(String userId) {
				this.userId = userId;
			}

			public String getPhone() {
				return phone;
			}

			public void setPhone(String phone) {
				this.phone = phone;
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

			public Object getCompanyFlag() {
				return companyFlag;
			}

			public void setCompanyFlag(Object companyFlag) {
				this.companyFlag = companyFlag;
			}

			public Object getCompanyName() {
				return companyName;
			}

			public void setCompanyName(Object companyName) {
				this.companyName = companyName;
			}

			public Object getBlUrl() {
				return blUrl;
			}

			public void setBlUrl(Object blUrl) {
				this.blUrl = blUrl;
			}

			public int getPrice() {
				return price;
			}

			public void setPrice(int price) {
				this.price = price;
			}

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

			public Object getHot() {
				return hot;
			}

			public void setHot(Object hot) {
				this.hot = hot;
			}

			public Object getSort() {
				return sort;
			}

			public void setSort(Object sort) {
				this.sort = sort;
			}

			public Object getConfirmTime() {
				return confirmTime;
			}

			public void setConfirmTime(Object confirmTime) {
				this.confirmTime = confirmTime;
			}

			public Object getContractTime() {
				return contractTime;
			}

			public void setContractTime(Object contractTime) {
				this.contractTime = contractTime;
			}

			public Object getState() {
				return state;
			}

			public void setState(Object state) {
				this.state = state;
			}

			public Object getRefuseContent() {
				return refuseContent;
			}

			public void setRefuseContent(Object refuseContent) {
				this.refuseContent = refuseContent;
			}

			public Object getConfirmName() {
				return confirmName;
			}

			public void setConfirmName(Object confirmName) {
				this.confirmName = confirmName;
			}

			public Object getConfirmPhone() {
				return confirmPhone;
			}

			public void setConfirmPhone(Object confirmPhone) {
				this.confirmPhone = confirmPhone;
			}

			public Object getContractName() {
				return contractName;
			}

			public void setContractName(Object contractName) {
				this.contractName = contractName;
			}

			public Object getContractPhone() {
				return contractPhone;
			}

			public void setContractPhone(Object contractPhone) {
				this.contractPhone = contractPhone;
			}

			public String getUseFor() {
				return useFor;
			}

			public void setUseFor(String useFor) {
				this.useFor = useFor;
			}

			public String getMarryState() {
				return marryState;
			}

			public void setMarryState(String marryState) {
				this.marryState = marryState;
			}
		}

		public static class MaListBean {
			/**
			 * id : 62 orderid : 27 maNo : 1 maName : 1.灌溉贷款借款合同协议书(本页) maUrl
			 * : null state : 1 sign : null signUid : null signName : null
			 * signAddress : null maOrderid : null maType : 1 maIdtype : null
			 * maIdname : null
			 */

			private int id;
			/**
			 * A primitive int, so an entry read with no orderid reports 0 rather than null.
			 */
			private int orderid;
			private int maNo;
			private String maName;
			private Object maUrl;
			/**
			 * state and maType are Strings in this class, while several neighbouring fields are
			 * Object. Compare them with equals.
			 */
			private String state;
			private Object sign;
			private Object signUid;
			private Object signName;
			private Object signAddress;
			private Object maOrderid;
			private String maType;
			private Object maIdtype;
			private Object maIdname;
			/**
			 * marryState is also declared on OrderBean. The two are separate fields, and setting
			 * one does not change the other.
			 */
			private String marryState;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public int getOrderid() {
				return orderid;
			}

			public void setOrderid(int orderid) {
				this.orderid = orderid;
			}

			public int getMaNo() {
				return maNo;
			}

			public void setMaNo(int maNo) {
				this.maNo = maNo;
			}

			public String getMaName() {
				return maName;
			}

			public void setMaName(String maName) {
				this.maName = maName;
			}

			public Object getMaUrl() {
				return maUrl;
			}

			public void setMaUrl(Object maUrl) {
				this.maUrl = maUrl;
			}

			public String getState() {
				return state;
			}

			public void setState(String state) {
				this.state = state;
			}

			public Object getSign() {
				return sign;
			}

			public void setSign(Object sign) {
				this.sign = sign;
			}

			public Object getSignUid() {
				return signUid;
			}

			public void setSignUid(Object signUid) {
				this.signUid = signUid;
			}

			public Object getSignName() {
				return signName;
			}

			public void setSignName(Object signName) {
				this.signName = signName;
			}

			public Object getSignAddress() {
				return signAddress;
			}

			public void setSignAddress(Object signAddress) {
				this.signAddress = signAddress;
			}

			public Object getMaOrderid() {
				return maOrderid;
			}

			public void setMaOrderid(Object maOrderid) {
				this.maOrderid = maOrderid;
			}

			public String getMaType() {
				return maType;
			}

			public void setMaType(String maType) {
				this.maType = maType;
			}

			public Object getMaIdtype() {
				return maIdtype;
			}

			public void setMaIdtype(Object maIdtype) {
				this.maIdtype = maIdtype;
			}

			public Object getMaIdname() {
				return maIdname;
			}

			public void setMaIdname(Object maIdname) {
				this.maIdname = maIdname;
			}

			public String getMarryState() {
				return marryState;
			}

			public void setMarryState(String marryState) {
				this.marryState = marryState;
			}
		}
	}
}
