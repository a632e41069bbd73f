/*
 * Holds two one-letter string pieces as public, mutable static fields.
 */
package com.dev.freshsapm.machine.data;

public class ConfigFragmentF {
	public static String fragmentA = "A";
	public static String fragmentB = "p";
}
