package com.melnodor.util.runtime;

import com.melnodor.util.pref.IPreferences;
import com.melnodor.util.pref.SerialPreferences;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Intemediate class between operation system and MelnoDor
 *One instance class which depends on some key words returned
 * by os.name property reurn object which best fits for current system.
 *Class is intended to provide some specific actions which are operation
 *system dependent
 */
public abstract class RuntimeOS {

    private static RuntimeOS instance = null;
    /**
     * Read once when the class loads, so later Locale changes do not affect it. The language in
     * openMelnodorOnline, by contrast, is read on each call.
     */
    private static String defaultLocaleCountry = Locale.getDefault().getISO3Country();
    private static IPreferences prefs = IPreferences.getInstance();
    private static SerialPreferences serailPrefs;

    RuntimeOS() {
    }

    /**
     * One instance method which return RuntimeOS object which fits best
     * for current system.
     * The operation system is determined by analising java System.getProperty("os.name")
     * returned String
     * If os.name does not match distributed impelemations return Windows specific
     * last chance
     * @return RuntimeOS object which fits for current system
     */
    public static RuntimeOS getInstance() {
        // Created on the first call and then reused. Any os.name not matched below falls back to
        // the Windows implementation.
        if (instance == null) {
            String os = System.getProperty("os.name");
            System.err.println(os);
            if (os.startsWith("Windows")) {
                instance = new MelnodorWindowsImpl();
            } else if (os.startsWith("Mac OS")) {
                instance = new MelnodorMacImpl();
            } else if (os.startsWith("Linux")) {
                instance = new MelnodorLinuxImpl();
            } else {
                instance = new MelnodorWindowsImpl();//Last chance Windows
            }
        }
        return instance;
    }

    /**
     * Open URI with specified url in user default browser
     * @param url URI specification
     * @throws IOException thrown if process could not be constructed to perform action
     */
    public abstract void runURL(String url) throws IOException;

    /**
     * Trigger user email client with url "mailto:"+email which will represent
     * user TOade field
     * @param email the destination mail represented with ussual format
     * nick@mail.dom
     * @throws IOException thrown if process could not be constructed to perform action
     */
    public abstract void mailTo(String email) throws IOException;

    /**
     * Open file with the application associated with it by the OS
     * @param f File to be lanched to open with associated with OS application
     * @throws IOException thrown if process could not be constructed to perform action
     */
    public abstract void openFile(File f) throws IOException;

    /**
     * Opening some section of the online site. This method automatcaly addes
     * current java.util.Locale language iso two letters code, the default
     * country, the program node name from IPreferences and, if serial
     * preferences are set, an encoded uid
     */
    public void openMelnodorOnline(String section) throws IOException {
        Locale l = Locale.getDefault();
        System.out.println("openMelnodorOnline");
        System.out.println("product name : " + prefs.getProgramNode());
        System.out.println("language     : " + l.getLanguage());
        System.out.println("section      : " + section);
        System.out.println("country      : " + defaultLocaleCountry);
        // The uid parameter is added only when serial preferences have been set.
        String uid = "";
        if (getSerialPrefs() != null) {
            uid = "&uid=" + encode(
                    getSerialPrefs().getProductId(),
                    getSerialPrefs().getClientId(),
                    getSerialPrefs().getLanguageId());
        }
        // The parameters are concatenated as they are, without URL encoding.
        String url = "http://www.product-site.example/bonline.php?product=" + prefs.getProgramNode() + "&section=" + section + "&lang=" + l.getLanguage() + "&country=" + defaultLocaleCountry + uid;
        System.err.println("opened url - > " + url);
        runURL(url);
    }

    /**
     * Writes a static field, so the value is shared by every instance.
     */
    public void setSerailPrefs(SerialPreferences serailPrefs) {
        RuntimeOS.serailPrefs = serailPrefs;
    }

    public SerialPreferences getSerialPrefs() {
        return serailPrefs;
    }

    /**
     * The byte is sign-extended, so a negative byte gives eight hex digits; for example -1 gives
     * "ffffffff".
     */
    public static String ss(byte b) {
        return Integer.toHexString((int) b);
    }

    /**
     * Builds "productId#clientId_languageId" (3, 42, 1 gives "3#42_1") in the platform charset. It
     * then inverts every bit of each byte and Base64-encodes the result.
     */
    private static String encode(int productId, int clientId, int langaugeId) {
        String send = "" + productId + "#" + clientId + "_" + langaugeId;
        byte[] array = send.getBytes();
        // invert every bit of each byte
        for(int i = 0; i < array.length; i++) {
            array[i]=(byte)(array[i]^0xffffffff);
        }
        return Base64.encodeBytes(array);
    }
    public static void main(String[] s) {
    }
}
