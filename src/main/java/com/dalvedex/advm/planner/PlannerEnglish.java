/*
 * Full-edition launcher that loads the key, sets the English locale, stores language index 0 and
 * makes it the only available index before running the shared startup.
 */
package com.dalvedex.advm.planner;

import com.melnodor.util.runtime.RuntimeOS;
import com.dalvedex.advm.utilities.keyvalidator.RSAKey;

import java.util.Locale;

public class PlannerEnglish {
    public PlannerEnglish() {
    }
    public static void main(String[] args) {
        try {
            RuntimeOS.getInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Any exception from key setup or startup is printed, not rethrown.
        try {

            RSAKey.createInstance("<RSA_KEY_PLACEHOLDER>");
            Holder h = Holder.getInstance();
            Locale.setDefault(Locale.ENGLISH);
            h.setLanguage(0);
            boolean[] pm = {true, false, false, false};
            Holder.setAvailableLanguages(pm);
            Planner.start(args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
