/*
 * Default base for converters that fills in every IConverter method with a neutral result: convert
 * and getArgs return null, and getType returns 0.
 */
package com.mimero.plaster.annotations.converter;

import com.mimero.plaster.annotations.args.Args;

import java.lang.annotation.Annotation;

public abstract class BaseConverter implements IConverter<Args, Annotation> {
    @Override
    public <T> T convert(String rawValue, Args args) {
        return null;
    }

    @Override
    public Args getArgs(Annotation form) {
        // Subclasses that keep this method get null args, so ConvertWrapper passes null into their
        // convert.
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }
}
