package com.melnodor.util.runtime;

/**
 * Replaces the missing library class of the same name for RuntimeOS.encode; the work is done
 * by java.util.Base64.
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        // Uses the standard alphabet with padding and no line breaks. A null source throws
        // NullPointerException.
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
