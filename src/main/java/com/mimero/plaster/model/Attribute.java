/*
 * Describes one annotated field of a model class. It holds the field's declared name, its numeric
 * code, the reflected Field, and a list of converter wrappers built from the field's annotations.
 * When the field's type is a Reference subtype, the constructor instantiates that type and builds
 * a nested Holder for it, so attribute lookups can descend into referenced objects. A default
 * value is stored separately and is filled in from outside through setDefaultValue.
 */
package com.mimero.plaster.model;

import com.mimero.plaster.annotations.FormRegistry;
import com.mimero.plaster.annotations.converter.ConvertWrapper;
import com.mimero.plaster.cells.reference.Reference;
import com.mimero.plaster.util.Utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Attribute {
    private final String name;
    private final int code;
    private final Field field;
    private List<ConvertWrapper> converterChain;
    private Holder<Reference> holder;
    private Object defaultValue;

    public Attribute(String name, int code, Field field) {
        this.name = name;
        this.code = code;
        this.field = field;

        converterChain = createConverterChain(field);

        // The referenced class is instantiated here, when the Attribute is created, not on first
        // use.
        if(Reference.class.isAssignableFrom(field.getType())) {
            final Class<Reference> refClass = (Class<Reference>) field.getType();
            final Object reference = Utils.mustInstance(refClass);
            holder = new Holder<>(refClass.getName(), refClass, reference);
        }
    }

    public String getName() {
        return getName(false);
    }

    /**
     * Lowercases with the default locale when ignoreCase is true. Callers compare the result
     * against their own key unchanged, so that key must already be lowercase for a
     * case-insensitive match.
     */
    public String getName(boolean ignoreCase) {
        if(ignoreCase) {
            return name.toLowerCase();
        } else {
            return name;
        }
    }

    public int getCode() {
        return code;
    }

    public Field getField() {
        return field;
    }

    public Holder<Reference> getHolder() {
        return holder;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public List<ConvertWrapper> getConverterChain() {
        return converterChain;
    }

    private List<ConvertWrapper> createConverterChain(Field field) {
        List<ConvertWrapper> converterWrappers = new ArrayList<>();

        // Reading annotations can throw an Error at runtime. The error is printed and the chain
        // stays empty instead of failing construction.
        Annotation[] annotations = null;
        try {
            annotations = field.getDeclaredAnnotations();
        } catch (Error error) {
            error.printStackTrace();
        }

        if(annotations == null) {
            return converterWrappers;
        }

        final int N = annotations.length;
        for(int i = 0; i < N; i++) {
            // Annotations for which the registry returns null are skipped, so the chain keeps only
            // registered converters, in array order.
            ConvertWrapper converterWrapper = FormRegistry.getConvertWrapper(annotations[i]);
            if (converterWrapper != null) {
                converterWrappers.add(converterWrapper);
            }
        }

        return converterWrappers;
    }
}
