package com.dalvedex.advm.xml;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;

/**
 * Loads XML file
 */

public class XMLLoader {

    /**
     * Returns null when the resource is missing or unreadable; the reader is left open.
     */
    public static String loadXML( String name ) {
		URL url = XMLLoader.class.getResource(name);
		System.out.println("name="+name+" class="+XMLLoader.class+" url"+(url == null ? null : url.getPath()));
      if (url == null){
         return null;
      }
      // Only works when the resource is a plain file on disk, not inside a jar.
      File f = new File(url.getPath());
      String content = null;
      try {
         FileReader fr = new FileReader(f);
         int length = (int) f.length();
         char[] cbuf = new char[length];
         // A single read may return fewer chars than the file length, leaving the rest of the
         // buffer as zero chars.
         fr.read(cbuf);
         content = new String(cbuf);
      } catch (IOException e) {
      }
      return content;
    }
}
