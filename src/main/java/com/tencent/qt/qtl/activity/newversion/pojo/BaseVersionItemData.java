/*
 * Holds the fields shared by every version item and lets JSON carrying a "type" tag be read into
 * the hero or skin subclass. Its getters turn missing strings into empty strings, and the total
 * count is overwritten by the paged result's getData after parsing. Equality and hashing use type,
 * version key and item id, so two items matching on those three count as the same item.
 */
package com.tencent.qt.qtl.activity.newversion.pojo;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.TypeAdapterFactory;

public abstract class BaseVersionItemData {
    private static final String TYPE_HERO = "hero";
    private static final String TYPE_SKIN = "skin";
    private String type;
    private String version_name;
    private String version_key;
    private String item_id;

    public String getType() {
        return StringUtils.null2Length0(type);
    }

    public String getVersionName() {
        return StringUtils.null2Length0(version_name);
    }

    public String getItemId() {
        return StringUtils.null2Length0(item_id);
    }

    /**
     * The factory picks a subclass from the "type" field: "hero" maps to HeroVersionItemData and
     * "skin" to SkinVersionItemData. Gson needs it to parse lists of this abstract type, since it
     * cannot create the abstract class itself.
     */
    public static TypeAdapterFactory buildTypeAdapterFactory() {
        return TypeAdapterFactoryBuilder.of(BaseVersionItemData.class, "type")
                .registerSubtype(HeroVersionItemData.class, TYPE_HERO)
                .registerSubtype(SkinVersionItemData.class, TYPE_SKIN);
    }

    private int total_count;

    public int getTotalCount() {
        return total_count;
    }

    public void setTotalCount(int total_count) {
        this.total_count = total_count;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof  BaseVersionItemData)) return false;
        BaseVersionItemData lhs = (BaseVersionItemData)o;
        // Null-safe comparison of three fields; version name and total count are left out, so
        // items that differ only in those are equal.
        return (type == null ? lhs.type == null : type.equals(lhs.type)) &&
                (version_key == null ? lhs.version_key == null : version_key.equals(lhs.version_key)) &&
                (item_id == null ? lhs.item_id == null : item_id.equals(lhs.item_id));
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, combined with the factor 31, so equal items hash
        // alike.
        int hashCode = 0;
        hashCode = 31*hashCode + (type == null ? 0 : type.hashCode());
        hashCode = 31*hashCode + (version_key == null ? 0 : version_key.hashCode());
        hashCode = 31*hashCode + (item_id == null ? 0 : item_id.hashCode());
        return hashCode;
    }
}
