/*
 * Parses feed JSON into typed BaseEntity objects through one shared instance that keeps a map from
 * layout-type key to EntityParser. Both parseList and parseEntity route each object into
 * parseFeed, which reads feedBase.layoutType, gets a parser from getParser, hands it the whole
 * object as a string and keeps the result only if isValid passes. Accepted entities are then
 * tagged through putExtraInfo with insert rules and a creation time. The map is filled in the
 * private constructor, and a key holds one parser, so a later registration replaces the earlier
 * one.
 */
package com.tencent.info.data;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.common.log.Logger2;
import com.tencent.info.data.entity.BaseEntity;
import com.tencent.info.data.entity.SimpleInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedDataManager {
    private Map<String, EntityParser> parsers = new HashMap<>();

    public static FeedDataManager getInstance() {
        return SingletonHolder.instance;
    }

    private FeedDataManager() {
        // parsers
        parsers.put("dynamic_type", new EntityParser<SimpleInfoEntity.DynamicEntity>(SimpleInfoEntity.DynamicEntity.class) {
            @Override
            public SimpleInfoEntity.DynamicEntity parse(String data) throws Exception {
               return parseDynamic(data);
            }

            public SimpleInfoEntity.DynamicEntity parseDynamic(String data) throws Exception {
                JSONObject json = new JSONObject(data);
                // A non-empty localData string is parsed in place of the whole object, and
                // whichever text was parsed ends up on the entity's localData field.
                String localData = json.optString("localData");
                if (!TextUtils.isEmpty(localData)) {
                    data = localData;
                }
                SimpleInfoEntity.DynamicEntity dynamicEntity = super.parse(data);
                dynamicEntity.localData = data;
                return dynamicEntity;
            }

        });
        // Each class is wrapped in a plain Gson-backed EntityParser; the two registerParser calls
        // further down supply custom parser classes instead.
        this.registerEntityClass("", SimpleInfoEntity.NormalInfoEntity.class);
        this.registerEntityClass("", SimpleInfoEntity.BigImglInfoEntity.class);
        this.registerEntityClass("", SimpleInfoEntity.ThreeImgInfoEntity.class);
        this.registerEntityClass("", SimpleInfoEntity.PlainTextInfoEntity.class);
        this.registerEntityClass("", SimpleInfoEntity.VideoWhiteEntity.class);
        this.registerEntityClass("", SimpleInfoEntity.MultiChatRoomInfoEntity.class);
        this.registerEntityClass("", SimpleInfoEntity.MultiChatRoomInfoEntity212.class);
        this.registerEntityClass("", SimpleInfoEntity.GalleryMediaInfoEntity213.class);
        this.registerEntityClass("", SimpleInfoEntity.GalleryMediaInfoEntity214.class);
        this.registerEntityClass("", SimpleInfoEntity.GalleryInfoEntity.class);
        this.registerEntityClass("", SimpleInfoEntity.DataStationGalleryInfoEntity.class);
        this.registerEntityClass("", SimpleInfoEntity.CommonEntranceInfoEntity.class);
        this.registerEntityClass("", SimpleInfoEntity.ActivityCenterInfoEntity.class);
        this.registerParser("", new com.tencent.info.data.parser.OrderEntityParser());
        this.registerParser("", new com.tencent.info.data.parser.LaserInfoEntityParser());
        this.registerEntityClass("", SimpleInfoEntity.KingCommentMarqueeInfoEntity.class);
        this.registerEntityClass("", SimpleInfoEntity.ItemGroup2InfoEntity.class);
        this.registerEntityClass("", SimpleInfoEntity.ItemGroup3InfoEntity.class);
        this.registerEntityClass("", SimpleInfoEntity.BigTextVideoInfoGroupEntity.class);
        this.registerEntityClass("", SimpleInfoEntity.TextVideoInfoGroupEntity.class);
    }

    /**
     * Needs both a non-empty key and a non-null class; otherwise nothing is registered.
     */
    public void registerEntityClass(final String typeKey, Class<? extends BaseEntity> clz) {
        if (!TextUtils.isEmpty(typeKey) && clz != null) {
            registerParser(typeKey, new EntityParser(clz));

        }
    }

    public void registerParser(String typeKey, EntityParser<? extends BaseEntity> parser) {
        if (!TextUtils.isEmpty(typeKey) && parser != null) {
            parsers.put(typeKey, parser);
        }
    }


    /**
     * layoutType must be non-null because startsWith is called on it directly; parseFeed meets
     * this since optString does not return null. Null comes back when no parser is stored for the
     * key.
     */
    public EntityParser getParser(String layoutType) {
        if (layoutType.startsWith("")) {
            layoutType = "";
        }
        if (!TextUtils.isEmpty(layoutType)) {
            return parsers.get(layoutType);
        }
        return null;
    }

    /**
     * No insert rules: isInsertItem is false and createTime is -1, so neither insertType nor
     * createTime is added.
     */
    public List<BaseEntity> parseList(JSONArray jsonArray) {
        return parseList(jsonArray, false,null,-1,-1);

    }

    /**
     * Never returns null; a null or empty array gives an empty list. Elements that are not objects
     * or that parseFeed rejects are dropped, so the result may be shorter than the input.
     */
    public List<BaseEntity> parseList(JSONArray jsonArray,boolean isInsertItem,String scope,int distance,long createTime) {
        List<BaseEntity> result = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            final int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                BaseEntity infoEntity = parseFeed(jsonArray.optJSONObject(i),isInsertItem,scope,distance,createTime);
                if (infoEntity != null) {
                    result.add(infoEntity);
                }
            }
        }
        return result;
    }

    public BaseEntity parseEntity(String json) {
        try {
            JSONObject feedObj = new JSONObject(json);
            return parseEntity(feedObj);
        } catch (Exception e) {
            Logger2.exception(e);
        }
        return null;

    }

    public BaseEntity parseEntity(JSONObject feedObj) {
        return parseFeed(feedObj, false,null,0,0);
    }

    /**
     * Null when the object or its feedBase is missing, no parser matches, parsing throws, or
     * isValid fails; each of these except a missing object or feedBase also logs a parse-failed
     * line.
     */
    private BaseEntity parseFeed(JSONObject feedObj,boolean isInsertItem,String scope,int distance,long createTime) {
        if (feedObj != null) {
            JSONObject feedBase = feedObj.optJSONObject("feedBase");
            if (feedBase != null) {
                String layoutType = feedBase.optString("layoutType");
                FeedDataManager manager = FeedDataManager.getInstance();
                EntityParser parser = manager.getParser(layoutType);
                if (parser != null) {
                    try {
                        String objStr = feedObj.toString();
                        BaseEntity dataEntity = parser.parse(objStr);
                        if (dataEntity != null && dataEntity.isValid()) {
                            //给解析后的对象，先暂存是否需要插入item列表的属性
                            if (isInsertItem) {
                                applyInsertType(dataEntity, scope, distance);
                            }

                            if(createTime > 0){
                                dataEntity.putExtraInfo("createTime",createTime);
                            }

                            Logger2.log("LegoDataManager", "j_g_n_s_d_c parse success layoutType" + layoutType);

                            // For layout type 203 only, feedNews.body is re-serialized with Gson
                            // and logged; any exception here is caught below and the entity is
                            // dropped.
                            if (TextUtils.equals(layoutType, "203")) {
                                JSONObject newsJsonObject = feedObj.optJSONObject("feedNews");
                                JSONObject bodyJsonObject =  newsJsonObject.optJSONObject("body");
                                String bodyJson = GsonUtils.toJson(bodyJsonObject);
                                Logger2.log("LegoDataManager", "203 :" + bodyJson);
                            }

                            return dataEntity;
                        } else {
                            Logger2.log("LegoDataManager", "j_g_n_s_d_c parse failed invalid data:" + objStr);
                        }
                    } catch (Exception e) {
                        Logger2.exception(e);
                    }
                }
                Logger2.log("LegoDataManager", "j_g_n_s_d_c parse failed layoutType" + layoutType);
            }
        }
        return null;
    }

    /**
     * The entity's own feedBase wins over the caller: a non-empty feedBase.scope replaces scope,
     * and a positive feedBase.distance replaces distance.
     */
    private void applyInsertType(BaseEntity dataEntity, String scope, int distance) {

        if (dataEntity.feedBase != null ) {
            if (!TextUtils.isEmpty(dataEntity.feedBase.scope)) {
                scope = dataEntity.feedBase.scope;
            }

            if (dataEntity.feedBase.distance > 0) {
                distance = dataEntity.feedBase.distance;
            }
        }
        //如果scope为空，则走平台规则
        if (!TextUtils.isEmpty(scope)) {
            // global gives insertType 3; distance gives 1 and also stores the distance. For
            // example, a null caller scope with feedBase scope distance and distance 5 stores
            // insertType 1 and distance 5.
            switch (scope) {
                case "global":
                    dataEntity.putExtraInfo("insertType", 3);

                    break;
                case "distance":
                    //"scope": "distance" //按照distance下发的距离进行插入
                    dataEntity.putExtraInfo("insertType", 1);
                    dataEntity.putExtraInfo("distance", distance);

                    break;
                default:
                    // position defaults to -1 in FeedBase, so a card without a position gets
                    // insertType 0, while position 3 gives 2; a missing scope takes the same path
                    // below.
                    if (dataEntity.feedBase != null && dataEntity.feedBase.position >-1) {
                        dataEntity.putExtraInfo("insertType", 2);
                    } else {
                        dataEntity.putExtraInfo("insertType", 0);
                    }
                    break;
            }
        } else {

            if (dataEntity.feedBase != null && dataEntity.feedBase.position >-1) {
                dataEntity.putExtraInfo("insertType", 2);
            } else {
                dataEntity.putExtraInfo("insertType", 0);
            }
        }
    }



    /**
     * Maps a JSON string onto entityClass with Gson; subclasses override parse for custom handling
     * and can call super.parse for the plain mapping.
     */
    public static class EntityParser<Entity extends BaseEntity> {
        private Class<Entity> entityClass;

        public EntityParser(Class<Entity> clz) {
            entityClass = clz;
        }

        /**
         * Null when no class is set or the content is empty; Gson errors propagate to the caller.
         */
        public Entity parse(String content) throws Exception {
            if (entityClass != null && !TextUtils.isEmpty(content)) {
                return GsonUtils.fromJson(content, entityClass);
            }
            return null;
        }

    }

    /**
     * The JVM creates the instance, and with it every constructor registration, on the first
     * getInstance call, and class initialization runs only once.
     */
    private static class SingletonHolder {
        private static final FeedDataManager instance = new FeedDataManager();
    }
}
