/*
 * Passes id and name straight to NamePair; adds no state or behaviour.
 */
package com.dev.freshsapm.machine.model;

public class SectorNamePair extends NamePair {
	public SectorNamePair(int id, String name) {
		super(id, name);
	}
}
