package com.mimero.plaster.model;

import com.mimero.plaster.core.BindContext;

/** A value worked out when the layout is bound, from the bind context. */
public interface Operation {
    Object bindValue(BindContext context);
}
