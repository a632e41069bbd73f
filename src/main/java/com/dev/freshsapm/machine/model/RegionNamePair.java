/*
 * Passes id and name straight to NamePair; adds no state or behaviour.
 */
package com.dev.freshsapm.machine.model;

public class RegionNamePair extends NamePair {
	public RegionNamePair(int id, String name) {
		super(id, name);
	}
}
