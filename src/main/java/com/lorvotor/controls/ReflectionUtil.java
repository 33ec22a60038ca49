/*
 * Builds PropertyInfo objects whose getter and setter closures read and write a class's public
 * fields or its get/set methods through reflection. getProperties gathers distinct names from get
 * and set methods and resolves each with getProperty. getProperty tries public fields first and
 * falls back to public methods. Every closure swallows reflective exceptions: getters then return
 * null and setters do nothing, so a failed access is silent.
 */
package com.lorvotor.controls;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;

class ReflectionUtil {
    public static IEnumerable__1<PropertyInfo> getProperties(Class<?> type){
        List__1<PropertyInfo> props = new List__1<PropertyInfo>(new TypeInfo(PropertyInfo.class));

        // getDeclaredMethods includes non-public methods but not inherited ones, while getProperty
        // only sees public members. A name taken from a private getter can therefore resolve to a
        // PropertyInfo with no getter or setter.
        Method[] methods = type.getDeclaredMethods();
        HashSet<String> foundProps = new HashSet<String>();
        for(Method method: methods)
        {
            // Takes whatever follows the three-letter prefix. For example, getWidth and setWidth
            // both give Width, which the set keeps once.
            if (method.getName().startsWith("get") || (method.getName().startsWith("set"))){
                String name = method.getName().substring(3);
                if (!foundProps.contains(name))
                    foundProps.add(name);
            }
        }        

        // HashSet iteration order is unspecified, so the order of the returned properties can vary
        // between runs.
        for(String name : foundProps)
        {
            props.add(getProperty(type, name));
        }

        return props;    
    }

        /**
         * Resolves fields only. If no public field has this exact name, the result carries just
         * the name, with no type, getter or setter.
         */
        public static PropertyInfo getField(Class<?> type, final String propertyName){
        final PropertyInfo pi = new PropertyInfo();
        pi.setName(propertyName);
        java.lang.reflect.Field[] fields = type.getFields();
        for (java.lang.reflect.Field f : fields) {
            if (f.getName().equals(propertyName)) {
                // setAccessible lets the closures read and write the field even when the declaring
                // class itself is not public.
                f.setAccessible(true);
                pi.setField(f);
                pi.setType(f.getType());                
                // The arguments parameter is ignored. A value of the wrong type raises
                // IllegalArgumentException, which is caught, so the write just doesn't happen.
                pi.setSetter( new PropertyInfoSetter(){

                    @Override
                    public void invoke(Object instance, Object value, Object[] arguments) {
                        try {
                            pi.getField().set(instance, value);
                        }
                        catch(IllegalAccessException | IllegalArgumentException ex){
                        }
                    }                    
                });

                // Returns null on failure, which callers cannot tell apart from a field that holds
                // null. A null instance for an instance field throws NullPointerException, which
                // is not caught.
                pi.setGetter(new PropertyInfoGetter(){
                    @Override
                    public Object invoke(Object instance, Object[] arguments) {
                        Object o;
                        try {
                            o = pi.getField().get(instance);
                        } catch (IllegalAccessException | IllegalArgumentException e) {
                            o = null;
                        }
                        return o;
                    }                    
                });
            }
        }
        return pi;
    }
    
    /**
     * Builds one field-backed entry per public field, including inherited ones, with the same
     * closures as getField. The order follows Class.getFields, which is unspecified.
     */
    public static IEnumerable__1<PropertyInfo> getFields(Class<?> type){
        List__1<PropertyInfo> props = new List__1<PropertyInfo>(new TypeInfo(PropertyInfo.class));

        java.lang.reflect.Field[] fields = type.getFields();
        for(java.lang.reflect.Field field: fields)
        {
            final PropertyInfo pi = new PropertyInfo();
            pi.setName(field.getName());

            field.setAccessible(true);
            pi.setField(field);
            pi.setType(field.getType());                
            pi.setSetter( new PropertyInfoSetter(){

                @Override
                public void invoke(Object instance, Object value, Object[] arguments) {
                    try {
                        pi.getField().set(instance, value);
                    }
                    catch(IllegalAccessException | IllegalArgumentException ex)
                    {
                    }
                }                    
            });

            pi.setGetter(new PropertyInfoGetter(){
                @Override
                public Object invoke(Object instance, Object[] arguments) {
                    Object o;
                    try {
                        o = pi.getField().get(instance);
                    } catch (IllegalAccessException | IllegalArgumentException e) {
                        o = null;
                    }
                    return o;
                }                    
            });

            props.add(pi);
        }
        return props;    
    }
    
