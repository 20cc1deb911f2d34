/*
 * Gson-mapped report totals for one brand. amount, free and paid are kept as strings, orderNum is
 * an int, and reportList holds the brand's ReportSummaryBean rows; reportList is the only field
 * with a setter.
 */
package com.lanrolor.lbh.bean.report;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BrandGroupBean {

	@SerializedName("amount")
	private String amount;
	@SerializedName("brandName")
	private String brandName;
	@SerializedName("free")
	private String free;
	@SerializedName("orderNum")
	private int orderNum;
	@SerializedName("paid")
	private String paid;
	/**
	 * Gson leaves this null when the JSON has no reportList key.
	 */
	@SerializedName("reportList")
	private ArrayList<ReportSummaryBean> reportList;

	public String getAmount() {
		return amount;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getFree() {
		return free;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public String getPaid() {
		return paid;
	}

	public ArrayList<ReportSummaryBean> getReportList() {
		return reportList;
	}

	public void setReportList(ArrayList<ReportSummaryBean> reportList) {
		this.reportList = reportList;
	}
}
