package com.zaldarex.server.container.server.security.util.password;

import com.zaldarex.server.container.server.security.util.CryptUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A password kept encrypted, and read back when the server connects with it (a database password, an OAuth
 * secret). The form is "{AES}" and the base64 of a random IV and the AES-GCM cipher text. The key is made the
 * first time one is needed and kept in the file {@value #KEY_FILE_NAME} of the server's data folder, which the
 * system property {@value #DATA_FOLDER_PROPERTY} names (default: the folder "data" of the working directory).
 */
public class Password {

	public static final String DATA_FOLDER_PROPERTY = "zaldarex.data";
	public static final String KEY_FILE_NAME = "password.key";

	private static final String PREFIX = "{AES}";
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	/**
	 * Loaded once for the whole JVM and shared by all instances; getKey's class lock guards it.
	 */
	private static Key key;

	private String password;

	public Password() {
	}

	/**
	 * @param encrypted a password in the form {@link #getEncryptedPassword()} gives, or null for none
	 */
	public Password(final String encrypted) throws UnknownAlgorithmException, InvalidPasswordException {
		if (encrypted == null) {
			return;
		}
		// Text without the prefix, a plain-text password included, is refused rather than taken as
		// it is.
		if (!encrypted.startsWith(PREFIX)) {
			throw new UnknownAlgorithmException("The password is not in a known encrypted form", null);
		}
		try {
			final byte[] data = CryptUtils.base64Decode(encrypted.substring(PREFIX.length()));
			// A length of 12 bytes or less leaves no cipher text. Longer data without a whole
			// 16-byte tag fails in doFinal.
			if (data.length <= IV_LENGTH) {
				throw new InvalidPasswordException("The encrypted password is too short", null);
			}
			final Cipher cipher = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_LENGTH));
			// doFinal checks the GCM tag, so damaged text or a different key ends in a
			// GeneralSecurityException here.
			password = new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
			throw new UnknownAlgorithmException("The Java runtime lacks " + TRANSFORMATION, e);
		} catch (IllegalArgumentException | GeneralSecurityException e) {
			throw new InvalidPasswordException("The encrypted password cannot be decrypted", e);
		}
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * @return the password encrypted (each call with a new IV), or null when there is no password
	 */
	public String getEncryptedPassword() throws UnknownAlgorithmException {
		if (password == null) {
			return null;
		}
		final byte[] iv = new byte[IV_LENGTH];
		// A fresh IV for every encryption, since GCM must not reuse an IV under one key. The same
		// password therefore gives a different text on each call.
		new SecureRandom().nextBytes(iv);
		try {
			final byte[] cipherText = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(password.getBytes(StandardCharsets.UTF_8));
			// The layout is the 12-byte IV, then the cipher text with its 16-byte tag. An 8-byte
			// password gives 12 + 8 + 16 = 36 bytes, which is 48 base64 characters after "{AES}".
			final byte[] data = Arrays.copyOf(iv, IV_LENGTH + cipherText.length);
			System.arraycopy(cipherText, 0, data, IV_LENGTH, cipherText.length);
			return PREFIX + CryptUtils.base64Encode(data);
		} catch (GeneralSecurityException e) {
			// A missing algorithm is a GeneralSecurityException too, so every failure here is
			// reported this way.
			throw new UnknownAlgorithmException("The password cannot be encrypted", e);
		}
	}

	private static Cipher cipher(final int mode, final byte[] iv) throws GeneralSecurityException {
		// A new Cipher on each call, as Cipher instances keep state and cannot be shared between
		// threads.
		final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, getKey(), new GCMParameterSpec(TAG_BITS, iv));
		return cipher;
	}

	private static synchronized Key getKey() throws NoSuchAlgorithmException {
		if (key == null) {
			// The property is read only until the key is loaded; changing it later has no effect.
			final File file = new File(System.getProperty(DATA_FOLDER_PROPERTY, "data"), KEY_FILE_NAME);
			try {
				// The key is made only when the file is absent. Deleting the file loses every
				// password encrypted before.
				if (!file.exists()) {
					final KeyGenerator generator = KeyGenerator.getInstance("AES");
					generator.init(128);
					file.getParentFile().mkdirs();
					Files.write(file.toPath(), CryptUtils.base64Encode(generator.generateKey().getEncoded()).getBytes(StandardCharsets.US_ASCII));
					try {
						Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("rw-------"));
					} catch (UnsupportedOperationException e) {
						// not a POSIX file system: the folder's own protection applies
					}
				}
				final String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).trim();
				// A file that is not base64 throws IllegalArgumentException, which is not caught
				// here.
				key = new SecretKeySpec(CryptUtils.base64Decode(text), "AES");
			} catch (IOException e) {
				// The key stays null, so the next call tries again.
				throw new IllegalStateException("Cannot read or make the password key " + file.getAbsolutePath(), e);
			}
		}
		return key;
	}
}
