/*
 * Encrypts and decrypts strings with AES in CBC mode, using a 16-byte key and IV fixed at
 * construction. Encryption appends a seven-character salt derived from the caller's salt and
 * returns Base64 text. Decryption reverses this and cuts seven characters off the end, so both
 * calls need the same salt. The public methods log any failure and rethrow it.
 */
package de.fenrivio.clixMobile.service;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MobileCrypt {

	private byte[] key = null;
	private byte[] iv = null;
	
	public MobileCrypt(String cryptKey, String cryptIV) {
		try {
			// Appending the padding before truncating makes any input, even an empty one, at least
			// 16 characters long, so the key is always 16 bytes and AES-128 is used; longer inputs
			// keep only their first 16 characters.
			String k = cryptKey + "KEY_PADDING_PLACEHOLDER";
			String i = cryptIV + "IV_PADDING_PLACEHOLDER";
			k = k.substring(0,16);
			i = i.substring(0,16);
			this.key = k.getBytes("ASCII");
			this.iv = i.getBytes("ASCII");
		} catch (UnsupportedEncodingException e) {
			Log.d(this.getClass().getSimpleName(), ".constructor(): " + e);
		}
	}

	public String encrypt(String data, String salt) throws Exception {
		try {
			return this._encrypt(data, salt);
		} catch (Exception e) {
			Log.d(this.getClass().getSimpleName(),
					".encrypt: ENCRYPTION FAILED " + e);
			throw e;
		}
	}

	public String decrypt(String data, String salt) throws Exception {
		try {
			return this._decrypt(data, salt);
		} catch (Exception e) {
			Log.d(this.getClass().getSimpleName(),
					".decrypt: DECRYPTION FAILED: cryptedText: '" + data
							+ "' " + e);
			throw e;
		}
	}
		
	private String _encrypt(String data, String salt) throws Exception {
		SecretKeySpec secretKeySpec = new SecretKeySpec(this.key, "AES");
		IvParameterSpec ivSpec = new IvParameterSpec(this.iv);

		String saltedText = data + this.normalizeSalt(salt);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
		byte[] crypt = cipher.doFinal(saltedText.getBytes("UTF-8"));
		String cryptString = Base64.encodeToString(crypt, Base64.DEFAULT);
		return cryptString;
	}

	private String _decrypt(String data, String salt) throws Exception {
		SecretKeySpec secretKeySpec = new SecretKeySpec(this.key, "AES");
		IvParameterSpec ivSpec = new IvParameterSpec(this.iv);
		byte[] crypted = Base64.decode(data, Base64.DEFAULT);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
		// decrypt
		byte[] decrypted = cipher.doFinal(crypted);
		String decryptedString = new String(decrypted, "UTF-8");
		// strip the appended salt
		decryptedString = decryptedString.substring(0, decryptedString.length()
				- this.normalizeSalt(salt).length());
		return decryptedString;
	}
	
	/**
	 * Doubling the salt and adding padding means the cut to seven characters never fails, so the
	 * result is always seven long; for example, "abcd" gives "abcdabc".
	 */
	private String normalizeSalt(String salt) {
		String result = salt + salt + "SALT_PADDING";
		result = result.substring(0, 7);
		return result;
	}
}
