package com.tencent.qtl_aicreate.template.statecenter

/** State of the picture-edit detail page (part of PicEditState). */
class DetailFragmentState
