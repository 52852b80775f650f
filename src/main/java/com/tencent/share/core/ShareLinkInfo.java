/*
 * Link pair that LolPostShare sends as its link_uri_h5 and link_uri_qt parameters.
 */
package com.tencent.share.core;

public class ShareLinkInfo {
    public String h5Url;
    public String qtUrl;
}
