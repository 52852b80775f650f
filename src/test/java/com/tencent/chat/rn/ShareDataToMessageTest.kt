/*
 * Tests of the "ShareDataToMessage" RN event: each one queues the backend's answers, builds
 * rnParam as a fake ReadableMap, and hands it to the RnEventBus global listener with a bare View
 * on the application context. The test then reads the request sent to a backend path and checks
 * its JSON body. The "key" field picks the kind of share (text, topic, gift, label card, image).
 * Answers are queued in the order the handler makes its calls, so the topic test puts the
 * check_valid answer ahead of the send answer.
 */
package com.tencent.chat.rn

import android.graphics.Bitmap
import android.util.Base64
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableMapKeySetIterator
import com.facebook.react.bridge.ReadableType
import com.tencent.container.app.BackendRule
import com.tencent.kit.cache.store.CacheManager
import com.tencent.qt.qtl.rn.RnEventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.reflect.Proxy

/** An RN page's "ShareDataToMessage" event (handled as the start registers it) sends a text, or a topic the backend finds valid, to the chosen chat. */
@RunWith(RobolectricTestRunner::class)
class ShareDataToMessageTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun textIsSentToTheSession() {
        // The answer to the send request; result 0 marks success.
        server.enqueue("""{"result":0,"msg":"","data":{"session_id":"c1","chat_msg_seq":7}}""")
        val rnParam = readable(mapOf("key" to "text", "session_id" to "c1", "my_scene" to "s1", "text" to "see you"))

        // A plain View on the application context is enough to carry the event; no activity is set
        // up.
        RnEventBus.getInstance().globalEventListener.onHandleEvent(View(RuntimeEnvironment.getApplication()),
            "ShareDataToMessage", readable(mapOf("rnParam" to rnParam)))

