package com.dalvedex.advm.xml;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/**
 * Loads XML file
 */

public class XMLLoader {

    /**
     * Returns null when the resource is missing or unreadable.
     */
    public static String loadXML( String name ) {
		URL url = XMLLoader.class.getResource(name);
		System.out.println("name="+name+" class="+XMLLoader.class+" url"+(url == null ? null : url.getPath()));
      if (url == null){
         return null;
      }
      String content = null;
      // Read through the URL itself, to the end of the text, and closed afterwards.
      try (Reader fr = new InputStreamReader(url.openStream())) {
         StringBuffer sb = new StringBuffer();
         char[] cbuf = new char[4096];
         for (int n; (n = fr.read(cbuf)) > 0;)
            sb.append(cbuf, 0, n);
         content = sb.toString();
      } catch (IOException e) {
      }
      return content;
    }
}
