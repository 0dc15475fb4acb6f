/*
 * Loads a text resource from the classpath under a shared base path and language folder and
 * returns its contents as one string, or an error message instead of throwing. setPath and setLang
 * change static state that every later call uses.
 */
package com.dalvedex.advm.utilities.file;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class FileUtil {

	private static String path = "/com/dalvedex/advm/txt/";

	private static String lang = "en";

	public static void setPath(String path) {
		FileUtil.path = path;
	}

	public static void setLang(String lang) {
		FileUtil.lang = lang;
	}

	/**
	 * 
	 * @param file
	 *            The name of a text file without path and language code
	 */
	public static String getStringFromFile(String file) {

		if (file == null) {
			return "The file is not specified!";
		}

		StringBuffer txt = new StringBuffer();
		// Builds path, language, slash and name, and appends ".txt" unless the name already ends
		// in .html, .htm, .txt or .rtf (case-insensitive); for example, "help" with the defaults
		// gives "/com/dalvedex/advm/txt/en/help.txt".
		String sUrl = path + lang + (file.startsWith("/") ? "" : "/") + file
				+ (!file.toLowerCase().endsWith(".html")
						&& !file.toLowerCase().endsWith(".htm")
						&& !file.toLowerCase().endsWith(".txt")
						&& !file.toLowerCase().endsWith(".rtf") ? ".txt" : "");
		// A missing resource gives a null URL, so openStream throws, the catch below runs, and the
		// caller gets the "Can't find" message.
		URL url = FileUtil.class.getResource(sUrl);
		// The reader is closed however the read ends.
		try (BufferedReader bufin = new BufferedReader(new InputStreamReader(url
					.openStream(), "ISO_8859_1"))) {
			String s;
			while ((s = bufin.readLine()) != null) {
				// Each line is followed by "\n", so the result uses LF line ends and has a
				// trailing newline.
				txt.append(s);
				txt.append("\n");
			}

		} catch (Exception ex) {
			return "Can't find \n'" + sUrl + "'!";
		}
		return txt.toString();
	}
}
