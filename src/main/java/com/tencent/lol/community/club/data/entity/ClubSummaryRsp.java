/*
 * Models the club summary response: a result code, a modify flag, the entity list and the shared
 * tab definitions that setupTabs hands to each non-null entity. It also offers lookups over data:
 * picking the selected or first entity, and taking a window of up to five entities around the
 * selected one. Both lookups skip null entries when choosing the selected or first entity.
 */
package com.tencent.lol.community.club.data.entity;

import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bean：获取战队首页信息
 */
public class ClubSummaryRsp {
    public static final int MODIFY_FLAG_FOLLOW = 1;

    public int result;
    /**
     * 更新标记
     */
    public int modifyFlag;
    public List<ClubSummaryEntity> data;
    /**
     * tab的名字和id
     */
    public List<Tab> array_titles;


    /**
     * 默认第一个
     */
    public ClubSummaryEntity getItemOrFirst(String selectId) {
        // An empty selectId returns the first non-null entity. Otherwise it returns the entity
        // whose id matches, falling back to the first non-null one. Example: entries [null, "a",
        // "b"] with "b" give "b", and with "x" give "a". Null or empty data gives null.
        ClubSummaryEntity result = null;
        if(!ObjectUtils.isEmpty(data)) {
            for (ClubSummaryEntity e: data) {
                if(null == e) {
                    continue;
                }
                if(result == null) {
                    result = e;
                }
                if (!TextUtils.isEmpty(selectId)) {
                    if(TextUtils.equals(selectId, e.id)) {
                        result = e;
                        break;
                    }
                } else {
                    break;
                }
            }

        }
        return result;
    }

    /**
     * An empty type returns early and leaves tabsVO untouched. Otherwise each non-null entity
     * builds its tabs from the same array_titles.
     */
    public void setupTabs(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if(!ObjectUtils.isEmpty(data)) {
            for (ClubSummaryEntity e: data) {
                if(null == e) {
                    continue;
                }
                e.setTabs(array_titles, type);
            }
        }
    }

    /**
     * Returns the matching entity with up to two neighbours on each side, in list order, or null
     * when data is empty or nothing matches. Example: size 6 with a match at index 3 gives indices
     * [1,2,3,4,5], and size 3 with a match at 0 gives [0,1,2]. Neighbours are added as stored,
     * without a null check.
     */
    public List<ClubSummaryEntity> getShow5Items(String selectId) {
        if(!ObjectUtils.isEmpty(data)) {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                ClubSummaryEntity e = data.get(i);
                if(null == e) {
                    continue;
                }

                // 未指定id时以第一个非空项为中心
                if(TextUtils.isEmpty(selectId) || TextUtils.equals(selectId,e.id)) {
                    List<ClubSummaryEntity> items = new ArrayList<>();
                    // 前面两个
                    int front1Index = i - 2;
                    // Two earlier items are taken only when i >= 2; otherwise at most the single
                    // item at i - 1.
                    if(front1Index >= 0) {
                        items.add(data.get(front1Index));
                        items.add(data.get(front1Index + 1));
                    } else {
                        int front2Index = i - 1;
                        if(front2Index>= 0) {
                            items.add(data.get(front2Index));
                        }
                    }

                    // 中间的
                    items.add(e);

                    // 最后面两个
                    int next1Index = i + 2;
                    // The same rule applies on the right: both followers need i + 2 < size;
                    // otherwise only i + 1 is added, if it exists.
                    if(next1Index < size) {
                        items.add(data.get(next1Index - 1));
                        items.add(data.get(next1Index));
                    } else {
                        int next2Index = i + 1;
                        if(next2Index < size) {
                            items.add(data.get(next2Index));
                        }
                    }

                    return items;
                }

            }

        }
        return null;
    }

    public static class Tab {
        public String id;
        public String title;
        public String url;
    }

}
