package com.tencent.qt.module_information.data.parser;

import com.tencent.info.data.FeedDataManager;
import com.tencent.qt.module_information.data.entity.UgcEntity701;

/**
 * Card 706 carries a user post in the same form as card 701 and is shown as one.
 */
public class UgcParser706 extends FeedDataManager.EntityParser<UgcEntity701> {

    public UgcParser706() {
        super(UgcEntity701.class);
    }
}
