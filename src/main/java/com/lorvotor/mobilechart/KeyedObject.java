package com.lorvotor.mobilechart;

/**
 * A base class for objects identified by a key.
**/
public class KeyedObject {
		public String key;
	
		/**
		 * This returns a plain KeyedObject, so a subclass copied through createNew needs its own
		 * override.
		 */
		public KeyedObject createNew() {
			return new KeyedObject();
		}
	
		protected void reset() {}
	
		public void copyTo(KeyedObject obj) {
			obj.key = key;
		}
	
		public void transition(KeyedObject other, double fraction) {
		}
	
	
}
