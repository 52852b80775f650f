package com.tencent.qtl_aicreate.template.model

/** Progress of a template render (the state's progress part). */
class RenderProgressData
