/*
 * Parses a ${...} binding once into a path, an optional operator and a literal, then evaluates it
 * on each bind. The path is walked through JSON objects, maps and JSON arrays. With no operator,
 * the value found is returned; otherwise the result is a Boolean from comparing the value's text
 * with the literal.
 */
package com.mimero.plaster.expression;

import android.text.TextUtils;

import com.mimero.plaster.core.BindContext;
import com.mimero.plaster.model.Operation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * A binding written "${path}" or "${path == value}" (also !=): path is a variable of the bind
 * context followed by keys or indexes, e.g. "${bean.user.name}", "${bean.list.0}".
 */
public class Expression implements Operation {
    private final String path;
    private final String operator;
    private final String literal;

    private Expression(String path, String operator, String literal) {
        this.path = path;
        this.operator = operator;
        this.literal = literal;
    }

    /** The expression in this attribute text; null when the text is a plain value. */
    public static Expression parse(String raw) {
        if (raw == null || !raw.startsWith("${") || !raw.endsWith("}")) {
            return null;
        }
        String body = raw.substring(2, raw.length() - 1).trim();
        for (String op : new String[]{"==", "!="}) {
            int at = body.indexOf(op);
            // Requires text before the operator, so "${==x}" gets no operator and its whole body
            // becomes the path.
            if (at > 0) {
                String literal = body.substring(at + 2).trim();
                // A quoted literal loses its first and last character, e.g. 'on' becomes on; an
                // unquoted literal stays as written.
                if (literal.length() >= 2 && (literal.startsWith("'") || literal.startsWith("\""))) {
                    literal = literal.substring(1, literal.length() - 1);
                }
                return new Expression(body.substring(0, at).trim(), op, literal);
            }
        }
        return new Expression(body, null, null);
    }

    @Override
    public Object bindValue(BindContext context) {
        Object value = resolve(context);
        if (operator == null) {
            return value;
        }
        // A missing or JSON-null value compares as the text null, so ${a == null} is true for it;
        // numbers compare as text, e.g. 3 equals '3'.
        boolean equal = TextUtils.equals(value == null ? "null" : String.valueOf(value), literal);
        return "==".equals(operator) == equal;
    }

    private Object resolve(BindContext context) {
        if (context == null) {
            return null;
        }
        String[] keys = path.split("\\.");
        Object value = context.get(keys[0]);
        // Stops at the first step that gives null, skipping any later keys.
        for (int i = 1; i < keys.length && value != null; i++) {
            value = child(value, keys[i]);
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static Object child(Object value, String key) {
        if (value instanceof JSONObject) {
            return ((JSONObject) value).opt(key);
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).get(key);
        }
        if (value instanceof JSONArray) {
            try {
                // A numeric key indexes the array, e.g. list.0; the key length gives the array's
                // size; any other key gives null.
                return ((JSONArray) value).opt(Integer.parseInt(key));
            } catch (NumberFormatException e) {
                return "length".equals(key) ? ((JSONArray) value).length() : null;
            }
        }
        return null;
    }
}
