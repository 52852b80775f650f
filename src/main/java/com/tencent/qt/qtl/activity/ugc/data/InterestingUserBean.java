package com.tencent.qt.qtl.activity.ugc.data;

import java.util.Map;

/**
 * A user recommended to follow; is_vip is 1 for certified users.
 */
public class InterestingUserBean {
    public String uuid;
    public String nick;
    public String logo_url;
    public int is_vip;
    public String auth_desc;
    public Map<String, Object> recomm_info;
}
