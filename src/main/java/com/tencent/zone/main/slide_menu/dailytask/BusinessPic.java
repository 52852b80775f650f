/*
 * Data model for the banner response that Gson parses in MyTaskInfoViewController: a code, a
 * message and a list of pictures. Each picture carries an image URL, a jump URL and an intent.
 * Field names match the JSON keys, and the getters expose them under camel-case names.
 */
package com.tencent.zone.main.slide_menu.dailytask;

import java.util.List;

public class BusinessPic {

    private int code;
    private String msg;
    /**
     * Null when the response has no list; showBanner checks for empty before using it.
     */
    private List<PicData> data;

    public List<PicData> getDataList() {
        return data;
    }

    @Override
    public String toString() {
        return "BusinessPic{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    static public class PicData{

        private String jump_url;
        private String pic_url;
        private String intent;

        public String getJumpUrl() {
            return jump_url;
        }

        /**
         * Tried first when a banner is clicked, with getJumpUrl as the fallback route.
         */
        public String getJumpIntent() {
            return intent;
        }

        public String getPicUrl() {
            return pic_url;
        }

        @Override
        public String toString() {
            return "PicData{" +
                    "jump_url='" + jump_url + '\'' +
                    ", intent='" + intent + '\'' +
                    ", pic_url='" + pic_url + '\'' +
                    '}';
        }
    }
}
