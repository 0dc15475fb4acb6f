/*
 * Linux implementation that reads the shell commands for opening URLs, mail and files from
 * linuxURL.properties in the working directory. If the file cannot be read it falls back to
 * built-in KDE commands. The chosen commands are kept in static fields, so the most recent
 * construction decides them for every instance. Each action runs its command with the target
 * appended.
 */
package com.melnodor.util.runtime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

class MelnodorLinuxImpl extends RuntimeOS {

    static String enviroment;
    static String openURL;
    static String mailto;
    static String launchFile;

    MelnodorLinuxImpl() {
        Properties linuxProps = new Properties();
        try {
            String propFile = System.getProperty("user.dir") + File.separator + "linuxURL.properties";
            System.err.println("linux properties are in " + propFile);
            try (FileInputStream in = new FileInputStream(new File(propFile))) {
                linuxProps.load(in);
            }
        } catch (IOException ex) {
            //Define defaults
            linuxProps.put("linux.enviroment", "kde");
            // These are put only when reading fails; a readable file that lacks some keys falls
            // back to the getProperty defaults below.
            linuxProps.put("kde.openURL", "kfmclient exec");
            linuxProps.put("kde.mailto", "kfmclient exec");
            linuxProps.put("kde.launchFile", "kfmclient exec");
        }

        // Any environment other than kde or gnome reads the other.* commands.
        enviroment = linuxProps.getProperty("linux.enviroment", "kde");
        // Matching ignores case, so linux.enviroment=GNOME selects the gnome.* keys.
        if ("kde".equalsIgnoreCase(enviroment)) {
            openURL = linuxProps.getProperty("kde.openURL", "kfmclient exec");
            mailto = linuxProps.getProperty("kde.mailto", "kfmclient exec");
            launchFile = linuxProps.getProperty("kde.launchFile", "kfmclient exec");
        } else if ("gnome".equalsIgnoreCase(enviroment)) {
            openURL = linuxProps.getProperty("gnome.openURL", "htmlview");
            mailto = linuxProps.getProperty("gnome.mailto", "launchmail");
            launchFile = linuxProps.getProperty("gnome.launchFile", "nautilus");
        } else {
            openURL = linuxProps.getProperty("other.openURL", "htmlview");
            mailto = linuxProps.getProperty("other.mailto", "launchmail");
            launchFile = linuxProps.getProperty("other.launchFile", "nautilus");
        }
        //Print what we found
        System.err.println("enviroment=" + enviroment);
        System.err.println("openURL=" + openURL);
        System.err.println("mailto=" + mailto);
        System.err.println("launchFile=" + launchFile);
    }

    public void runURL(String url) throws IOException {
        System.out.println(openURL + " " + url);
        // exec(String) splits on whitespace, so a multi-word command such as "kfmclient exec"
        // works, and the URL is passed as a separate argument.
        Runtime.getRuntime().exec(openURL + " " + url);
    }

    public void mailTo(String email) throws IOException {
        String emailRequest;
        emailRequest = email.trim().toLowerCase().startsWith("mailto:") ? email : "mailto:" + email.trim();
        Runtime.getRuntime().exec(mailto + " " + emailRequest);
    }

    public void openFile(File f) throws IOException {
        String fpath = f.getAbsolutePath();
        // Splitting lets launchFile carry arguments, while the path goes in as one array element,
        // so spaces in it survive.
        String cmd[] = launchFile.split("\\s");
        String[] execArr = new String[cmd.length + 1];
        for (int i = 0; i < cmd.length; i++) {
            execArr[i] = cmd[i];
        }
        execArr[cmd.length] = fpath;
        Runtime.getRuntime().exec(execArr);
    }
}
