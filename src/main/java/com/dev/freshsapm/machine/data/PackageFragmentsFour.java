/*
 * Two short fixed strings, first and second, kept in public static fields that are not final.
 */
package com.dev.freshsapm.machine.data;

public class PackageFragmentsFour {
	public static String first = "m2";
	public static String second = "t1";
}
