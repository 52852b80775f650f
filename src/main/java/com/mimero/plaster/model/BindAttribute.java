package com.mimero.plaster.model;

/** An attribute whose value is an expression, and the cell it belongs to. */
public class BindAttribute {
    public final Object target;
    public final Attribute attribute;
    public final Operation operation;

    public BindAttribute(Object target, Attribute attribute, Operation operation) {
        this.target = target;
        this.attribute = attribute;
        this.operation = operation;
    }
}
