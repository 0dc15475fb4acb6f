/*
 * Demo launcher that loads the demo key and offers language indices 0 to 2 without storing a
 * language, so start() asks for one when none is set.
 */
package com.dalvedex.advm.planner;

import com.melnodor.util.runtime.RuntimeOS;
import com.dalvedex.advm.utilities.keyvalidator.RSAKey;

public class PlannerBelgiumDemo {
    public PlannerBelgiumDemo() {
    }
    public static void main(String[] args) {
        try {
            // A runtime failure is only printed; startup still continues.
            RuntimeOS.getInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            
            RSAKey.createInstance("<RSA_DEMO_KEY_PLACEHOLDER>");
       
            Holder.getInstance();
            boolean[] pm = {true, true, true, false};
            Holder.setAvailableLanguages(pm);
            Planner.start(args);
        
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
