package com.tencent.share.core;

/** A WeChat mini program share: its path, owner user name, fallback page and program type (0 release, 2 preview). */
public class MiniProgramExtra {
    public String path;
    public String userName;
    public String webpageUrl;
    public int miniProgramType;
}
