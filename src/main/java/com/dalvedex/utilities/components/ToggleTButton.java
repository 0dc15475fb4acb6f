/*
 * Navigator toggle button that shows a raised etched frame only while selected, and loads its
 * normal, rollover and disabled images from classpath resources named after one file.
 */
package com.dalvedex.utilities.components;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class ToggleTButton
         extends JToggleButton {

   public static String path = "/com/dalvedex/advm/icons/navigator/";

   static final String EXT = ".png", ROLLOVER = "_over.png",
           SELECTED = "_sel.png", DISABLED = "_dis.png";

   /**
    * Every button shares this one border instance; its empty inner part keeps a 9 by 20 pixel
    * margin around the icon.
    */
   static Border sel = BorderFactory.createCompoundBorder(
         BorderFactory.createEtchedBorder(EtchedBorder.RAISED),
         BorderFactory.createEmptyBorder(9,20,9,20));

   public ToggleTButton(){
      super();
      setBorderPainted(false);
      setBorder(sel);
      setFocusable(false);
      setRolloverEnabled(true);
      setOpaque(true);
      // Ties border painting to the selection state, so deselecting hides the frame again; a new
      // button starts unselected with the border unpainted.
      this.addItemListener(new ItemListener(){
         public void itemStateChanged(ItemEvent e) {
            setBorderPainted((e.getStateChange() == ItemEvent.SELECTED));
         }

      });
   }

   public ToggleTButton(String name){
      this();
      setIcon(name);
   }

   /**
    * Relative names resolve under the navigator folder; an unfound normal or rollover image prints
    * the name and stack trace.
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