    public static PropertyInfo getProperty(Class<?> type, final String propertyName){
        final PropertyInfo pi = new PropertyInfo();
        pi.setName(propertyName);
        // The method lookup below runs only when no public field has this exact name, so a field
        // always wins over accessor methods.
        boolean found = false;
        java.lang.reflect.Field[] fields = type.getFields();
        for (java.lang.reflect.Field f : fields) {
            if (f.getName().equals(propertyName)) {
                found = true;
                f.setAccessible(true);
                pi.setField(f);
                pi.setType(f.getType());                
                pi.setSetter( new PropertyInfoSetter(){

                    @Override
                    public void invoke(Object instance, Object value, Object[] arguments) {
                        try
                        {
                            pi.getField().set(instance, value);
                        }
                        catch(IllegalAccessException | IllegalArgumentException ex)
                        {
                        }
                    }                    
                });

                pi.setGetter(new PropertyInfoGetter(){
                    @Override
                    public Object invoke(Object instance, Object[] arguments) {
                        Object o;
                        try {
                            o = pi.getField().get(instance);
                        } catch (IllegalAccessException | IllegalArgumentException e) {
                            o = null;
                        }
                        return o;
                    }                    
                });
            }
        }        
        if (!found)
        {
            // getMethods sees public methods, including inherited ones. Names must match exactly
            // and case-sensitively, so propertyName Width finds getWidth but not getwidth. When
            // overloads match, each overwrites the previous one, and the last in getMethods order
            // wins.
            Method[] methods = type.getMethods();
            for(Method meth : methods) {
                if (meth.getName().equals("get" + propertyName)) {
                    Method getMethod = meth;
                    getMethod.setAccessible(true);
                    // The type is taken from whichever matching accessor comes last in the loop: a
                    // setter found after the getter replaces it with the setter's first parameter
                    // type.
                    pi.setType(meth.getReturnType());
                    pi.setGetMethod(getMethod);
                    pi.setGetter(new PropertyInfoGetter(){
                        public Object invoke(Object instance, Object[] arguments) {
                            Object o;
                            try {
                                // Non-null arguments are passed as the invoked method's
                                // parameters, and null means a call with no parameters. Exceptions
                                // thrown inside the getter arrive as InvocationTargetException and
                                // also yield null.
                                o = (arguments != null)
                                        ? pi.getGetMethod().invoke(instance, arguments)
                                        : pi.getGetMethod().invoke(instance);
                            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                                o = null;
                            }
                            return o; 
                        }                    
                    });
                }
                if (meth.getName().equals("set" + propertyName)) {
                    Method setMethod = meth;
                    setMethod.setAccessible(true);
                    // Reads the first parameter without a length check, so a set method with no
                    // parameters throws here.
                    pi.setType(meth.getParameterTypes()[0]);
                    pi.setSetMethod(setMethod);
                    pi.setSetter( new PropertyInfoSetter(){
                        public void invoke(Object instance, Object value, Object[] arguments) {
                            try {
                                if (arguments != null) {
                                    // insert value as first and move other items after it
                                    Object newArr[] = new Object[arguments.length + 1];
                                    // For example, value v with arguments [i] invokes the set
                                    // method as (v, i).
                                    newArr[0] = value;
                                    
                                    for(int i=0;i<arguments.length;i++)
                                        newArr[i+1] = arguments[i];

                                    pi.getSetMethod().invoke(instance, newArr);
                                }
                                else
                                    pi.getSetMethod().invoke(instance, value);
                            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {                                
                            }
                        }                    
                    });
                }
            }
        }
        // Returned even when nothing matched, in which case only the name is set.
        return pi;    
    }    
}
