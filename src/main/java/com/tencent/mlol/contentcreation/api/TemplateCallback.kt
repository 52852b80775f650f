package com.tencent.mlol.contentcreation.api

/** Handed to openTextTemplate for the templates made from the text. */
interface TemplateCallback
