/*
 * Replaces every newline with an HTML line break, so "a\nb" becomes "a<br>b".
 */
package com.dalvedex.advm.utilities;

public class String2HTMLBraker
{
	public static String replaceEOLwithBreaks(String text)
	{
		return text.replaceAll("\n", "<br>");
	}
}
