package com.dev.freshsapm.machine.data;

/**
 * Where the detail screens were opened from.
 */
public class Session {
	private static Session instance;

	private String userName = "";
	private String userCode = "";
	private String userToken = "";

	public static Session getInstance() {
		if (instance == null)
			instance = new Session();
		return instance;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
}
