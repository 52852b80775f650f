package com.mimero.plaster.compat;

import com.mimero.plaster.core.BindContext;
import com.mimero.plaster.model.ArrayInt;

import java.util.LinkedHashMap;
import java.util.Map;

/** The cells of a shown layout whose bound attributes are to be set on their views. */
public class BindGroup {
    final Map<Object, ArrayInt> changed = new LinkedHashMap<>();
    BindContext bindContext;

    public void add(Object cell, int code, BindContext context) {
        bindContext = context;
        ArrayInt codes = changed.get(cell);
        if (codes == null) {
            codes = new ArrayInt();
            changed.put(cell, codes);
        }
        codes.add(code);
    }

    public Map<Object, ArrayInt> getChanged() {
        return changed;
    }

    public BindContext getBindContext() {
        return bindContext;
    }
}
