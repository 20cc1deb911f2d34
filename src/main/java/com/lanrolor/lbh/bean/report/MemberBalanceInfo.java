/*
 * Carries one member's card record between JSON and Java: card code, name, mobile, three balance
 * amounts, a stored-value total and points. Gson matches each field by its @SerializedName key.
 * Because the class has an implicit no-argument constructor, the field initialisers run first, so
 * keys missing from the JSON keep their defaults of "", BigDecimal.ZERO or 0 instead of null. No
 * code here derives balanceSum from balance and balanceGift; all values are stored as received.
 */
package com.lanrolor.lbh.bean.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * MemberBalanceInfo 会员剩余金额
 */
public class MemberBalanceInfo implements Serializable {

	/**
	 * Fixed version id for Java serialization of this Serializable class; changing it makes
	 * previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 会员卡号
	 */
	@SerializedName("mcode")
	private String mcode = "";
	/**
	 * 会员名
	 */
	@SerializedName("mname")
	private String mname = "";
	/**
	 * 会员手机号
	 */
	@SerializedName("mobile")
	private String mobile = "";
	/**
	 * 会员卡剩余金额
	 */
	@SerializedName("balance")
	private BigDecimal balance = BigDecimal.ZERO;
	/**
	 * 会员卡赠送剩余金额
	 */
	@SerializedName("balanceGift")
	private BigDecimal balanceGift = BigDecimal.ZERO;
	/**
	 * 会员卡总剩余金额
	 */
	@SerializedName("balanceSum")
	private BigDecimal balanceSum = BigDecimal.ZERO;
	/**
	 * 新增储值余额
	 */
	@SerializedName("depositSum")
	private BigDecimal depositSum = BigDecimal.ZERO;
	/**
	 * 会员积分
	 */
	@SerializedName("mpoints")
	private Integer mpoints = 0;

	public String getMcode() {
		return mcode;
	}

	public void setMcode(String mcode) {
		this.mcode = mcode;
	}

	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public BigDecimal getBalanceGift() {
		return balanceGift;
	}

	public void setBalanceGift(BigDecimal balanceGift) {
		this.balanceGift = balanceGift;
	}

	public BigDecimal getBalanceSum() {
		return balanceSum;
	}

	public void setBalanceSum(BigDecimal balanceSum) {
		this.balanceSum = balanceSum;
	}

	public BigDecimal getDepositSum() {
		return depositSum;
	}

	public void setDepositSum(BigDecimal depositSum) {
		this.depositSum = depositSum;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Integer getMpoints() {
		return mpoints;
	}

	public void setMpoints(Integer mpoints) {
		this.mpoints = mpoints;
	}

}
