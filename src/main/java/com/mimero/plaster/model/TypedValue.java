package com.mimero.plaster.model;

/**
 * A value together with the kind its converter gave it (1 colour, 2 drawable id, 3 url, 4 object),
 * for attributes that take more than one kind, such as an image source.
 */
public class TypedValue {
    public final int type;
    private final Object value;

    public TypedValue(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TypedValue && ((TypedValue) o).type == type
                && (value == null ? ((TypedValue) o).value == null : value.equals(((TypedValue) o).value));
    }

    @Override
    public int hashCode() {
        return 31 * type + (value == null ? 0 : value.hashCode());
    }
}
