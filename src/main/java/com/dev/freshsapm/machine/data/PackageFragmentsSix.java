/*
 * Two short fixed strings, first and second, in public static fields; second is a single
 * character.
 */
package com.dev.freshsapm.machine.data;

public class PackageFragmentsSix {
	public static String first = "w4";
	public static String second = "b";
}
