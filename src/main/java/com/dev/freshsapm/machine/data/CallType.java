package com.dev.freshsapm.machine.data;

/**
 * Lookup codes sent as the type to getlookup.php. Other codes are given as literals: "9"
 * relationship, "11" staging category, "12" staging product.
 */
public class CallType {
	public static String costOfLiving = "1";
	public static String occupation = "2";
	public static String organisation = "3";
	public static String hobby = "4";
	public static String product = "5";
	public static String jabatan = "6";
	public static String callResult = "13";

	public static String cost = costOfLiving;
	public static String pekerjaan = occupation;
	public static String organisasi = organisation;
	public static String typeCode = hobby;
}
