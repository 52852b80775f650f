/*
 * Holds an agent's id and two name strings, each nullable and mutable.
 */
package com.tencent.qtl_aicreate.template.model

data class Agent(
    var agent_id: String?,
    var agent_name: String?,
    var agent_name_en: String?
)
