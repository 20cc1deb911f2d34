/*
 * Gson-mapped table status. num, used and unused are counts kept as strings, and list holds
 * TableItem entries, each with a table name and a status string.
 */
package com.lanrolor.lbh.bean.report;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TableStatusBean {

	/**
	 * Gson leaves this null when the key is absent; setList lets callers replace it after parsing.
	 */
	@SerializedName("list")
	private ArrayList<TableItem> list;
	@SerializedName("num")
	private String num;
	@SerializedName("unused")
	private String unused;
	@SerializedName("used")
	private String used;

	public ArrayList<TableItem> getList() {
		return list;
	}

	public void setList(ArrayList<TableItem> list) {
		this.list = list;
	}

	public String getNum() {
		return num;
	}

	public String getUnused() {
		return unused;
	}

	public String getUsed() {
		return used;
	}

	public static class TableItem {

		@SerializedName("name")
		private String name;
		@SerializedName("status")
		private String status;

		public String getName() {
			return name;
		}

		public String getStatus() {
			return status;
		}
	}
}
