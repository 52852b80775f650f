package com.tencent.community.circle.protocol

/**
 * Answer of RecommendAuthorProtocol: the recommended authors to subscribe to.
 */
class SubscribeRecommendEntity
