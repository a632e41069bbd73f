package com.dev.freshsapm.machine.model;

/**
 * A lookup option for a spinner: the server id and its label.
 */
public class NamePair {
	private int id;
	private String name;

	public NamePair(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
