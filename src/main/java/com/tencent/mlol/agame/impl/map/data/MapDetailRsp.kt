/*
 * Pairs a nullable WrapData payload with a nullable integer result.
 */
package com.tencent.mlol.agame.impl.map.data

data class MapDetailRsp(  val data : WrapData?,
                     val result: Int?)
