/*
 * Gson asks create about each type it needs, and for the base type this builds one adapter that
 * holds a delegate per registered label. Both directions go through a JSON tree. write serializes
 * with the matching subtype's delegate and then adds the label, while read parses the whole
 * element, looks up the label and hands the tree to that label's delegate. The delegates are
 * collected inside create, so subtypes must be registered before Gson first asks for the base
 * type.
 */
package com.tencent.qt.qtl.activity.newversion.pojo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads a base type as the subtype that its JSON type field names (registerSubtype(class, label));
 * writes a subtype with its label in that field. An unknown label reads as null.
 */
public class TypeAdapterFactoryBuilder<T> implements TypeAdapterFactory {
    private final Class<T> baseType;
    private final String typeFieldName;
    /**
     * LinkedHashMap keeps the registration order, and registering a label twice replaces its
     * subtype; write uses the first label whose class matches.
     */
    private final Map<String, Class<? extends T>> labelToSubtype = new LinkedHashMap<>();

    private TypeAdapterFactoryBuilder(Class<T> baseType, String typeFieldName) {
        this.baseType = baseType;
        this.typeFieldName = typeFieldName;
    }

    public static <T> TypeAdapterFactoryBuilder<T> of(Class<T> baseType, String typeFieldName) {
        return new TypeAdapterFactoryBuilder<>(baseType, typeFieldName);
    }

    public TypeAdapterFactoryBuilder<T> registerSubtype(Class<? extends T> subtype, String label) {
        labelToSubtype.put(label, subtype);
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type) {
        // The raw type must equal the base type exactly; returning null lets Gson choose another
        // adapter for every other type, including subtypes that are asked for directly.
        if (type.getRawType() != baseType) {
            return null;
        }
        final Map<String, TypeAdapter<?>> delegates = new LinkedHashMap<>();
        for (Map.Entry<String, Class<? extends T>> entry : labelToSubtype.entrySet()) {
            // getDelegateAdapter skips this factory, so a subtype's adapter does not loop back
            // into this one.
            delegates.put(entry.getKey(), gson.getDelegateAdapter(this, TypeToken.get(entry.getValue())));
        }
        return (TypeAdapter<R>) new TypeAdapter<Object>() {
            @Override
            public void write(JsonWriter out, Object value) throws IOException {
                for (Map.Entry<String, Class<? extends T>> entry : labelToSubtype.entrySet()) {
                    // The match is on the exact class, so an instance of a subclass of a
                    // registered subtype matches no label and is written as null.
                    if (value != null && entry.getValue() == value.getClass()) {
                        JsonObject object = ((TypeAdapter<Object>) delegates.get(entry.getKey())).toJsonTree(value).getAsJsonObject();
                        // The label is added after the delegate has written, so it replaces any
                        // field of the same name in the subtype's own output.
                        object.addProperty(typeFieldName, entry.getKey());
                        gson.toJson(object, out);
                        return;
                    }
                }
                out.nullValue();
            }

            @Override
            public Object read(JsonReader in) throws IOException {
                JsonElement element = new JsonParser().parse(in);
                JsonElement label = element.isJsonObject() ? element.getAsJsonObject().get(typeFieldName) : null;
                // A missing field, a JSON null, a label that was never registered or an element
                // that is not an object all read as null.
                TypeAdapter<?> delegate = label == null || label.isJsonNull() ? null : delegates.get(label.getAsString());
                return delegate == null ? null : delegate.fromJsonTree(element);
            }
        };
    }
}