        // The body the handler posted to the send path, parsed as JSON.
        val body = JSONObject(server.takeRequest("/go/chat/message/send").body.readUtf8())
        assertEquals("c1", body.getString("session_id"))
        assertEquals("see you", body.getString("text"))
    }

    @Test
    fun validTopicIsSharedToTheSession() {
        // The topic check comes first: its answer marks t7 valid under the topic's own id, and
        // only then is the send answer used.
        server.enqueue("""{"result":0,"msg":"","data":{"t7":{"is_valid":true}}}""")
        server.enqueue("""{"result":0,"msg":"","data":{"session_id":"c2","chat_msg_seq":8}}""")
        val share = readable(mapOf("topic_id" to "t7", "title" to "Weekly cup"))
        val rnParam = readable(mapOf("key" to "topic", "session_id" to "c2", "my_scene" to "s1", "share_data" to share))

        RnEventBus.getInstance().globalEventListener.onHandleEvent(View(RuntimeEnvironment.getApplication()),
            "ShareDataToMessage", readable(mapOf("rnParam" to rnParam)))

        val check = JSONObject(server.takeRequest("/go/moments/topic/check_valid").body.readUtf8())
        // The check sends the topic's id inside a topic_ids array.
        assertEquals("t7", check.getJSONArray("topic_ids").getString(0))
        val body = JSONObject(server.takeRequest("/go/chat/message/send").body.readUtf8())
        assertEquals("c2", body.getString("session_id"))
        // The message text is itself a JSON string holding the share data, so it is parsed a
        // second time.
        assertEquals("t7", JSONObject(body.getString("text")).getString("topic_id"))
    }

    @Test
    fun giftIsSentAsAGiftMessage() {
        server.enqueue("""{"result":0,"msg":"","data":{"session_id":"c3","chat_msg_seq":9}}""")
        // The gift's context is a JSON string, not a map; readable reports it as a String.
        val rnParam = readable(mapOf("key" to "gift", "session_id" to "c3", "my_scene" to "s1", "uuid" to "u3", "context" to """{"title":"Rose"}"""))

        RnEventBus.getInstance().globalEventListener.onHandleEvent(View(RuntimeEnvironment.getApplication()),
            "ShareDataToMessage", readable(mapOf("rnParam" to rnParam)))

        val body = JSONObject(server.takeRequest("/go/chat/message/send").body.readUtf8())
        // A gift goes out with expand_type "1", and expand_context wraps the parsed context under
        // giftMsg.
        assertEquals("1", body.getString("expand_type"))
        assertEquals("Rose", JSONObject(body.getString("expand_context")).getJSONObject("giftMsg").getString("title"))
    }

    @Test
    fun labelShareIsSentAsAShareCard() {
        server.enqueue("""{"result":0,"msg":"","data":{"session_id":"c4","chat_msg_seq":10}}""")
        // The card's "intent" comes out under intent_ext in the message text, as the assertion
        // below checks.
        val card = readable(mapOf("title" to "Ace", "content" to "5 kills", "thumb_url" to "", "url" to "u", "intent" to "valpage://x"))
        val shareData = readable(mapOf("data" to card, "expand_type" to "3", "expand_key" to "label"))
        val rnParam = readable(mapOf("key" to "val_label_share", "session_id" to "c4", "my_scene" to "s1", "share_data" to shareData))

        RnEventBus.getInstance().globalEventListener.onHandleEvent(View(RuntimeEnvironment.getApplication()),
            "ShareDataToMessage", readable(mapOf("rnParam" to rnParam)))

        val body = JSONObject(server.takeRequest("/go/chat/message/send").body.readUtf8())
        val card2 = JSONObject(body.getString("text"))
        assertEquals("Ace", card2.getString("title"))
        assertEquals("valpage://x", card2.getString("intent_ext"))
        // msg_type is 1 for the card, expand_type is copied from share_data, and expand_context
        // keys the card by expand_key, so title Ace sits under "label".
        assertEquals(1, body.getInt("msg_type"))
        assertEquals("3", body.getString("expand_type"))
        assertEquals("Ace", JSONObject(body.getString("expand_context")).getJSONObject("label").getString("title"))
    }

    @Test
    fun imageStoredByThePageIsSavedAndSent() {
        server.enqueue("""{"result":0,"msg":"","data":{"session_id":"c5","chat_msg_seq":11}}""")
        // A 2×2 bitmap compressed to PNG gives real image bytes, which are stored base64-encoded
        // in the cache under "shot", the key that base64UrlKey names.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        CacheManager.getInstance().put("shot", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT), 3)
        val rnParam = readable(mapOf("key" to "image", "session_id" to "c5", "my_scene" to "s1", "share_data" to readable(mapOf("base64UrlKey" to "shot"))))

        RnEventBus.getInstance().globalEventListener.onHandleEvent(View(RuntimeEnvironment.getApplication()),
            "ShareDataToMessage", readable(mapOf("rnParam" to rnParam)))

        val body = JSONObject(server.takeRequest("/go/chat/message/send").body.readUtf8())
        assertEquals("c5", body.getString("session_id"))
        // photo_id holds the path of the file the decoded image was written to; a nonzero length
        // shows bytes were saved.
        assertTrue(File(body.getString("photo_id")).length() > 0)
    }

    /**
     * A dynamic proxy stands in for ReadableMap over a Kotlin map: methods are matched by name,
     * isNull is true for absent keys too, keySetIterator walks the map's keys through a second
     * proxy, and getType says String for String values and Map for every other value. Any other
     * method, such as getString or getMap, returns the value under its first argument as it is
     * stored.
     */
    private fun readable(values: Map<String, Any>): ReadableMap =
        Proxy.newProxyInstance(ReadableMap::class.java.classLoader, arrayOf(ReadableMap::class.java)) { _, method, args ->
            when (method.name) {
                "toString" -> values.toString()
                "toHashMap" -> HashMap(values)
                "hasKey" -> values.containsKey(args[0])
                "isNull" -> values[args[0]] == null
                "keySetIterator" -> values.keys.iterator().let { keys ->
                    Proxy.newProxyInstance(ReadableMapKeySetIterator::class.java.classLoader, arrayOf(ReadableMapKeySetIterator::class.java)) { _, m, _ ->
                        if (m.name == "hasNextKey") keys.hasNext() else keys.next()
                    }
                }
                "getType" -> if (values[args[0]] is String) ReadableType.String else ReadableType.Map
                else -> values[args[0]]
            }
        } as ReadableMap
}
