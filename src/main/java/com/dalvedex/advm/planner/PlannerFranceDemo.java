/*
 * Demo launcher that sets the French locale, stores language index 1 and makes it the only
 * available index before the shared startup.
 */
package com.dalvedex.advm.planner;

import com.melnodor.util.runtime.RuntimeOS;
import com.dalvedex.advm.utilities.keyvalidator.RSAKey;

import java.util.Locale;

public class PlannerFranceDemo {
    public PlannerFranceDemo() {
    }

    public static void main(String[] args) {
        // A runtime initialisation failure is printed and startup continues.
        try {
            RuntimeOS.getInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            
            RSAKey.createInstance("<RSA_DEMO_KEY_PLACEHOLDER>");
           
            Holder h = Holder.getInstance();
            Locale.setDefault(Locale.FRENCH);
            h.setLanguage(1);
            boolean[] pm = {false, true, false, false};
            Holder.setAvailableLanguages(pm);
            Planner.start(args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
