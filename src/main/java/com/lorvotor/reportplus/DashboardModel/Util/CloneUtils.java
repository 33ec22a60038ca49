/*
 * Copies lists and string-keyed maps into new ArrayList and HashMap containers. Each element or
 * value that implements ICloneable is cloned, and all other objects are put into the copy by
 * reference, so the original and the copy share them.
 */
package com.lorvotor.reportplus.DashboardModel.Util;

import com.lorvotor.reportplus.DashboardModel.ICloneable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloneUtils {
	
	public static <T> List<T> deepCloneList(List<T> list)
			throws CloneNotSupportedException {
		
		List<T> result;
		
		// A null input gives null, not an empty collection, and the same holds in deepCloneMap.
		if (list == null) {
			result = null;
		}
		else {
			result = new ArrayList<T>();
			
			for (T el : list) {
				if (el instanceof ICloneable) {
					result.add((T) ((ICloneable) el).clone());
				}
				else {
					result.add(el);
				}
			}
		}
		
		return result;
	}

	public static Map<String, Object> deepCloneMap(Map<String, Object> map)
			throws CloneNotSupportedException {
		Map<String, Object> result;
		
		if (map == null) {
			result = null;
		}
		else {
			// The copy is a HashMap, so the source map's iteration order is not kept. A
			// CloneNotSupportedException from any value propagates, and the partly built copy is
			// discarded.
			result = new HashMap<String, Object>();
			
			for (String key : map.keySet()) {
				Object value = map.get(key);
				if (value instanceof ICloneable) {
					result.put(key, ((ICloneable) value).clone());
				}
				else {
					result.put(key, value);
				}
			}
		}
		
		return result;
	}

}
