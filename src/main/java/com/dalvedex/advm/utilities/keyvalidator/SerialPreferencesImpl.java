/*
 * Exposes the key fields through the SerialPreferences interface by reading the stored key from
 * IPreferences on every call and passing it to KeyValidator. A single instance is created lazily
 * and no values are cached, so a changed key takes effect immediately.
 */
package com.dalvedex.advm.utilities.keyvalidator;

import com.melnodor.util.pref.IPreferences;
import com.melnodor.util.pref.SerialPreferences;
import com.melnodor.util.pref.ValueNotSetException;

public class SerialPreferencesImpl implements SerialPreferences {
    private static SerialPreferencesImpl instance;

    private SerialPreferencesImpl() {
    }

    public static SerialPreferencesImpl getInstance() {
        if (instance == null)
            instance = new SerialPreferencesImpl();
        return instance;
    }

    /**
     * Returns 0 when no key is stored, but -1 from KeyValidator when a stored key fails to decode
     * or verify, so callers can see either failure value.
     */
    public int getClientId() {
        try {
            return KeyValidator.getCustomerID(IPreferences.getInstance().getCipher());
        } catch (ValueNotSetException ex) {
            return 0;
        }
    }

    /**
     * Same pattern: 0 if the key is unset, -1 if it is invalid.
     */
    public int getFeatureMask() {
        try {
            return KeyValidator.getFeatureMask(IPreferences.getInstance().getCipher());
        } catch (ValueNotSetException ex) {
            return 0;
        }
    }

    /**
     * Returns the language byte of a verified key, 0 if the key is unset, or -1 if it is invalid.
     */
    public int getLanguageId() {
        try {
            return KeyValidator.getLanguage(IPreferences.getInstance().getCipher());
        } catch (ValueNotSetException ex) {
            return 0;
        }
    }

    /**
     * Returns the two-byte license count, with the same 0 and -1 fallbacks.
     */
    public int getLicenses() {
        try {
            return KeyValidator.getLicenses(IPreferences.getInstance().getCipher());
        } catch (ValueNotSetException ex) {
            return 0;
        }
    }

    /**
     * Returns the product byte, with the same 0 and -1 fallbacks.
     */
    public int getProductId() {
        try {
            return KeyValidator.getProductID(IPreferences.getInstance().getCipher());
        } catch (ValueNotSetException ex) {
            return 0;
        }
    }

}
