/*
 * Holds five short string pieces as public static fields, with no methods or logic of their own.
 */
package com.dev.freshsapm.machine.data;

public class ConfigFragmentE {
	public static String fragmentA = "tW1";
	public static String fragmentB = "39";
	public static String fragmentC = "mR";
	public static String fragmentD = "sap";
	public static String fragmentE = "fa.s";
}
