/*
 * Immutable name/value pair that is Serializable and also implements the HttpClient NameValuePair
 * interface, with equality and hashing based on both fields. The two static helpers copy an array
 * or a list of these pairs into a new HttpClient array of BasicNameValuePair objects, keeping
 * length and order.
 */
package com.tencent.zm.uploader.utils;

import java.io.Serializable;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.LangUtils;

public class NameValuePair implements Serializable, org.apache.http.NameValuePair
{
    private static final long serialVersionUID = 1L;
    private final String name_;
    private final String value_;

    public NameValuePair(String name, String value)
    {
        this.name_ = name;
        this.value_ = value;
    }

    @Override
    public String getName() {
        return name_;
    }

    @Override
    public String getValue() {
        return value_;
    }

    @Override
    public boolean equals(Object object)
    {
        // Only instances of this class can be equal, so a BasicNameValuePair with the same name
        // and value gives false, and a null argument fails the instanceof check.
        if (!(object instanceof NameValuePair)) {
            return false;
        }
        final NameValuePair another = (NameValuePair) object;
        // LangUtils.equals treats two nulls as equal, so pairs with null names or values still
        // compare correctly.
        return LangUtils.equals(name_, another.name_) &&
                LangUtils.equals(value_, another.value_);
    }

    @Override
    public int hashCode()
    {
        // The hash mixes name then value, the same fields equals uses, so equal pairs always get
        // equal hashes.
        int hash = LangUtils.HASH_SEED;
        hash = LangUtils.hashCode(hash, name_);
        hash = LangUtils.hashCode(hash, value_);
        return hash;
    }

    public String toString() {
        // Null fields print as "null", e.g. name "a" with a null value gives "a=null".
        return name_ + "=" + value_;
    }

    public static org.apache.http.NameValuePair[] toHttpClient(NameValuePair[] pairs) {
        // Each element becomes a new BasicNameValuePair, so the result does not alias the input
        // objects.
        org.apache.http.NameValuePair[] httpPairs = new org.apache.http.NameValuePair[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            NameValuePair pair = pairs[i];
            httpPairs[i] = new BasicNameValuePair(pair.getName(), pair.getValue());
        }
        return httpPairs;
    }

    public static org.apache.http.NameValuePair[] toHttpClient(List<NameValuePair> pairs) {
        // This does the same conversion as the array overload, reading the list by index.
        org.apache.http.NameValuePair[] httpPairs = new org.apache.http.NameValuePair[pairs.size()];
        for (int i = 0; i < pairs.size(); i++) {
            NameValuePair pair = pairs.get(i);
            httpPairs[i] = new BasicNameValuePair(pair.getName(), pair.getValue());
        }
        return httpPairs;
    }
}
