/*
 * Two string slots with plain getters and setters and no checks; a slot never set reads as null.
 */
package com.dev.freshsapm.machine.data;

/**
 * A lookup row: id, name.
 */
public class ContactInfo {
	private String first;
	private String second;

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
}
