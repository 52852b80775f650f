package com.mimero.plaster.util;

/** Reflection helpers of the layout engine. */
public class Utils {
    /** A new instance by the no-argument constructor; a class without one is a programming error. */
    public static <T> T mustInstance(Class<T> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot instance " + clazz.getName(), e);
        }
    }
}
