/*
 * Turns a key string into bytes through the RSAKey singleton, reads fields from fixed byte
 * offsets, and accepts the key only if a hash recomputed from those fields equals the stored hash
 * bytes. Each getter decodes and verifies again and maps any failure to -1, while Verify lets
 * decoding exceptions propagate. RSAKey.createInstance must run before this class is first used,
 * because the static field below calls getInstance, which throws when no instance exists.
 */
package com.dalvedex.advm.utilities.keyvalidator;

import java.math.BigInteger;
import java.util.Calendar;

public class KeyValidator {

	private static RSAKey pub = RSAKey.getInstance();

	/**
	 * Multiplies the offset fields as BigIntegers so the product cannot overflow, then folds it to
	 * an int with hashCode, which depends only on the value.
	 */
	private static int getHash(int customerID, int langID, int numLicenses,
			int productID, int featureMask) {

		BigInteger lcid = BigInteger.valueOf(customerID).multiply(
				BigInteger.valueOf(langID + 23L)).multiply(BigInteger.valueOf(13L))
				.multiply(BigInteger.valueOf(numLicenses + 11L)).multiply(
						BigInteger.valueOf(productID + 31L)).multiply(
						BigInteger.valueOf(featureMask + 33L));
		return lcid.hashCode();
	}

	public static int Verify(String cipher) throws Exception {
		return verifyRawID(pub.decode2Bytes(cipher));
	}

	/**
	 * Expects at least 13 bytes; a shorter array throws ArrayIndexOutOfBoundsException, which the
	 * getters catch and Verify does not.
	 */
	private static int verifyRawID(byte[] rawBytesID) {

		short[] rawID = new short[rawBytesID.length];
		for (int i = 0; i < rawID.length; i++) {
			// Bytes become 0..255 first so the shifts below do not sign-extend.
			rawID[i] = unsign(rawBytesID[i]);
		}

		// Big-endian: bytes 0, 0, 1, 2 give 258.
		int customerID = (rawID[0] << 24) + (rawID[1] << 16) + (rawID[2] << 8)
				+ rawID[3];
		int numLicenses = (rawID[4] << 8) + rawID[5];
		int j = rawID[8] << 24;
		int hash = (rawID[6] << 24) + (rawID[7] << 16) + (rawID[8] << 8)
				+ rawID[9];
		short langID = rawID[10];
		short productID = rawID[11];
		short featureMask = rawID[12];
		// Rejects a decode whose customer ID and language are both zero, even when the hash
		// matches.
		if (((customerID | langID) != 0)
				&& (hash == getHash(customerID, langID, numLicenses, productID,
						featureMask))) {
			return numLicenses;
		} else {
			return -1;
		}
	}

	/**
	 * 
	 * @param cipher One of two versions is accepted: "seryyyye" or "ser-yyy-yye"
	 */
	public static int getLanguage(String cipher) {
		try {
			byte[] rawID = pub.decode2Bytes(cipher);
			if (verifyRawID(rawID) == -1) {
				return-1;
			}
			return unsign(rawID[10]);
		} catch (Exception ex) {
			return-1;
		}
	}

	public static int getCustomerID(String cipher) {
		try {
			byte[] rawID = pub.decode2Bytes(cipher);
			if (verifyRawID(rawID) == -1) {
				return-1;
			}
			return (unsign(rawID[0]) << 24) + (unsign(rawID[1]) << 16)
					+ (unsign(rawID[2]) << 8) + unsign(rawID[3]);
		} catch (Exception ex) {
			return-1;
		}
	}

	public static int getLicenses(String cipher) {
		try {
			byte[] rawID = pub.decode2Bytes(cipher);
			if (verifyRawID(rawID) == -1) {
				return-1;
			}
			return (unsign(rawID[4]) << 8) + unsign(rawID[5]);
		} catch (Exception ex) {
			return-1;
		}
	}

	public static int getProductID(String cipher) {
		try {
			byte[] rawID = pub.decode2Bytes(cipher);
			if (verifyRawID(rawID) == -1) {
				return-1;
			}
			return unsign(rawID[11]);
		} catch (Exception ex) {
			return-1;
		}
	}

	public static int getFeatureMask(String cipher) {
		try {
			byte[] rawID = pub.decode2Bytes(cipher);
			if (verifyRawID(rawID) == -1) {
				return-1;
			}
			return unsign(rawID[12]);
		} catch (Exception ex) {
			return-1;
		}
	}

	private static short unsign(byte b) {
		// Maps negative bytes into the upper range, for example -1 to 255.
		return (b < 0 ? (short) (256 + b) : (short) b);
	}

	public static int getDayFromBeg(Calendar c) {
		Calendar c1 = Calendar.getInstance();
		c1.set(1900, 0, 1, 0, 0, 0);
		// Counts whole days since local midnight on 1 Jan 1900, truncating the partial day.
		return ((int) ((System.currentTimeMillis() - c1.getTimeInMillis()) / (1000 * 3600 * 24)));
	}

	public static Calendar getExpirationDate(String cipher) {
		// Treats the value in the customer-ID bytes as a day count from 1 Jan 1900, and Calendar's
		// lenient day-of-month rolls it forward: 0 gives 1 Jan 1900 at 23:59, and the -1 failure
		// value gives 31 Dec 1899.
		int days = getCustomerID(cipher);
		Calendar c1 = Calendar.getInstance();
		c1.set(1900, 0, days + 1, 23, 59, 0);
		c1.set(Calendar.MILLISECOND, 0);
		return c1;
	}

	public static boolean isExpired(String cipher) {
		return getDaysLeft(cipher) < 0;
	}

	public static long getDaysLeft(String cipher) {
		// Both instants are pinned to 23:59:00.000, so the difference is a whole number of days:
		// expiry tomorrow gives 1, today gives 0, and yesterday gives -1, which isExpired treats
		// as expired.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		long today = cal.getTimeInMillis();
		long ciphercal = getExpirationDate(cipher).getTimeInMillis();
		System.out.println("today = " + today);
		System.out.println("cipher = " + ciphercal);
		System.out.println("ciphercal-today" + (ciphercal - today));
		System.out.println("(ciphercal-today)/"
				+ (1000 * 60 * 60 * 24) + " = "
				+ ((ciphercal - today) / (1000 * 60 * 60 * 24)));
		return ((ciphercal - today) / (1000 * 60 * 60 * 24));
	}
}
