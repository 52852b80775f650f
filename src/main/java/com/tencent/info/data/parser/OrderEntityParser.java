package com.tencent.info.data.parser;

import com.tencent.info.data.FeedDataManager;
import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Parser FeedDataManager registers for its own card type; the card is read as a plain
 * SimpleInfoEntity (header, body map, footer).
 */
public class OrderEntityParser extends FeedDataManager.EntityParser<SimpleInfoEntity> {

    public OrderEntityParser() {
        super(SimpleInfoEntity.class);
    }
}
