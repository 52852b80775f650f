/*
 * Describes one tool entry by icon, intent and title, all nullable.
 */
package com.tencent.sns.mval.protocol

data class Tool(val icon: String?, val intent: String?, val title: String?)
