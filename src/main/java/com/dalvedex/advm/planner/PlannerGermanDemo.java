/*
 * Demo launcher that stores language index 3 and allows only that index; unlike the English and
 * French launchers it leaves the default locale unchanged.
 */
package com.dalvedex.advm.planner;

import com.melnodor.util.runtime.RuntimeOS;
import com.dalvedex.advm.utilities.keyvalidator.RSAKey;

public class PlannerGermanDemo {
    public PlannerGermanDemo() {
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
            h.setLanguage(3);
            
            boolean[] pm = {false, false, false, true};
            Holder.setAvailableLanguages(pm);
            Planner.start(args);
        
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }
}
