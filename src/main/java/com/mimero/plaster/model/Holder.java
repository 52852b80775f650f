/*
 * Builds reflective metadata for a model class. It records the Binder class named by the class's
 * BindSign annotation, an Attribute for each field marked AttrSign, and an optional holder for its
 * layout parameters. The constructor scans declared fields once. When a sample instance is passed,
 * each attribute's current field value is recorded as its default and the holder is flagged as
 * assigned. Without a sample, setAttributeDefaultValues can fill those defaults later. Attributes
 * whose fields are Reference types carry their own nested Holder, which getAttributeByName
 * searches recursively.
 */
package com.mimero.plaster.model;

import android.text.TextUtils;

import com.mimero.plaster.annotations.AttrSign;
import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.binder.Binder;
import com.mimero.plaster.cells.Box;
import com.mimero.plaster.cells.reference.Reference;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Holder<T> {
    private String clazzName;
    private Class<? extends T> clazz;
    private Class<? extends Binder> binderClazz;
    private List<Attribute> attributes;
    private Holder<Box.BoxParams> layoutHolder;

    private boolean attributeDefaultValueAssigned = false;

    public Holder(String clazzName, Class<? extends T> clazz, Object object) {
        this.clazzName = clazzName;
        this.clazz = clazz;

        // A class without BindSign leaves binderClazz null, and getBinderClazz then returns null.
        final BindSign bindSign = clazz.getAnnotation(BindSign.class);
        if(bindSign != null) {
            binderClazz = bindSign.clazz();
        }

        attributes = createAttributes(clazz, object);
    }

    public String getClazzName() {
        return clazzName;
    }

    public Class<? extends T> getClazz() {
        return clazz;
    }

    public Class<? extends Binder> getBinderClazz() {
        return binderClazz;
    }

    public boolean hasLayoutHolder() {
        return layoutHolder != null;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    /**
     * Returns either the top-level attribute whose name matches, or the top-level attribute whose
     * nested Reference holder contains a match at any depth; it never returns the nested attribute
     * itself. With ignoreCase only the attribute name is lowercased, so refFieldName must be
     * passed in lowercase.
     */
    public Attribute getAttributeByName(String refFieldName, boolean ignoreCase) {
        if(attributes == null) {
            return null;
        }

        final int N = attributes.size();
        for(int i = 0; i < N; i++) {
            Attribute attribute = attributes.get(i);
            if(!TextUtils.isEmpty(refFieldName) && TextUtils.equals(refFieldName, attribute.getName(ignoreCase))) {
                return attribute;
            }

            // The search is depth-first in field order and the first hit wins. A nested match in
            // an earlier field therefore beats a direct match in a later one. An empty or null
            // name never matches directly, but the nested search still runs.
            Holder<Reference> holder = attribute.getHolder();
            if(holder != null) {
                Attribute target = holder.getAttributeByName(refFieldName, ignoreCase);
                if(target != null) {
                    return attribute;
                }
            }
        }
        return null;
    }

    public Holder<Box.BoxParams> getLayoutHolder() {
        return layoutHolder;
    }

    public void setLayoutHolder(Holder<Box.BoxParams> layoutHolder) {
        this.layoutHolder = layoutHolder;
    }

    /**
     * Overwrites each attribute default with the reference object's field values. The holder is
     * marked assigned even when referenceObject is null, in which case no default changes.
     */
    public void setAttributeDefaultValues(Object referenceObject) {
        for(Attribute attribute : getAttributes()) {
            setAttributeDefaultValue(attribute, referenceObject);
        }
        setAttributeDefaultValueAssigned();
    }

    public void setAttributeDefaultValueAssigned() {
        attributeDefaultValueAssigned = true;
    }

    public boolean isAttributeDefaultValueAssigned() {
        return attributeDefaultValueAssigned;
    }

    private List<Attribute> createAttributes(Class<? extends T> clazz, Object referenceObject) {
        List<Attribute> attributes = new ArrayList<>();

        // getDeclaredFields covers only fields declared on this class, not inherited ones.
        for(Field field: clazz.getDeclaredFields()) {
            if(field.isAnnotationPresent(AttrSign.class)) {
                // Makes private fields readable here and for later reflective access through
                // Attribute.getField.
                field.setAccessible(true);

                AttrSign attrSign = field.getAnnotation(AttrSign.class);
                String name = attrSign.name();
                Attribute attribute = new Attribute(name, attrSign.code(), field);
                setAttributeDefaultValue(attribute, referenceObject);
                attributes.add(attribute);
            }
        }

        // The flag is set only when a sample instance supplied real defaults.
        if(referenceObject != null) {
            setAttributeDefaultValueAssigned();
        }
        return attributes;
    }

    private static void setAttributeDefaultValue(Attribute attribute, Object referenceObject) {
        if(referenceObject == null) {
            return;
        }
        try {
            // Reads the field's current value on the reference object. A failed read prints the
            // exception and leaves the previous default in place.
            attribute.setDefaultValue(attribute.getField().get(referenceObject));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
