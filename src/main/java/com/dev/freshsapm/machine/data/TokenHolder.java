package com.dev.freshsapm.machine.data;

/**
 * Holds the plain CIF of the customer last opened, for the PHR tab.
 */
public class TokenHolder {
	private static TokenHolder instance;

	private String cif;

	public static TokenHolder getInstance() {
		if (instance == null)
			instance = new TokenHolder();
		return instance;
	}

	public String getCif() {
		return cif;
	}

	public void setCif(String cif) {
		this.cif = cif;
	}
}
