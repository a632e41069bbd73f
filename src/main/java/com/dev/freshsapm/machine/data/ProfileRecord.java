/*
 * Four string slots with plain getters and setters and no checks. A slot's number is the column's
 * place in the list above, and one never set reads as null. BirthItem reuses the same four slots.
 */
package com.dev.freshsapm.machine.data;

/**
 * A dashboard row: urut, cif_key, cust_name, delta_saldo.
 */
public class ProfileRecord {
	private String first;
	private String second;
	private String third;
	private String fourth;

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
}
