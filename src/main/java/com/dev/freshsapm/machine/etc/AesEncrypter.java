/*
 * Encrypts short strings with AES in CBC mode under a fixed key and IV, and renders the result as
 * hex text. The constructor builds the key spec, the IV spec and the Cipher once. encrypt pads its
 * input with spaces to whole 16-byte blocks, because the cipher adds no padding of its own. toHex
 * turns the resulting bytes into text that can be sent as a request value.
 */
package com.dev.freshsapm.machine.etc;

import com.dev.freshsapm.machine.data.ConfigFragmentA;
import com.dev.freshsapm.machine.data.ConfigFragmentB;
import com.dev.freshsapm.machine.data.ConfigFragmentC;
import com.dev.freshsapm.machine.data.ConfigFragmentD;
import com.dev.freshsapm.machine.data.ConfigFragmentE;
import com.dev.freshsapm.machine.data.ConfigFragmentF;
import com.dev.freshsapm.machine.data.PackageFragmentsFive;
import com.dev.freshsapm.machine.data.PackageFragmentsFour;
import com.dev.freshsapm.machine.data.PackageFragmentsOne;
import com.dev.freshsapm.machine.data.PackageFragmentsSix;
import com.dev.freshsapm.machine.data.PackageFragmentsThree;
import com.dev.freshsapm.machine.data.PackageFragmentsTwo;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncrypter {
	private String ivLiteral = "IV_PLACEHOLDER";
	// IV and key are assembled from fragments kept in separate classes
	private String ivString = PackageFragmentsOne.second + PackageFragmentsTwo.first + PackageFragmentsFour.first
			+ PackageFragmentsFive.second + PackageFragmentsSix.first + ConfigFragmentA.fragmentB
			+ ConfigFragmentC.fragmentB + ConfigFragmentF.fragmentB;
	private String keyLiteral = "KEY_PLACEHOLDER";
	private String keystring = PackageFragmentsTwo.second + PackageFragmentsThree.second + PackageFragmentsFour.second
			+ PackageFragmentsFive.third + PackageFragmentsSix.second + ConfigFragmentE.fragmentB
			+ ConfigFragmentB.fragmentB + ConfigFragmentD.fragmentA;
	private IvParameterSpec iv;
	private SecretKeySpec keyspec;
	private Cipher cipher;

	public AesEncrypter(){
		iv = new IvParameterSpec(ivString.getBytes());
		keyspec = new SecretKeySpec(keystring.getBytes(), "AES");
		try {
			// "AES/CBC/NoPadding" accepts only input whose length is a multiple of 16 bytes, which
			// is why encrypt pads first. If the lookup fails, the error is only printed and cipher
			// stays null.
			cipher = Cipher.getInstance("AES/CBC/NoPadding");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Emits two lowercase hex digits per byte. Masking with 0xFF maps negative bytes into 0–255,
	 * and the "0" prefix keeps values below 16 at two digits, so bytes {0x0A, -1} give "0aff". A
	 * null array gives null and an empty array gives "".
	 */
	public static String toHex(byte[] buf) {
		if (buf == null)
			return null;
		String result = "";
		for (int i = 0; i < buf.length; i++) {
			if ((buf[i] & 0xFF) < 16)
				result += "0" + Integer.toHexString((buf[i] & 0xFF));
			else
				result += Integer.toHexString(buf[i] & 0xFF);
		}
		return result;
	}

	private static String padWithSpaces(String str) {
		// Counts bytes in the default charset, not chars. A remainder of 0 still gives n = 16, so
		// aligned input gains a full block: 2 bytes gets 14 spaces to reach 16, and 16 bytes gets
		// 16 spaces to reach 32.
		int n = 16 - str.getBytes().length % 16; // get the byte length to the multiple of 16
		for (int i = 0; i < n; i++) {
			str += " ";
		}
		return str;
	}

	// pads the text with spaces to a multiple of 16 and encrypts it with the key
	public byte[] encrypt(String str) throws Exception {
		if (str == null || str.length() == 0)
			throw new Exception("Empty string");

		try {
			// Initialising before every doFinal with the same key and IV starts each call from the
			// same state, so equal inputs always produce equal ciphertext.
			cipher.init(Cipher.ENCRYPT_MODE, keyspec, iv);
			return cipher.doFinal(padWithSpaces(str).getBytes());
		} catch (Exception e) {
			throw new Exception("[encrypt] " + e.getMessage());
		}
	}

}
