package com.dev.freshsapm.machine.data;

/**
 * Holds the plain CIF of the customer last opened, for the PHR tab.
 */
public class TokenHolder {
	private static TokenHolder instance;

	private String token;

	public static TokenHolder getInstance() {
		if (instance == null)
			instance = new TokenHolder();
		return instance;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
