/*
 * Mac launcher that sets the menu-bar properties before any window exists, asks for a language
 * when none is stored, then loads the key and runs the shared startup. Unlike the other launchers
 * it sets neither a language nor a list of available languages.
 */
package com.dalvedex.advm.planner;

import com.melnodor.util.pref.IPreferences;
import com.melnodor.util.pref.ValueNotSetException;
import com.melnodor.util.runtime.RuntimeOS;
import com.dalvedex.advm.utilities.keyvalidator.RSAKey;

public class PlannerMAC {
    public PlannerMAC() {
    }

    public static void main(String[] args) {
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        System.setProperty("apple.awt.showGrowBox", "false");

        try {
            RuntimeOS.getInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //DIALOG выбор языка ...
        //если свойство не определено => диалог выбора...
        try {
            // Called only to test whether a language is stored; ValueNotSetException opens the
            // dialog, polled every half second until it reports closed.
            IPreferences.getInstance().getLanguage();
        } catch (ValueNotSetException e) {
            //вызываем диалог выбора языка...
            LanguageFrame lf = new LanguageFrame();
            lf.setVisible(true);
            while (!lf.closed) {
                try {
                    Thread.sleep(500);
                } catch (Exception ex) {
                }
            }
        }


        try {
            
            RSAKey.createInstance("<RSA_KEY_PLACEHOLDER>");
          
            Planner.start(args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
