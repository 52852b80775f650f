package com.mimero.plaster.core;

import android.text.TextUtils;

import com.mimero.plaster.annotations.converter.ConvertWrapper;
import com.mimero.plaster.expression.Expression;
import com.mimero.plaster.model.Attribute;
import com.mimero.plaster.model.BindAttribute;
import com.mimero.plaster.model.Holder;
import com.mimero.plaster.model.TypedValue;
import com.mimero.plaster.model.XmlAttributes;
import com.mimero.plaster.util.LogUtils;
import com.mimero.plaster.util.Utils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Sets a cell's fields from its layout element: plain values through the field's converters at
 * once, "${...}" expressions kept to be bound against data later.
 */
public class AttributeResolver {
    private static final String TAG = "AttributeResolver";

    public static void resolveAttribute(Object target, Holder<?> holder, AttributeRaw raw, XmlAttributes xml) {
        if (target == null || holder == null || raw == null) {
            return;
        }
        for (Attribute attribute : holder.getAttributes()) {
            if (attribute.getHolder() != null) {
                resolveReference(target, attribute, raw, xml);
                continue;
            }
            String name = attribute.getName();
            String text = TextUtils.isEmpty(name) ? null : raw.get(name);
            if (text == null) {
                continue;
            }
            Expression expression = Expression.parse(text);
            if (expression != null) {
                if (xml != null) {
                    xml.getBindAttributes().add(new BindAttribute(target, attribute, expression));
                }
            } else {
                Object value = getConvertValue(attribute, text);
                setValue(target, attribute, value);
                // A value the layout gives goes to the view even when it is the field's default.
                if (value != null && xml != null) {
                    xml.getCodes().add(attribute.getCode());
                }
            }
        }
    }

    /** A Reference field is made only when the element gives one of the reference's attributes. */
    private static void resolveReference(Object target, Attribute attribute, AttributeRaw raw, XmlAttributes xml) {
        Object reference = Utils.mustInstance(attribute.getField().getType());
        XmlAttributes nested = new XmlAttributes();
        resolveAttribute(reference, attribute.getHolder(), raw, nested);
        if (nested.getCodes().size() > 0 && setValue(target, attribute, reference) && xml != null) {
            xml.getCodes().add(attribute.getCode());
        }
    }

    /**
     * The field value for a raw value: text goes through the converter chain (the first converter
     * that gives a value wins); values from bound data, and values with no attribute to convert
     * for, are taken as they are.
     */
    public static Object getConvertValue(Attribute attribute, Object value) {
        if (!(value instanceof String) || attribute == null) {
            return value;
        }
        List<ConvertWrapper> chain = attribute.getConverterChain();
        if (chain == null || chain.isEmpty()) {
            return value;
        }
        boolean typed = attribute.getField().getType() == TypedValue.class;
        for (ConvertWrapper wrapper : chain) {
            Object converted = wrapper.convert((String) value);
            if (converted != null) {
                return typed ? new TypedValue(wrapper.getType(), converted) : converted;
            }
        }
        return null;
    }

    /**
     * Sets the field, fitting numbers and text to its type (null clears an object field); false when
     * the value is null for a number field, does not fit, or is what the field holds already.
     */
    public static boolean setValue(Object target, Attribute attribute, Object value) {
        if (value == null && attribute.getField().getType().isPrimitive()) {
            return false;
        }
        Field field = attribute.getField();
        Class<?> type = field.getType();
        try {
            Object fitted = value;
            if ((type == int.class || type == Integer.class) && value instanceof Number) {
                fitted = ((Number) value).intValue();
            } else if ((type == float.class || type == Float.class) && value instanceof Number) {
                fitted = ((Number) value).floatValue();
            } else if ((type == String.class || type == CharSequence.class) && value != null && !(value instanceof CharSequence)) {
                fitted = String.valueOf(value);
            } else if (type == boolean.class && value instanceof String) {
                fitted = Boolean.parseBoolean((String) value);
            }
            Object old = field.get(target);
            if (old != null && old.equals(fitted)) {
                return false;
            }
            field.set(target, fitted);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "set " + attribute.getName() + " = " + value, e);
            return false;
        }
    }
}
