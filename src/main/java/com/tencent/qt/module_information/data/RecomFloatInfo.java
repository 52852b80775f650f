package com.tencent.qt.module_information.data;

/**
 * The floating recommendation banner of a feed list: the picture shown and the uri a tap opens.
 */
public class RecomFloatInfo {

    private String pic;
    private String uri;

    public String getPic() {
        return pic;
    }

    public String getUri() {
        return uri;
    }
}
