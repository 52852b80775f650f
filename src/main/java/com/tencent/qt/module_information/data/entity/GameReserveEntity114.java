package com.tencent.qt.module_information.data.entity;

import com.tencent.info.data.entity.BigImgBody;
import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Feed card 114: a game to reserve, with its download and reserve data.
 */
public class GameReserveEntity114 extends SimpleInfoEntity<BigImgBody> {
}
