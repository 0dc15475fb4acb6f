package com.melnodor.util.pref;

/**
 * Replaces the missing library class of the same name: thrown by IPreferences when a value
 * without default has never been stored.
 */
public class ValueNotSetException extends Exception {

	public ValueNotSetException(String key) {
		super(key);
	}
}
