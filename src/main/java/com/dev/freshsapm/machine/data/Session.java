/*
 * One shared instance is made on the first getInstance call and then kept in the static field. It
 * holds three strings that start as "" rather than null, so a reader can compare them without a
 * null check.
 */
package com.dev.freshsapm.machine.data;

/**
 * Where the detail screens were opened from.
 */
public class Session {
	private static Session instance;

	private String openedFrom = "";
	private String listCode = "";
	private String customerKind = "";

	public static Session getInstance() {
		if (instance == null)
			instance = new Session();
		return instance;
	}

	public void setOpenedFrom(String openedFrom) {
		this.openedFrom = openedFrom;
	}

	public String getListCode() {
		return listCode;
	}

	public void setListCode(String listCode) {
		this.listCode = listCode;
	}

	public String getCustomerKind() {
		return customerKind;
	}

	public void setCustomerKind(String customerKind) {
		this.customerKind = customerKind;
	}
}
