/*
 * Wraps a java.util.List as a JavaListWrapper__1 and puts a new empty ArrayList in place of null,
 * so the wrapper always has a list.
 */
package com.lorvotor.controls;

import java.util.List;

public class RPJavaListWrapper<T> extends JavaListWrapper__1<T> {

	public RPJavaListWrapper(List<T> list) {
		// Without a class argument, the element TypeInfo is Object.
		super(new TypeInfo(Object.class), list == null ? new java.util.ArrayList<T>() : list);
	}

	public RPJavaListWrapper(Class<T> clazz, List<T> list) {
		super(new TypeInfo(clazz), list == null ? new java.util.ArrayList<T>() : list);
	}

}
