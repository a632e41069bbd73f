package com.dev.freshsapm.machine.data;

/**
 * Settings for the backend replacement in stubs/: prefixTwo is the base URL (ends with "/", on this
 * machine) and prefixOne the API key. Both can be set as system properties, which the server reads
 * too.
 */
public class AppPackages {
	public static String prefixTwo = System.getProperty("freshsapm.url", "http://127.0.0.1:8765/");
	public static String prefixOne = System.getProperty("freshsapm.apikey", "sapm-local-7q2k9w");
}
