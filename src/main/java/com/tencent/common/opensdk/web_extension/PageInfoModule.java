package com.tencent.common.opensdk.web_extension;

import java.util.Map;

/**
 * What a web page tells about itself (title, author, picture, navigation background...), for the
 * page that shows it to listen to.
 */
public class PageInfoModule {

    public interface PageInfoListener {
        void onPageInfoChange(PageInfo pageInfo);
    }

    public static class PageInfo {
        public String url;
        public String title;
        public String content;
        public String thumbUrl;
        public boolean isVideo;
        public boolean portrait;
        public String commentId;
        public String authorUuid;
        public Map<String, Object> reportInfo;
        public String navBackgroundImageUrl;
        /** "1" hides the line under the title bar. */
        public String isHideLine;
    }
}
