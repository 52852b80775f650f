package com.tencent.qt.qtl.game_role

/**
 * A game role as MainRoleManager keeps it per game: its name, area and world, its id and its scene.
 */
class RoleInfo(val roleName: String, val areaId: Int, val worldId: Int) {
    var id: String = ""
    var scene: String = ""

    override fun toString(): String = "RoleInfo(roleName=$roleName, areaId=$areaId, worldId=$worldId, id=$id)"
}
