/*
 * Demo launcher with the demo key that sets the English locale, stores language index 0 and allows
 * only that index before the shared startup.
 */
package com.dalvedex.advm.planner;

import com.melnodor.util.runtime.RuntimeOS;
import com.dalvedex.advm.utilities.keyvalidator.RSAKey;

import java.util.Locale;

public class PlannerEnglishDemo {
    public PlannerEnglishDemo() {
    }
    public static void main(String[] args) {
        try {
            RuntimeOS.getInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Exceptions from key setup or startup are printed and not rethrown, so main simply
        // returns.
        try {
            
            RSAKey.createInstance("<RSA_DEMO_KEY_PLACEHOLDER>");
                        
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
