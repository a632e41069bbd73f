/*
 * Five string slots with plain getters and setters and no checks, so a slot never set reads as
 * null. Callers fill them in the column order named above; the agenda tests find a row by matching
 * getThird against the customer name.
 */
package com.dev.freshsapm.machine.data;

/**
 * An agenda row: urut, id, cust_name, waktu, realisasi text.
 */
public class CustomerData {
	private String first;
	private String second;
	private String third;
	private String fourth;
	private String fifth;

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

	public String getFourth() {
		return fourth;
	}

	public void setFourth(String fourth) {
		this.fourth = fourth;
	}

	public String getFifth() {
		return fifth;
	}

	public void setFifth(String fifth) {
		this.fifth = fifth;
	}
}
