package com.tencent.base.apicenter.api

/**
 * Names the actions an ActionHandler class answers: value, plus any in values.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ActionInfo(val value: String = "", val values: Array<String> = [])
