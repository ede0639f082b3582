/*
 * Encrypts a user email password with the system key from BaseCryptographyUtils after encoding it
 * as UTF-8, and returns null both for input that StringUtils.notEmpty rejects and for encryption
 * failure.
 */
package com.lorvemex.mfc.user.util;

import com.lorvemex.core.cryptography.BaseCryptographyUtils;
import com.lorvemex.core.cryptography.CryptographyException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;

import java.nio.charset.StandardCharsets;

public class UserXSLTTransformUtils {

	private static final Logger logger = Logger.getLogger(UserXSLTTransformUtils.class);

	/**
	 * Encrypts the given password using the system key. Returns null if the
	 * password is empty or encryption fails.
	 */
	public static byte[] encryptUserEmailPassword(String userEmailPassword) {
		byte[] encryptedPassword = null;

		if (StringUtils.notEmpty(userEmailPassword)) {
			try {
				encryptedPassword = BaseCryptographyUtils
						.encryptUsingSystemKey(userEmailPassword.getBytes(StandardCharsets.UTF_8));
			} catch (CryptographyException ce) {
				// The exception is logged and then swallowed, so a caller cannot tell a failure
				// from empty input by the result alone.
				logger.log(1000, "Failed to encrypt user email password using system key.");
			}
		}

		return encryptedPassword;
	}
}
