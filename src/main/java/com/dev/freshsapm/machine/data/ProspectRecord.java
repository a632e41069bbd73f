/*
 * Twelve string slots, each with a plain getter and setter and no checks, so a slot never set
 * reads as null. A slot's number is the column's place in the list above, so getFourth gives the
 * customer name and getEighth the last staging.
 */
package com.dev.freshsapm.machine.data;

/**
 * A pipeline row: urut, id, cif_key, cust_name, source_data, product_name, kategori,
 * last_staging, staging_update, leads_id, handphone, telp_rumah.
 */
public class ProspectRecord {
	private String first;
	private String second;
	private String third;
	private String fourth;
	/**
	 * fifth holds source_data and sixth product_name; the category, kategori, sits in seventh,
	 * after the product.
	 */
	private String fifth;
	private String sixth;
	private String seventh;
	private String eighth;
	private String ninth;
	/**
	 * tenth holds leads_id; eleventh and twelfth hold the two phone numbers, handphone before
	 * telp_rumah.
	 */
	private String tenth;
	private String eleventh;
	private String twelfth;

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

	public String getSixth() {
		return sixth;
	}

	public void setSixth(String sixth) {
		this.sixth = sixth;
	}

	public String getSeventh() {
		return seventh;
	}

	public void setSeventh(String seventh) {
		this.seventh = seventh;
	}

	public String getEighth() {
		return eighth;
	}

	public void setEighth(String eighth) {
		this.eighth = eighth;
	}

	public String getNinth() {
		return ninth;
	}

	public void setNinth(String ninth) {
		this.ninth = ninth;
	}

	public String getTenth() {
		return tenth;
	}

	public void setTenth(String tenth) {
		this.tenth = tenth;
	}

	public String getEleventh() {
		return eleventh;
	}

	public void setEleventh(String eleventh) {
		this.eleventh = eleventh;
	}

	public String getTwelfth() {
		return twelfth;
	}

	public void setTwelfth(String twelfth) {
		this.twelfth = twelfth;
	}
}
