/*
 * Carries one store's end-of-day summary decoded from JSON: order, sub, table and diner counts as
 * ints; amount, paid, free and table rate as strings; and the store id and name. The int fields
 * read 0 when their key is absent and the string fields stay null. Nothing here converts or totals
 * the string amounts.
 */
package com.lanrolor.lbh.bean.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * ReportSummaryBean 日终汇总数据
 */
public class ReportSummaryBean implements Serializable {
	/**
	 * Serialization version id; keep it stable so saved or passed instances stay readable.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName("orderNum")
	private int orderNum;

	@SerializedName("subNum")
	private int subNum;

	@SerializedName("tableNum")
	private int tableNum;

	/**
	 * Money values are text, so callers must parse amount, paid and free before doing arithmetic;
	 * each is null when its key is missing.
	 */
	@SerializedName("amount")
	private String amount;

	@SerializedName("restId")
	private String restId;

	@SerializedName("person")
	private int person;

	@SerializedName("paid")
	private String paid;
	@SerializedName("free")
	private String free;

	@SerializedName("tableRate")
	private String tableRate;

	@SerializedName("restName")
	private String restName;
	public String getRestName() {
		return restName;
	}

	public void setRestName(String restName) {
		this.restName = restName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}


	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public int getPerson() {
		return person;
	}

	public void setPerson(int person) {
		this.person = person;
	}

	public String getPaid() {
		return paid;
	}

	public void setPaid(String paid) {
		this.paid = paid;
	}

	public String getFree() {
		return free;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public int getTableNum() {
		return tableNum;
	}

	public void setTableNum(int tableNum) {
		this.tableNum = tableNum;
	}

	public int getSubNum() {
		return subNum;
	}

	public void setSubNum(int subNum) {
		this.subNum = subNum;
	}

	public String getTableRate() {
		return tableRate;
	}

	public void setTableRate(String tableRate) {
		this.tableRate = tableRate;
	}
}
