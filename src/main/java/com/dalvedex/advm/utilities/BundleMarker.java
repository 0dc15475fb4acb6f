/*
 * When the static mark flag is set, returns a new table whose second column is each value wrapped
 * in brackets; otherwise the input itself.
 */
package com.dalvedex.advm.utilities;

public class BundleMarker
{
	public static boolean mark = false;
  public BundleMarker(){}
  public static synchronized Object[][] mark(Object[][] resource)
  {
  	if(mark){
  		Object[][] target = new String[resource.length][resource[0].length];
	  	for(int i = 0; i < resource.length; i++){
	  		target[i][0] = resource[i][0];		
	  		// Only columns 0 and 1 are copied, so a row ("Help", "Help") becomes ("Help",
	  		// "[Help]").
	  		target[i][1] = "[" + resource[i][1] + "]";
	  	}
	  	return target;
  	}else{
  		return resource;
  	}
  }
}
