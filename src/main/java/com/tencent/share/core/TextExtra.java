package com.tencent.share.core;

/** A text or web page share: the text and the page url. */
public class TextExtra {
    public String text;
    public String url;
}
