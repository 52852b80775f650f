package com.tencent.qtl.module_account.game_role.data

/**
 * What a role selector hands back: the chosen role, or null when none was chosen.
 */
class RoleSelectResult(val roleInfo: MainRoleInfo?)
