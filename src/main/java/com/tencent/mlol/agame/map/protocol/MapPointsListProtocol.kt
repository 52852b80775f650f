/*
 * Builds the JSON body for the map points list request from four strings given at construction;
 * the annotation binds it to that path with the MainThread setting, and replies are typed as
 * ValMapLocationBean.
 */
package com.tencent.mlol.agame.map.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

@Protocol(path = "/go/codev/strategy/map_points_list", thread = ProtocolThread.MainThread)
class MapPointsListProtocol(private val mapId: String,private val heroId: String, private val mapList: String,
                            private val heroList: String) :
        BaseProtocol<ValMapLocationBean>() {
    override fun getProtocolBody(): String {
        val param = JsonObject()

        // Gson's JsonObject keeps insertion order, so hero_id comes before map_id in the sent
        // string.
        param.addProperty("hero_id", heroId)
        param.addProperty("map_id", mapId)
        param.addProperty("map_list", mapList)
        param.addProperty("hero_list", heroList)

        return param.toString()
    }

}
