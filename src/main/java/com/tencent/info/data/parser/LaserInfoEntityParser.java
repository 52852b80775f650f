package com.tencent.info.data.parser;

import com.tencent.info.data.FeedDataManager;
import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Parser FeedDataManager registers for its own card type; the card is read as a plain
 * SimpleInfoEntity (header, body map, footer).
 */
public class LaserInfoEntityParser extends FeedDataManager.EntityParser<SimpleInfoEntity> {

    public LaserInfoEntityParser() {
        super(SimpleInfoEntity.class);
    }
}
