// Stand-in for the app's servers, which can't be had here: the TV API (config, token, channel
// addresses), the EPG, the logo host and the HLS stream hosts, as one small HTTP server on
// 127.0.0.1 that does their work from its data file, stub-content.json.
package com.alnovel.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.UUID
import javax.imageio.ImageIO

object StubServer {

    /** The JVM system property that ApiConst reads. */
    const val PROPERTY = "alnovel.server"
    private const val SECRET = "YOUR_HASH_SECRET"
    private const val SEGMENT_MILLIS = 2000L

    private val content: JsonObject = JsonParser.parseString(
        StubServer::class.java.getResource("/stub-content.json")!!.readText()
    ).asJsonObject
    private val channels: List<JsonObject> = content.getAsJsonArray("channels").map { it.asJsonObject }
    private val issuedTokens = Collections.synchronizedSet(HashSet<String>())
    private lateinit var base: String

    /** While true, the EPG answers with a server error (a test sets it). */
    @Volatile
    var epgFails = false

    /** While true, the EPG answers with text that is no EPG list, which the app can't read (a test sets it). */
    @Volatile
    var epgGarbled = false

    /** Starts the server once on a free port, points ApiConst's property at it and gives its base. */
    @Synchronized
    fun start(): String {
        if (::base.isInitialized) return base
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        base = "http://127.0.0.1:${server.address.port}/"
        server.createContext("/db2/configselector.php") { it.reply(200, "application/json", config()) }
        server.createContext("/db2/android-key.php") { exchange ->
            val key = exchange.query()["key"]
            if (key.isNullOrEmpty()) exchange.reply(400, "text/plain", "no key")
            else exchange.reply(200, "text/plain", UUID.randomUUID().toString().also { issuedTokens.add(it) })
        }
        server.createContext("/db2/stream.php") { exchange -> streamAddress(exchange) }
        server.createContext("/epg/app/current_program.json") { exchange ->
            if (epgFails) exchange.reply(500, "text/plain", "EPG unavailable")
            else if (epgGarbled) exchange.reply(200, "application/json", "\"EPG unavailable\"")
            else exchange.reply(200, "application/json", epg(System.currentTimeMillis()))
        }
        server.createContext("/logos/") { exchange -> logo(exchange) }
        server.createContext("/hls/") { exchange -> hls(exchange) }
        server.start()
        System.setProperty(PROPERTY, base)
        return base
    }

    /** The same hash as the app's: SHA-256 over the token, then the SHA-256 digest of the secret. */
    fun hash(token: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(token.toByteArray())
        digest.update(MessageDigest.getInstance("SHA-256").digest(SECRET.toByteArray()))
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    private fun config(): String {
        val list = JsonArray()
        for (channel in channels) {
            val id = channel["tv_show_id"].asString
            list.add(JsonObject().apply {
                for (key in CHANNEL_KEYS) add(key, channel[key])
                addProperty("path", "db2/stream.php?ch=$id")
                addProperty("image", "/logos/$id.png")
            })
        }
        return JsonObject().apply {
            add("publish_mode", content["publish_mode"])
            add("genre_list_new", content["genre_list_new"])
            add("channels", list)
        }.toString()
    }

    private fun streamAddress(exchange: HttpExchange) {
        val query = exchange.query()
        val channel = channels.find { it["tv_show_id"].asString == query["ch"] }
            ?: return exchange.reply(404, "text/plain", "no such channel")
        val api = query["api"]
        if (channel["hotlinc_protection"].asBoolean && issuedTokens.none { hash(it) == api }) {
            return exchange.reply(403, "text/plain", "bad api hash")
        }
        exchange.reply(200, "text/plain", "${base}hls/${query["ch"]}/index.m3u8")
    }

    /** The EPG of the channels with programmes: the slot that holds [now] and the next one. */
    private fun epg(now: Long): String {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
        val list = JsonArray()
        for (channel in channels.filter { it.has("programmes") }) {
            val programmes = channel.getAsJsonArray("programmes").map { it.asString }
            val slot = channel["slot_minutes"].asLong * 60000
            val index = now / slot
            list.add(JsonObject().apply {
                addProperty("channel_id", channel["tv_show_id"].asString)
                addProperty("current_prog", programmes[(index % programmes.size).toInt()])
                addProperty("progress", ((now - index * slot) * 100 / slot).toString())
                addProperty("next_prog", programmes[((index + 1) % programmes.size).toInt()])
                addProperty("next_start", format.format(Date((index + 1) * slot)))
            })
        }
        return list.toString()
    }

    private fun logo(exchange: HttpExchange) {
        val id = exchange.requestURI.path.substringAfterLast('/').removeSuffix(".png")
        val channel = channels.find { it["tv_show_id"].asString == id }
            ?: return exchange.reply(404, "text/plain", "no such logo")
        val image = BufferedImage(96, 54, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.decode(channel["logo_color"].asString)
            fillRect(0, 0, image.width, image.height)
            dispose()
        }
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        exchange.reply(200, "image/png", png)
    }

    /** A live playlist of the last three segments by the clock, and the segments it names. */
    private fun hls(exchange: HttpExchange) {
        val parts = exchange.requestURI.path.removePrefix("/hls/").split('/')
        val channel = channels.find { it["tv_show_id"].asString == parts[0] }
            ?: return exchange.reply(404, "text/plain", "no such stream")
        if (parts.getOrNull(1) == "index.m3u8") {
            val last = System.currentTimeMillis() / SEGMENT_MILLIS
            val playlist = buildString {
                append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:${last - 2}\n")
                for (sequence in last - 2..last) append("#EXTINF:2.0,\nsegment-$sequence.ts\n")
            }
            exchange.reply(200, "application/vnd.apple.mpegurl", playlist)
        } else {
            val segment = if (channel["type"].asString == "video") "/video.ts" else "/radio.ts"
            exchange.reply(200, "video/mp2t", StubServer::class.java.getResource(segment)!!.readBytes())
        }
    }

    private fun HttpExchange.query(): Map<String, String> =
        (requestURI.rawQuery ?: "").split('&').filter { '=' in it }.associate {
            it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun HttpExchange.reply(status: Int, type: String, body: String) =
        reply(status, type, body.toByteArray())

    private fun HttpExchange.reply(status: Int, type: String, body: ByteArray) {
        responseHeaders.add("Content-Type", type)
        sendResponseHeaders(status, body.size.toLong())
        responseBody.use { it.write(body) }
    }

    private val CHANNEL_KEYS = listOf(
        "tv_show_id", "enable", "p_mode", "name", "city", "hotlinc_protection", "mobile_about",
        "type", "genre", "genre_id",
    )
}
