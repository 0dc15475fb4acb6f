/*
 * Mac implementation that hands URLs, mailto links and file paths to the open command.
 */
package com.melnodor.util.runtime;

import java.io.File;
import java.io.IOException;

class MelnodorMacImpl extends RuntimeOS {

    public void runURL(String url) throws IOException {
        System.err.println("Mac osx is goint to open " + url);
        Runtime.getRuntime().exec(new String[]{"open", url});
        System.err.println("Fine I am here");
    }

    public void mailTo(String email) throws IOException {
        // The mailto prefix is added only when it is absent in any case.
        String emailRequst = email.trim().toLowerCase().startsWith("mailto:") ? email : "mailto:" + email.trim();
        runURL(emailRequst);
    }

    public void openFile(File f) throws IOException {
        runURL(f.getAbsolutePath());
    }
}
