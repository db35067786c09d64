package com.galbenex.budget;

/**
 * One transaction row gathered from several queries, so that the rows can be sorted together by
 * date with Compare and then split back into parallel arrays.
 */
public class Insert {

	private String rowid;
	private String name;
	private String amount;
	private String date;
	private String desc;
	private String catName;
	private int actBal;

	public String getRowid() {
		return rowid;
	}

	public void setRowid(String rowid) {
		this.rowid = rowid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getcatName() {
		return catName;
	}

	public void setcatName(String catName) {
		this.catName = catName;
	}

	public int getactBal() {
		return actBal;
	}
}
