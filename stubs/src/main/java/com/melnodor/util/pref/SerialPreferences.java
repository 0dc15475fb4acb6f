package com.melnodor.util.pref;

/**
 * Replaces the missing library interface of the same name: the decoded licence key that
 * RuntimeOS puts into the online URL.
 */
public interface SerialPreferences {

	int getProductId();

	int getClientId();

	int getLanguageId();
}
