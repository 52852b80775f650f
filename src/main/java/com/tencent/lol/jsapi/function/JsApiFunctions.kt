/*
 * Calendar work for pages, run through the content resolver's CalendarContract tables on the
 * calling thread. Each function wraps its work in answer, which sends a returned JSONObject to
 * onSuccess. A null result, or any exception such as a missing calendar permission, goes to
 * onError instead. Callers therefore get one callback per call.
 */
package com.tencent.lol.jsapi.function

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import com.tencent.common.log.Logger
import com.tencent.web_extension.callback.JsCallback
import org.json.JSONObject
import java.util.TimeZone

/**
 * Native functions pages call: calendar events (add, read, delete) in the device's first calendar.
 * The event is given as {title, description, startTime, endTime} (milliseconds); an add answers
 * {code: 0, eventId}, a read {code: 0, eventId, title, description, startTime, endTime}.
 */
object JsApiFunctions {

    @JvmStatic
    fun addCalendarEvent(context: Context, data: JSONObject, callback: JsCallback) = answer(callback) {
        // The Calendars query has no filter or sort and only its first row is used. If there is no
        // calendar, or the cursor is null, the call ends in onError.
        val calendarId = context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI,
            arrayOf(CalendarContract.Calendars._ID), null, null, null)?.use { if (it.moveToFirst()) it.getLong(0) else null }
            ?: return@answer null
        // optLong gives 0 when startTime is missing.
        val start = data.optLong("startTime")
        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, data.optString("title"))
            put(CalendarContract.Events.DESCRIPTION, data.optString("description"))
            put(CalendarContract.Events.DTSTART, start)
            // A missing endTime falls back to the start, e.g. startTime 1000 alone makes an event
            // from 1000 to 1000.
            put(CalendarContract.Events.DTEND, data.optLong("endTime", start))
            // The provider rejects event inserts without a time zone, so the device's default zone
            // is given.
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        val uri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values) ?: return@answer null
        // parseId reads the new row's id from the last path segment of the returned uri; it is
        // sent back as a string.
        JSONObject().put("code", 0).put("eventId", ContentUris.parseId(uri).toString())
    }

    @JvmStatic
    fun getCalendarEvent(context: Context, eventId: String, callback: JsCallback) = answer(callback) {
        // toLong throws on a non-numeric id, which answer turns into onError.
        val uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId.toLong())
        context.contentResolver.query(uri, arrayOf(CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND), null, null, null)?.use {
            // Columns are read by position in projection order: title, description, start, end. An
            // id with no row gives null and so onError.
            if (!it.moveToFirst()) null else JSONObject().put("code", 0).put("eventId", eventId)
                .put("title", it.getString(0)).put("description", it.getString(1))
                .put("startTime", it.getLong(2)).put("endTime", it.getLong(3))
        }
    }

    @JvmStatic
    fun deleteCalendarEvent(context: Context, data: JSONObject, callback: JsCallback) = answer(callback) {
        // A missing eventId gives an empty string, whose toLong throws and ends in onError.
        val uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, data.optString("eventId").toLong())
        // Deleting zero rows, e.g. for an unknown id, counts as failure.
        if (context.contentResolver.delete(uri, null, null) > 0) JSONObject().put("code", 0) else null
    }

    /** The block's result goes to onSuccess; null (nothing done) or an exception to onError. */
    private fun answer(callback: JsCallback, block: () -> JSONObject?) {
        val result = try {
            block()
        } catch (e: Exception) {
            // Logged and swallowed here; the page sees only onError.
            Logger.logException(e)
            null
        }
        if (result == null) callback.onError() else callback.onSuccess(result)
    }
}
