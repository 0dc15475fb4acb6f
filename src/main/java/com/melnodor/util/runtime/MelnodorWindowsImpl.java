/*
 * Windows implementation, also used for unrecognised systems, that routes URLs, mailto links and
 * file paths through url.dll's FileProtocolHandler.
 */
package com.melnodor.util.runtime;

import java.io.File;
import java.io.IOException;

class MelnodorWindowsImpl extends RuntimeOS {

    public void runURL(String url) throws IOException {
        Runtime.getRuntime().exec(new String[]{"rundll32", "url.dll,FileProtocolHandler", url});
    }

    public void mailTo(String email) throws IOException {
        String emailRequst = email.trim().toLowerCase().startsWith("mailto:") ? email : "mailto:" + email.trim();
        runURL(emailRequst);
    }

    /**
     * A file is opened by passing its absolute path as the URL.
     */
    public void openFile(File f) throws IOException {
        runURL(f.getAbsolutePath());
    }
}
