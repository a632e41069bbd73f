/*
 * A single shared instance, made on the first getInstance call like Session. Each setter writes
 * one slot, and some slots have two getters. getFirst and getStagingId both read first, getSecond
 * and getProductType read second, and getThird and getStagingStage read third, so one setter
 * changes both names.
 */
package com.dev.freshsapm.machine.data;

/**
 * Holds the report tab to open and the pipeline row last selected. The named getters read the
 * positional slots.
 */
public class SessionState {
	private static SessionState instance;

	/**
	 * An int field, so it reads 0 until setCount is called.
	 */
	private int count;
	private String first;
	private String second;
	private String third;
	private String fourth;
	private String fifth;
	private String sixth;
	private String seventh;

	public static SessionState getInstance() {
		if (instance == null)
			instance = new SessionState();
		return instance;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public void setThird(String third) {
		this.third = third;
	}

	public void setFourth(String fourth) {
		this.fourth = fourth;
	}

	public void setFifth(String fifth) {
		this.fifth = fifth;
	}

	public void setSixth(String sixth) {
		this.sixth = sixth;
	}

	public void setSeventh(String seventh) {
		this.seventh = seventh;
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

	public String getStagingId() {
		return first;
	}

	public String getProductType() {
		return second;
	}

	public String getStagingStage() {
		return third;
	}

	/**
	 * Slots four to seven have only named getters: fourth is the primary phone, fifth the CIF,
	 * sixth the CIF key and seventh the secondary phone.
	 */
	public String getPrimaryPhone() {
		return fourth;
	}

	public String getCif() {
		return fifth;
	}

	public String getCifKey() {
		return sixth;
	}

	public String getSecondaryPhone() {
		return seventh;
	}
}
