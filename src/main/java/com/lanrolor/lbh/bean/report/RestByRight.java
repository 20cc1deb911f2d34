/*
 * Holds a brand name, a company name and a store id read from JSON through Gson, each matched by
 * its @SerializedName key and left null when absent. It is Serializable, so it can be passed or
 * stored as a whole.
 */
package com.lanrolor.lbh.bean.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestByRight implements Serializable{

	private static final long serialVersionUID = 1L;

	@SerializedName("brandName")
	private String brandName;
	@SerializedName("compName")
	private String compName;

	@SerializedName("restId")
	private String restId;

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}
}
