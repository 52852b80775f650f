/*
 * Treats null, empty and whitespace-only strings as missing. So are the words null, undefined, nil
 * and none.
 */
package com.tencent.kit.dsl

fun String?.isNullOrPlaceholder():Boolean{
    if(this.isNullOrEmpty()){
        return true
    }
    if(this.trim().isEmpty()){
        return true
    }
    // Comparisons ignore case, so "Null" or "nOnE" match too. Padded forms such as " null" do not,
    // because the words are compared untrimmed.
    return this.equals("null", true)
            || this.equals("NULL", true)
            || this.equals("undefined", true)
            || this.equals("UNDEFINED", true)
            || this.equals("nil", true)
            || this.equals("NIL", true)
            || this.equals("none", true)
            || this.equals("NONE", true)
}
