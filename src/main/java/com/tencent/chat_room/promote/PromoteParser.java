/*
 * Turns the promotion endpoint's JSON text into a PromoteResponse holding a code, a message and a
 * list of items. parse reads the top-level fields with lenient opt getters and maps each entry of
 * the data array through PromoteItem.fromJson. Only unparseable top-level text throws. Each item
 * records its creation time so that formatCountDown can measure the time remaining from when it
 * was parsed.
 */
package com.tencent.chat_room.promote;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播页推广位解析
 */
public class PromoteParser {

    public PromoteResponse parse(String data) throws Exception {
        PromoteResponse ret = new PromoteResponse();

        JSONObject resultObject = new JSONObject(data);

        // Missing fields fall back to the opt defaults: code becomes 0 and msg becomes an empty
        // string.
        ret.code = resultObject.optInt("code");
        ret.msg = resultObject.optString("msg");
        JSONArray bodyArray = resultObject.optJSONArray("data");

        // If data is absent or is not an array, items stays empty.
        if (null != bodyArray) {
            for (int i = 0; i < bodyArray.length(); i++) {
                // A non-object entry yields null, which fromJson turns into a default item, so
                // items always matches the array length.
                JSONObject itemObj = bodyArray.optJSONObject(i);
                ret.items.add(PromoteItem.fromJson(itemObj));
            }
        }
        return ret;
    }

    public static class PromoteItem {
        public int type;
        public String title;
        public String jumpUri;
        public String image;
        public String taskId;
        public int countDown;
        public int ecode; // 用于上报
        public int position; // 用于标记位置
        public String roomId;
        public int bannerId; // 用于上报
        public int actionId;// 用于上报

        // 用于测出来本地显示的倒计时时间
        public long startTime = System.currentTimeMillis();

        /**
         * countDown is in seconds, as formatCountDown scales it by 1000.
         */
        public boolean isCountingDown() {
            return countDown > 0;
        }

        /**
         * Remaining time is countDown minus the time elapsed since startTime, which was set when
         * the item was created.
         */
        public String formatCountDown() {
            // 无倒计时时不显示时间
            if (countDown <= 0) {
                return null;
            }

            // Example: countDown 125 read 5 s ago gives 120 s left, so min 2 and sec 0 print as
            // "02:00".
            long timeSpan = (countDown * 1000 + startTime - System.currentTimeMillis()) / 1000;
            // An expired countdown also returns null, so callers cannot tell it apart from having
            // no countdown.
            if (timeSpan > 0) {
                int min = (int) (timeSpan / 60);
                int sec = (int) timeSpan % 60;
                String result;
                // Minutes and seconds below 10 are zero-padded, so 65 s prints "01:05"; 100
                // minutes or more print all digits.
                if (min < 10) {
                    result = "0" + min;
                } else {
                    result = "" + min;
                }

                result += ":";

                if (sec < 10) {
                    result += "0" + sec;
                } else {
                    result += sec;
                }
                return result;
            }

            return null;
        }

        /**
         * A null object yields an item with zero ints and null strings; missing keys give 0 or an
         * empty string. jumpUri comes from the "intent" key.
         */
        public static PromoteItem fromJson(JSONObject itemObj) {
            PromoteItem item = new PromoteItem();
            if (itemObj != null) {
                item.type = itemObj.optInt("type");
                item.title = itemObj.optString("title");
                item.jumpUri = itemObj.optString("intent");
                item.image = itemObj.optString("image");
                item.taskId = itemObj.optString("taskid");
                item.countDown = itemObj.optInt("count_down");
                item.ecode = itemObj.optInt("ecode");
                item.position = itemObj.optInt("position");
                item.roomId = itemObj.optString("room_id");
                item.bannerId = itemObj.optInt("banner_id");
                item.actionId = itemObj.optInt("action_id");
            }
            return item;
        }

        @Override
        public String toString() {
            // This text appears when PromoteViewModel logs the item list, and it includes only
            // type, title, jump uri, image and countdown.
            return "PromoteEntity.Param{" +
                    "type='" + type + '\'' +
                    ", title='" + title + '\'' +
                    ", jumpUri='" + jumpUri + '\'' +
                    ", image='" + image + '\'' +
                    ", count_down='" + countDown + '\'' +
                    '}';
        }
    }

    public static class PromoteResponse {
        public int code;
        public String msg;
        /**
         * Created empty and only appended to by parse, so it is never null.
         */
        public List<PromoteItem> items = new ArrayList<>();
    }
}
