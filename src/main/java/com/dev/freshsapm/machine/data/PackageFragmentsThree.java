/*
 * One short fixed string, second, in a public static field that is not final.
 */
package com.dev.freshsapm.machine.data;

public class PackageFragmentsThree {
	public static String second = "z5";
}
