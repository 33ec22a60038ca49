/*
 * Describes a generic type at run time by its Class, its type-argument descriptions and optional
 * base types. equals accepts an exact match on class and arguments, or a match against any base
 * type, found by searching baseTypeInfos depth first.
 */
package com.lorvotor.controls;

class TypeInfo {
	public Class<?> main;
	public TypeInfo[] typeParameters;
	public TypeInfo[] baseTypeInfos;

	public TypeInfo(Class<?> main) {
		this.main = main;
	}

	public TypeInfo(Class<?> main, TypeInfo... typeParameters) {
		this.main = main;
		this.typeParameters = typeParameters;
	}

	public TypeInfo(Class<?>main, TypeInfo[] typeParameters, TypeInfo[] baseTypeInfo) {
		this.main =  main;
		this.typeParameters = typeParameters;
		this.baseTypeInfos = baseTypeInfo;
	}
	

	/**
	 * Needs the same Class object, and either both argument arrays null or both the same length
	 * with each pair equal through equals, so base types count there too. new TypeInfo(X) keeps
	 * null arguments, while new TypeInfo(X, new TypeInfo[0]) holds an empty array, and the two do
	 * not match.
	 */
	public boolean isMatch(TypeInfo other) {
		boolean ret = false;
		if (this.main == other.main) {
			if ((this.typeParameters != null || other.typeParameters == null) &&
			    (this.typeParameters == null || other.typeParameters != null)) {
			    if (this.typeParameters == null && other.typeParameters == null) {
					ret = true;
				} else if (this.typeParameters.length == other.typeParameters.length) {
					ret = true;
					for (int i = 0; i < this.typeParameters.length; i++) {
						//check for each type parameter if they match
						
						if (!this.typeParameters[i].equals(other.typeParameters[i])) {
							//not all type arguments match.
							ret = false;
							break;
						}
					}
				}
			}
		}
		
		return ret;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TypeInfo)) {
			return false;
		}
		TypeInfo other = (TypeInfo)o;
		// Only this object's base types are searched, so a.equals(b) can be true while b.equals(a)
		// is false.
		return this.isMatch(other) || (this.baseTypeInfos != null && findMatch(this.baseTypeInfos, other));
	}

	private boolean findMatch(TypeInfo[] toCheck, TypeInfo other) {
		boolean ret = false;
		if(toCheck != null) {
			for(int i = 0; i < toCheck.length; i++) {
				if(toCheck[i].isMatch(other)) {
					ret = true;
					break;
				}
				else if (toCheck[i].baseTypeInfos != null && findMatch(toCheck[i].baseTypeInfos, other)) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}
}
