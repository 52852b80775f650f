/*
 * Turns image URLs into sized variants by appending a PicSize value as the last path segment, and
 * can remove such a segment again. Absolute URLs change only when isWhitelistedHost matches and
 * the URL has no size or file-extension ending yet, while relative paths go through a format built
 * from the CDN prefix. normalizeToOriginal chains stripSizeSuffix and buildPicUrl to turn a sized
 * URL into its original-size form.
 */
package com.tencent.zm.uploader.utils;

import android.text.TextUtils;

import com.tencent.container.app.AppConfig;
import com.tencent.container.app.AppConfig2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CDNPictureUtils {
    /**
     * Evaluated once when the class loads, so later changes to the CDN switch do not affect it;
     * empty when the switch is off.
     */
    private static final String cdnPrefix = AppConfig2.isCdnEnabled() ? "https://images.example/" : "";

    private static final List<String> sizeSuffixes = new ArrayList<>();

    private static final List<String> domainWhitelist = new ArrayList<>();

    static {
        sizeSuffixes.add("/" + PicSize.Original.size);
        sizeSuffixes.add("/" + PicSize._130.size);
        sizeSuffixes.add("/" + PicSize._150.size);
        sizeSuffixes.add("/" + PicSize._200.size);
        sizeSuffixes.add("/" + PicSize._315.size);
        sizeSuffixes.add("/" + PicSize._480.size);
        sizeSuffixes.add("/" + PicSize._640.size);

        domainWhitelist.add("");
        domainWhitelist.add("");
    }

    public static String toOriginalUrl(String url) {
        return buildPicUrl(url, PicSize.Original);
    }

    public static String toThumbnailUrl(String url) {
        return buildPicUrl(url, PicSize._315);
    }

    /**
     * 获取带cdn处理的图片链接
     */
    public static String buildPicUrl(String url, PicSize size) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // Example with size _315: a whitelisted https URL ending in /p/abc gains a slash and ends
        // in /p/abc/315, while one ending in /480 or in .jpg is returned unchanged.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            if (!isWhitelistedHost(url)) {
                return url;
            }
            if (hasSizeSuffix(url)) {
                return url;
            } else {
                if (!url.endsWith("/")) {
                    url += "/";
                }

                String ret = url + size.size;
                return ret;
            }
        }

        if (!url.endsWith("/")) {
            url += "/";
        }

        if (hasSizeSuffix(url)) {
            return String.format(Locale.US, cdnPrefix + "", url);
        } else {
            String ret = String.format(Locale.US, cdnPrefix + "", url, size.size);
            return ret;
        }
    }

    public static String stripSizeSuffix(String url) {
        // Unlike buildPicUrl, null or empty input gives an empty string rather than the input
        // itself.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.startsWith("http")) {
            return url;
        }
        if (!isWhitelistedHost(url)) {
            return url;
        }
        // At most one trailing segment is removed, and only when it equals a size suffix: a URL
        // ending in /abc/480 becomes one ending in /abc, while /abc/480/315 loses only /315.
        for (String suffix : sizeSuffixes) {
            if (url.endsWith(suffix)) {
                url = url.substring(0, url.lastIndexOf("/"));
                break;
            }
        }
        return url;
    }

    public static String normalizeToOriginal(String url) {

        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (!url.startsWith("http")) {
            return url;
        }

        if (!isWhitelistedHost(url)) {
            return url;
        }

        // Stripping first means a whitelisted URL ending in /p/abc/480 comes out ending in
        // /p/abc/0, because Original has size 0.
        url = stripSizeSuffix(url);

        return buildPicUrl(url, PicSize.Original);
    }

    private static boolean hasSizeSuffix(String url) {
        for (String sizeSuffix : sizeSuffixes) {
            if (url.endsWith(sizeSuffix)) {
                return true;
            }
        }

        // A dot in the last five characters is taken as a file extension, so endings such as .jpg
        // or .jpeg count as already sized.
        if (url.length() > 5 && url.substring(url.length() - 5, url.length()).contains(".")) {
            return true;
        }

        return false;
    }

    /**
     * Matching is a plain substring test on the whole URL, not on a parsed host, and the built-in
     * list is checked before the configured one.
     */
    private static boolean isWhitelistedHost(String url) {
        for (String domain : domainWhitelist) {
            if (url.contains(domain)) {
                return true;
            }
        }

        // The configured list comes from AppConfig with an empty list as default; a null or empty
        // result adds no matches.
        List<String> hosts = AppConfig.getValue("", new ArrayList<>());
        if (hosts != null && !hosts.isEmpty()) {
            for (String host : hosts) {
                if (url.contains(host)) {
                    return true;
                }
            }
        }

        return false;
    }

    public enum PicSize {
        Original(0),
        _130(130),
        _150(150),
        _200(200),
        _315(315),
        _480(480),
        _640(640);

        private int size;

        PicSize(int size) {
            this.size = size;
        }
    }
}
