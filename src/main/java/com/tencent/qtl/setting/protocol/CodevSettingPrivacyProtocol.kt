package com.tencent.qtl.setting.protocol

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/**
 * Reads the mobile game's privacy settings of the user's role in a scene. The code names no path
 * for it; this one follows the other codev paths.
 */
@Protocol(path = "/go/codev/setting/privacy")
class CodevSettingPrivacyProtocol(scene: String?) : BaseProtocol<CodevSettingPrivacyRsp>(CodevSettingPrivacyReq(scene))
