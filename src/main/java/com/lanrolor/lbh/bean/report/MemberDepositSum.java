/*
 * Holds a set of card money figures read from JSON through Gson: deposit, consume and balance,
 * each as a total, a gift part and a plain part. Every field is a BigDecimal initialised to
 * BigDecimal.ZERO, so absent keys read as zero rather than null, although the setters accept null.
 * Nothing here checks or computes any relation between the three parts of a group, such as whether
 * the total equals the other two.
 */
package com.lanrolor.lbh.bean.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * MemberDepositSum 会员卡金额
 */
public class MemberDepositSum implements Serializable {

	/**
	 * Serialization version id; keep it unchanged while the stored field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The three deposit figures; the consume and balance groups below follow the same total, gift
	 * and plain pattern.
	 */
	@SerializedName("depositSum")
	private BigDecimal depositSum = BigDecimal.ZERO;
	@SerializedName("depositGift")
	private BigDecimal depositGift = BigDecimal.ZERO;
	@SerializedName("deposit")
	private BigDecimal deposit = BigDecimal.ZERO;

	@SerializedName("consumeSum")
	private BigDecimal consumeSum = BigDecimal.ZERO;

	@SerializedName("consumeGift")
	private BigDecimal consumeGift = BigDecimal.ZERO;
	@SerializedName("consume")
	private BigDecimal consume = BigDecimal.ZERO;

	@SerializedName("balanceSum")
	private BigDecimal balanceSum = BigDecimal.ZERO;
	@SerializedName("balance")
	private BigDecimal balance = BigDecimal.ZERO;
	@SerializedName("balanceGift")
	private BigDecimal balanceGift = BigDecimal.ZERO;


	public BigDecimal getDepositSum() {
		return depositSum;
	}

	public void setDepositSum(BigDecimal depositSum) {
		this.depositSum = depositSum;
	}

	public BigDecimal getDepositGift() {
		return depositGift;
	}

	public void setDepositGift(BigDecimal depositGift) {
		this.depositGift = depositGift;
	}

	public BigDecimal getDeposit() {
		return deposit;
	}

	public void setDeposit(BigDecimal deposit) {
		this.deposit = deposit;
	}

	public BigDecimal getConsumeSum() {
		return consumeSum;
	}

	public void setConsumeSum(BigDecimal consumeSum) {
		this.consumeSum = consumeSum;
	}

	public BigDecimal getConsumeGift() {
		return consumeGift;
	}

	public void setConsumeGift(BigDecimal consumeGift) {
		this.consumeGift = consumeGift;
	}

	public BigDecimal getConsume() {
		return consume;
	}

	public void setConsume(BigDecimal consume) {
		this.consume = consume;
	}

	public BigDecimal getBalanceSum() {
		return balanceSum;
	}

	public void setBalanceSum(BigDecimal balanceSum) {
		this.balanceSum = balanceSum;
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
}
