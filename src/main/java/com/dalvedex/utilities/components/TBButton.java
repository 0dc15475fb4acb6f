/*
 * Toolbar button that loads its normal, rollover and disabled images from classpath resources
 * derived from one file name, placed under a shared base folder when the name is relative.
 */
package com.dalvedex.utilities.components;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class TBButton
         extends JButton {
   
   public static String path = "/com/dalvedex/advm/icons/";
   
   static final String EXT = ".png", ROLLOVER = "_over.png",
                       SELECTED = "_sel.png", DISABLED = "_dis.png";
   
   public TBButton(){
      super();
      setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
      setFocusable(false);
   }
   
   public TBButton(String name){
      this();
      setIcon(name);
   }
   
   /**
    * Relative names get the static path prefix, so "save.png" loads .../icons/save.png,
    * save_over.png and save_dis.png. A missing normal or rollover image logs the name and skips
    * the rest, while a missing disabled image is ignored.
    */
   public void setIcon(String name){
      if (!name.startsWith("/")){
         name = path+name;
      }
      try {
         setIcon(new ImageIcon(getClass().getResource(name)));
         setRolloverIcon(new ImageIcon(
               getClass().getResource(name.replaceAll(EXT, ROLLOVER))));
         try {
            setDisabledIcon(new ImageIcon(
                  getClass().getResource(name.replaceAll(EXT, DISABLED))));
         } catch (Exception ex){
         }
      } catch (Exception ex){
         System.err.println("Can not find "+name);
         ex.printStackTrace();
      }
   }

   
}
