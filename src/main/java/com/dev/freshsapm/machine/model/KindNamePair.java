/*
 * Passes id and name straight to NamePair; adds no state or behaviour.
 */
package com.dev.freshsapm.machine.model;

public class KindNamePair extends NamePair {
	public KindNamePair(int id, String name) {
		super(id, name);
	}
}
