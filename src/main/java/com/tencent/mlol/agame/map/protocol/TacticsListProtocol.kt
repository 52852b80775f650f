/*
 * Sends map and hero selections to the tactics list path and expects a ValMapLocationBean back;
 * the four constructor strings are kept and written out as JSON whenever the base class asks for
 * the request body.
 */
package com.tencent.mlol.agame.map.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/**
获取地图的点位信息
 * **/
@Protocol(path = "/go/agame/news/tactics/list", thread = ProtocolThread.MainThread)
class TacticsListProtocol constructor(mapId:String,heroId: String,mapList: String,heroList:String) :
    BaseProtocol<ValMapLocationBean>() {
    private val mapId:String = mapId
    private val heroId:String = heroId
    private val mapList:String = mapList
    private val heroList:String = heroList




    /**
     * Every value is non-null, so all four keys are always present, even when a value is an empty
     * string.
     */
    override fun getProtocolBody(): String {
        return JsonObject().let {
            it.addProperty("hero_id",heroId)
            it.addProperty("map_id",mapId)
            it.addProperty("map_list",mapList)
            it.addProperty("hero_list",heroList)
            it.toString()
        }
    }


}
