package com.tencent.video_center.video_detail_header

import java.io.Serializable

/** The zone a video detail belongs to, as the detail header sends it; nobody reads its fields. */
class ZoneRelate : Serializable
