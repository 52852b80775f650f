package com.tencent.qtl_aicreate.template.statecenter

import com.tencent.videocut.reduxcore.StateType

/** State of the template edit page's store. */
class TemplateEditState : StateType
