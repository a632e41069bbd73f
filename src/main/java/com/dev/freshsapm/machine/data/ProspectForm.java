/*
 * Each named setter writes exactly one positional slot, and each getter reads one. The pairs are
 * setUrut to first, setAsOfDate to second, setCif to third, setBranch to fourth, setCustName to
 * fifth, setKeterangan to sixth and setDelta to seventh, so getFifth returns the customer name. No
 * setter checks its value, and a slot never written stays null.
 */
package com.dev.freshsapm.machine.data;

/**
 * A kelolaan row, written by name and read by position (urut, as_of_date, cif_key, branch,
 * cust_name, keterangan, delta).
 */
public class ProspectForm {
	private String first;
	private String second;
	private String third;
	private String fourth;
	private String fifth;
	private String sixth;
	private String seventh;

	public void setUrut(String value) {
		first = value;
	}

	public void setAsOfDate(String value) {
		second = value;
	}

	public void setCif(String value) {
		third = value;
	}

	public void setBranch(String value) {
		fourth = value;
	}

	public void setCustName(String value) {
		fifth = value;
	}

	public void setKeterangan(String value) {
		sixth = value;
	}

	public void setDelta(String value) {
		seventh = value;
	}

	public String getFirst() {
		return first;
	}

	public String getSecond() {
		return second;
	}

	public String getThird() {
		return third;
	}

	public String getFourth() {
		return fourth;
	}

	public String getFifth() {
		return fifth;
	}

	public String getSixth() {
		return sixth;
	}

	public String getSeventh() {
		return seventh;
	}
}
