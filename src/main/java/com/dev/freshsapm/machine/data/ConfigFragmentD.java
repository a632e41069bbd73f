/*
 * Holds two short string pieces as public, mutable static fields only.
 */
package com.dev.freshsapm.machine.data;

public class ConfigFragmentD {
	public static String fragmentA = "ix";
	public static String fragmentB = "1b";
}
