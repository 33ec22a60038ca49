/*
 * Accepts join bindings as a java.util.List and wraps them in an RPJavaListWrapper for the
 * inherited setter.
 */
package com.lorvotor.controls;

import java.util.List;

public class JavaPagesBindingDefinition
	extends PagesBindingDefinition
{
	public void setJoinBindings(List<PagesJoinBinding> bindings)
	{
		setJoinBindings( new RPJavaListWrapper<PagesJoinBinding>(PagesJoinBinding.class, bindings) );
	}
}
