/*
 * Two short fixed strings, second and third, held in public static fields that are not final.
 */
package com.dev.freshsapm.machine.data;

public class PackageFragmentsFive {
	public static String second = "q7";
	public static String third = "h6";
}
