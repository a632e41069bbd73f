/*
 * Holds four short string pieces as public, mutable static fields, with no logic.
 */
package com.dev.freshsapm.machine.data;

public class ConfigFragmentA {
	public static String fragmentA = "5dz";
	public static String fragmentB = "44";
	public static String fragmentC = "htt";
	public static String fragmentD = "co";
}
