package com.lorvotor.controls;

import java.util.HashMap;

/**
 * A base class for providing path icon definitions, generally via class
 */
public class PathIconsBase {

   protected HashMap _iconsByKey = new HashMap();
   
   /**
    * Returns null when the key is not registered.
    */
   protected PathIcon checkForIcon(String key) {
      PathIcon toReturn = null;
      
      if (NativeUIUtility.utility().dictionaryContainsKey(_iconsByKey, key)) {
         toReturn = (PathIcon)_iconsByKey.get(key);
      }
      
      return toReturn;
   }
}
