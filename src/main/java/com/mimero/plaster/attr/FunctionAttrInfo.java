/*
 * Evaluates a bound operation against the current bind context and converts the result for its
 * attribute. setContext replaces the context that later run calls read.
 */
package com.mimero.plaster.attr;

import com.mimero.plaster.core.AttributeResolver;
import com.mimero.plaster.core.BindContext;
import com.mimero.plaster.model.Attribute;
import com.mimero.plaster.model.Operation;

public class FunctionAttrInfo {
    private Attribute attribute;
    private Operation operation;
    private BindContext context;

    public FunctionAttrInfo(Attribute attribute, Operation operation, BindContext context) {
        this.attribute = attribute;
        this.operation = operation;
        this.context = context;
    }

    public void setContext(BindContext context) {
        this.context = context;
    }

    public Object run() {
        Object value = operation.bindValue(context);
        // A null bound value skips conversion and is returned as null.
        if (value == null) {
            return null;
        }
        return AttributeResolver.getConvertValue(attribute, value);
    }
}
