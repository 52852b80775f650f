/*
 * Immutable holder for an event's title, place, description, time range and alarm fields.
 */
package com.tencent.chat_room.proto

data class ClubSubscribleBean(
    val alarmOffset : String,
    val description : String,
    val startDate : Long,
    val endDate : Long,
    val eventId : String,
    val hasAlarm : String,
    val location : String,
    val title : String
)
