/*
 * Holds four short string pieces as public static fields; nothing here joins them.
 */
package com.dev.freshsapm.machine.data;

public class ConfigFragmentC {
	public static String fragmentA = "qR";
	public static String fragmentB = "nd";
	public static String fragmentC = "ps://";
	public static String fragmentD = "m.o";
}
