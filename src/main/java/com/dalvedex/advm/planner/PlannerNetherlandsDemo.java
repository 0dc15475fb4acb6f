/*
 * Demo launcher offering language indices 0 and 2, which runs the shared startup after the key is
 * loaded.
 */
package com.dalvedex.advm.planner;

import com.melnodor.util.runtime.RuntimeOS;
import com.dalvedex.advm.utilities.keyvalidator.RSAKey;

import java.util.Locale;

public class PlannerNetherlandsDemo {
    public PlannerNetherlandsDemo() {
    }

    public static void main(String[] args) {
        try {
            RuntimeOS.getInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {

            RSAKey.createInstance("<RSA_DEMO_KEY_PLACEHOLDER>");

            
            Holder h = Holder.getInstance();
            // Only when the property does not permit the standard edition are the Dutch locale and
            // language index 2 forced; otherwise the stored language is kept.
            if (!h.getProperty().permitStandard()) {
                Locale.setDefault(new Locale("nl", "NL"));
                h.setLanguage(2);
            }
            boolean[] pm = {true, false, true, false};
            Holder.setAvailableLanguages(pm);
            Planner.start(args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
