/*
 * Passes id and name straight to NamePair; adds no state or behaviour.
 */
package com.dev.freshsapm.machine.model;

public class GroupNamePair extends NamePair {
	public GroupNamePair(int id, String name) {
		super(id, name);
	}
}
