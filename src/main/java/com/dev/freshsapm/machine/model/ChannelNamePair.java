/*
 * Passes id and name straight to NamePair; adds no state or behaviour.
 */
package com.dev.freshsapm.machine.model;

public class ChannelNamePair extends NamePair {
	public ChannelNamePair(int id, String name) {
		super(id, name);
	}
}
