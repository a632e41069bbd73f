/*
 * Setters are named after server fields, while getters read by position: setAsOfDate fills first,
 * setStagingName second, setNominal third, setNoAplikasi fourth and setNoCif fifth. Changing one
 * setter's slot without its getter mixes up the columns.
 */
package com.dev.freshsapm.machine.data;

/**
 * A staging detail row, written by name and read by position in the same order.
 */
public class ProspectDetail {
	private String first;
	private String second;
	private String third;
	private String fourth;
	private String fifth;

	public void setAsOfDate(String value) {
		first = value;
	}

	public void setStagingName(String value) {
		second = value;
	}

	public void setNominal(String value) {
		third = value;
	}

	public void setNoAplikasi(String value) {
		fourth = value;
	}

	public void setNoCif(String value) {
		fifth = value;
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
}
