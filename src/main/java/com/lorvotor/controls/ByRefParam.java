package com.lorvotor.controls;

/**
 * A class which holds a value type in order to pass a primitive value as a <code>by-ref</code> parameter. 
 */
class ByRefParam<T> { 
    /**
     * The callee writes value and the caller reads it back after the call, giving a by-ref
     * argument.
     */
    public T value = null; 
    public ByRefParam(T val) { value = val; } 
}
