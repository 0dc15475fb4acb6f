package com.dalvedex.advm.planner;

/**
 * Resets the stored language to DEFAULT_LANGUAGE so the next start shows the language dialog.
 */
public class SetLangDefault {
    public SetLangDefault() {
    }
    public static void main(String[] args) {

        Holder h=Holder.getInstance();
        h.getProperty().setLanguage(Holder.DEFAULT_LANGUAGE);
    }
}
