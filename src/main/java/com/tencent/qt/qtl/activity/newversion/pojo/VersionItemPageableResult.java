/*
 * Wraps one page of version items with a code, a message and a total count, and gives each item
 * that count as the items are read out.
 */
package com.tencent.qt.qtl.activity.newversion.pojo;

import java.util.ArrayList;
import java.util.List;

public class VersionItemPageableResult {
    /**
     * Defaults for a response that lacks these fields: code -1 and an empty message.
     */
    protected int code = -1;
    protected String msg = "";
    protected List<BaseVersionItemData> data = null;
    private int num;

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        if (msg == null) return "";
        return msg;
    }

    @Override
    public String toString() {
        return "PageableResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public int getTotalCount() {
        return num;
    }

    public List<BaseVersionItemData> getData() {
        // Each call copies the non-null items and writes num into each, so every returned item
        // reports the page's total; the items themselves are shared, not copied.
        List<BaseVersionItemData> lst = new ArrayList<>();
        if (null != data) {
            for (BaseVersionItemData item : data) {
                if (null != item) {
                    item.setTotalCount(num);
                    lst.add(item);
                }
            }
        }

        return lst;
    }
}
