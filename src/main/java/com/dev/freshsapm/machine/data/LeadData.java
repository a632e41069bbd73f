package com.dev.freshsapm.machine.data;

/**
 * A list row: kelolaan rows hold cif_key, cust_name, branch_name; prospect rows hold id, cust_name, usia.
 */
public class LeadData {
	private String first;
	private String second;
	private String third;

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public String getThird() {
		return third;
	}

	public void setThird(String third) {
		this.third = third;
	}
}
