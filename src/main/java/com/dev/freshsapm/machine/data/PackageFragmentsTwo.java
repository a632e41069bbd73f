/*
 * Two short fixed strings in public static fields: first has three characters, second has two.
 */
package com.dev.freshsapm.machine.data;

public class PackageFragmentsTwo {
	public static String first = "p9x";
	public static String second = "r8";
}
