/*
 * Pairs a converter with the Args it extracted from an annotation once at construction, so later
 * convert calls reuse those args and only supply the raw string.
 */
package com.mimero.plaster.annotations.converter;

import com.mimero.plaster.annotations.args.Args;

import java.lang.annotation.Annotation;

public class ConvertWrapper {

    private Args args;
    private IConverter converter;

    public ConvertWrapper(IConverter converter, Annotation form) {
        this.converter = converter;
        args = converter.getArgs(form);
    }

    public int getType() {
        return converter.getType();
    }

    public Object convert(String rawValue) {
        return converter.convert(rawValue, args);
    }
}
