/*
 * Collects the relative request paths of the server endpoints as string constants, so request code
 * names an endpoint instead of repeating a literal. Every value starts with a slash and holds no
 * scheme or host, so it only becomes a full address once joined to a base URL. The paths group by
 * prefix, such as /sdk, /template_create, /template, /music_library, /go and /cmc, which helps
 * when placing a new one.
 */
package com.tencent.icreate.network;

/**
 * All fields are compile-time constants, so the compiler copies their values into the classes that
 * use them. A changed path only takes effect in callers that are recompiled.
 */
public final class UrlConstants {
    /**
     * SDK_INIT, SDK_UIC and AB_TEST are the three paths under the /sdk prefix.
     */
    public final static String SDK_INIT = "/sdk/init";
    public final static String SDK_UIC = "/sdk/uic";

    // 获取上传视频的cos签名和token
    public final static String UPLOAD_COS_SIGN = "/upload_cosSign";
    // 获取腾讯视频token
    public final static String TENCENT_VIDEO_TOKEN = "/tencentVideoToken";

    /**
     * This list sits under /template_create, while RENDER_TEMPLATE_LIST uses /template. They are
     * separate endpoints even though both end in /list, so keep the two apart.
     */
    public final static String HOME_TEMPLATE_LIST = "/template_create/list";

    public final static String RENDER_TEMPLATE_LIST = "/template/list";

    /**
     * Shares the /template_create prefix with HOME_TEMPLATE_LIST and TEMPLATE_CREATE_INFO.
     */
    public final static String TEMPLATE_INSTANTIATE = "/template_create/instantiate";

    public final static String TEMPLATE_CREATE_INFO = "/template_create/info";

    public final static String AIGC_TAG = "/aigc/tag";

    /**
     * Uses the /template prefix like RENDER_TEMPLATE_LIST, not /template_create.
     */
    public final static String TEMPLATE_CATEGORY = "/template/category";

    /**
     * The third path under /sdk, beside SDK_INIT and SDK_UIC.
     */
    public final static String AB_TEST = "/sdk/abtest";

    /** 获取音乐列表 **/
    public final static String MUSIC_LIST = "/music_library/list";
    /** 音乐库-收藏 接口**/
    public final static String MUSIC_LIBRARY_COLLECT = "/music_library/collect";
    /** 获取音乐类目 接口**/
    public final static String MUSIC_CATEGORY = "/bgm/category";

    /** 查询玩家key相关信息 接口*/
    public final static String USER_PROFILE_QUERY = "/go/user_profile/query/user";

    /** 获取灵动眼协议*/
    public static final String GET_MLOL_NEWS_CHALLENGE ="/go/mlol_news/challenge";

    //皮肤模板列表
    public final static String SKIN_TEMPLATES = "/skin_templates/list";

    //视频链接解析接口
    public final static String PARSE_VIDEO_CONTENT = "/go/moments/video/url/parse";

    // 获取PGC视频发布预检查（主要用来检查账户是否具备发布权限）
    public final static String GET_PGC_VIDEO_PRE_CHECK = "/go/pgc/video/pre-check";
    // 视频发布
    public final static String PUBLISH_VIDEO = "/go/pgc/video/publish";
    // 用户预检查 - 更新单个预检查
    public final static String GET_PGC_AUTH_CHECK_BATCH = "/go/pgc/auth/check_batch";
    /***
     * 视频发布+标题
     */
    public final static String PUBLISH_INFO_ADD = "/publish/info";
    // 违规检测
    public final static String UGC_CHECK = "/go/ugc_control/action/check";
    // 获取视频的高光列表
    public final static String GET_HIGHLIGHT_LIST_V2 = "/go/agame/highlight/list_v2";
    // 获取游戏的高光信息
    public final static String GET_HIGHLIGHT_DETAIL ="/go/agame/highlight/detail";
    /* 获取全量theme_id gameId*/
    public final static String GET_MAIN_ROLE_RAW ="/go/account/get_main_role_raw";
    // 精彩集锦列表
    public final static String WONDERFUL_LIST = "/go/highlights/get_video_list";


    // 话题推荐
    public final static String PUBLISH_TOPIC_LIST = "/go/moments/label/search";
    // 默认话题列表
    public final static String PUBLISH_DEFAULT_TOPIC_LIST = "/go/moments/label/list";
    // 新增用户添加的话题
    public final static String PUBLISH_ADD_TOPIC = "/go/moments/label/add";
    // 挑战赛列表
    public final static String PUBLISH_CHALLENGE_LIST = "/challenge/search";
    // 打标
    public final static String GET_LABEL_STAT = "/go/moments/label/stat";

    // 中台话题10个推荐接口
    public final static String TOPIC_RECOMMEND_LIST = "/cmc/topicRecommendList";
    // 中台紫蒙合集创作者列表
    public final static String ZM_MCN_AUTHOR_COLLECTION = "/cmc/zmMcnAuthorCollectionList";
    // 中台是内容类型列表接口
    public final static String ZM_CONTENT_TYPE_LIST = "/cmc/contentTypeList";
    // 中台紫蒙合集接口
    public final static String ZM_ALL_COLLECTION = "/cmc/zmAllCollection";
    // 中台获取游戏列表
    public final static String ZM_K6_GAME_LIST = "/cmc/k6GameList";
    // 中台获取紫蒙话题
    public final static String ZM_PUBLISH_TOPIC_RECOMMEND = "/cmc/zmPublishTopicRecommend";
}
