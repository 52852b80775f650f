package com.tencent.qt.qtl.activity.ugc.entity

import com.tencent.info.data.entity.SimpleInfoEntity
import com.tencent.qt.qtl.activity.ugc.data.RecommendTopicBean

//话题推荐
class RecommendTopicEntity : SimpleInfoEntity<RecommendTopicBean>()
