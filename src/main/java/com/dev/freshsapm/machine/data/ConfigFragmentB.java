/*
 * Holds two short string pieces as public, mutable static fields.
 */
package com.dev.freshsapm.machine.data;

public class ConfigFragmentB {
	public static String fragmentA = "tgc";
	public static String fragmentB = "xy4";
}
