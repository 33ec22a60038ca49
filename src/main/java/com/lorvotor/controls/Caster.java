package com.lorvotor.controls;

/**
 This is a helper class for casting helpers.
 */
class Caster {
	/**
	 * Returns obj only when it is an instance of targetType, otherwise null. The unchecked cast to
	 * T can still fail where the result is assigned.
	 */
	static public <T> T dynamicCast(Object obj, Class<?> targetType) {
		if (obj == null)
			obj = null;
		else if (!targetType.isInstance(obj))
			obj = null;
		return (T)obj;
	}

	static public <T> T genericDynamicCast(Object obj, TypeInfo info) {
		if (obj == null)
			obj = null;
		else {
			// Objects that carry type parameters must match the whole TypeInfo. All others are
			// checked against the main class only.
			boolean isGenericType = IHasTypeParameters.class.isAssignableFrom(obj.getClass());
			if (isGenericType) {
				IHasTypeParameters gen = (IHasTypeParameters) obj;
				TypeInfo typeInfo = gen.getTypeInfo();
				if (!typeInfo.equals(info))
					obj = null;
			}
			else
				obj = Caster.dynamicCast(obj, info.main);
		}
		return (T)obj;
	}

	//region CLR-subst
	public static boolean areEquivalent(TypeInfo info, Class<?> clss) {
		// only the main classes are compared, type parameters are ignored
		return info.main == clss;
	}
	public static boolean areEquivalent(Class<?> clss, TypeInfo info) {
		return info.main == clss;
	}
	public static boolean areEquivalent(TypeInfo info1, TypeInfo info2) {
		return false;
	}
	//endregion CLR-subst
}
