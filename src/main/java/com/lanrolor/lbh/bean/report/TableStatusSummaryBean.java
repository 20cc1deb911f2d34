/*
 * Carries one store's table status summary from JSON: order, sub and table counts as ints, the
 * table rate as a string, and the store id and name. It has the same keys as ReportSummaryBean
 * minus amount, person, paid and free. Int fields read 0 and strings stay null when a key is
 * absent.
 */
package com.lanrolor.lbh.bean.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * TableStatusSummaryBean 日终汇总数据
 */
public class TableStatusSummaryBean implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("orderNum")
	private int orderNum;

	@SerializedName("subNum")
	private int subNum;

	@SerializedName("tableNum")
	private int tableNum;

	@SerializedName("restId")
	private String restId;

	/**
	 * Rate text as received; nothing here computes it from tableNum or orderNum.
	 */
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

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	public int getTableNum() {
		return tableNum;
	}

	public void setTableNum(int tableNum) {
		this.tableNum = tableNum;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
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
