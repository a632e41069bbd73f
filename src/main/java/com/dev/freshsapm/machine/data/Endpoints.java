/*
 * Each value is a script name relative to the base URL. A request address is the base, which ends
 * in "/", with one of these added, such as "search.php". The fields are not final, so any class
 * can change them.
 */
package com.dev.freshsapm.machine.data;

/**
 * Script names, appended to AppPackages.prefixTwo.
 */
public class Endpoints {
	public static String getLookup = "getlookup.php";
	public static String detailCustKelolaan = "detailcustkelolaan.php";
	public static String getCustKelolaan = "getcustkelolaan.php";
	public static String getCustProspect = "getcustprospect.php";
	public static String insertCall = "insertcall.php";
	public static String detailCustProspect = "detailcustprospect.php";
	public static String search = "search.php";
	public static String getCustPhr = "getcustphr.php";
	public static String updateDataPekerjaan = "updatedatapekerjaan.php";
	public static String saveProspek = "saveprospek.php";
	public static String updateProspek = "updateprospek.php";
}
