// Stand-in for the scripture and media web services and their audio files, which can't be had
// here. One server on 127.0.0.1 answers every path of retrofit/ApiInterface.kt from the files in
// stubs/server/data: apps.json (by package: app data, config and the chapters that have audio)
// and media.json (categories by app id, images and videos by category id). Devices, reports and
// notification views are kept while it runs. data/chapter.mp3 is the audio of every chapter that
// apps.json lists, under the audio_basepath of the app data: <book 2 digits><chapter 3 digits>.mp3
// or <book>/<chapter>.mp3, both counted from 1.
// Alone: see README (the port is the system property stubServerPort, 8080 by default). Tests start it in-process with StubServer(0).
package com.veltevo.messianicbible.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubServer(port: Int, private val dataDir: File = File("stubs/server/data")) {
    private val apps = read("apps.json")
    private val media = read("media.json")
    private val devices = HashMap<String, Map<String, String>>()
    private val reports = ArrayList<Map<String, String>>()
    private val views = ArrayList<Map<String, String>>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val url = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    private fun read(name: String) = JsonParser.parseString(File(dataDir, name).readText()).asJsonObject

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (path.startsWith("/audio/")) return audio(exchange, path.removePrefix("/audio/").removeSuffix(".mp3"))
        val form = exchange.requestBody.readBytes().decodeToString().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        val json = when (path) {
            "/BibleReplications/API/getAppInfo_development.php" -> appInfo(form["android_package_name"])
            "/imagequotes_new/API/ImageApp_Config/get_ImageApp_config" ->
                apps[form["android_package_name"]]?.let { result(true, "Success", it.asJsonObject["config"]) }
                    ?: result(false, "Unknown package")
            "/bible_app_v2/api/main_list/get_image_cat_list_by_app_id" -> list(media["image_categories"], form["app_id"], null)
            "/bible_app_v2/api/main_list/get_video_cat_list_by_app_id" -> list(media["video_categories"], form["app_id"], null)
            "/bible_app_v2/api/main_list/get_image_list_by_cat_id" -> list(media["images"], form["category_id"], form["page_limit"])
            "/bible_app_v2/api/main_list/get_video_list_by_cat_id" -> list(media["videos"], form["category_id"], form["page_limit"])
            "/bible-app/site/webservice/api/reportMediaAbuse.json" -> report(form)
            "/BibleReplications/API/UpdateDeviceToAndroid.php" -> updateDevice(form)
            "/BibleReplications/API/ViewedPushNotifyToAndroid.php" -> viewedPushNotification(form)
            else -> return send(exchange, 404, "text/plain", "No such path".toByteArray())
        }
        send(exchange, 200, "application/json", json.toString().toByteArray())
    }

    private fun result(ok: Boolean, message: String, data: JsonElement? = null) = JsonObject().apply {
        addProperty("result", if (ok) "1" else "0")
        addProperty("message", message)
        data?.let { add("data", it) }
    }

    /**
     * The app data of a package, its audio base path made absolute on this server.
     */
    private fun appInfo(packageName: String?): JsonObject {
        val app = apps[packageName]?.asJsonObject ?: return result(false, "Unknown package")
        val data = app["app_data"].deepCopy().asJsonObject
        val audio = data["bible_audio_info"].asJsonObject
        audio.addProperty("audio_basepath", url + audio["audio_basepath"].asString)
        return result(true, "Success", data)
    }

    private fun list(table: JsonElement, key: String?, pageLimit: String?): JsonObject {
        val items = table.asJsonObject[key]?.asJsonArray ?: return result(false, "Nothing listed for $key")
        val page = JsonArray()
        items.take(pageLimit?.toIntOrNull() ?: items.size()).forEach(page::add)
        return result(true, "Success", page)
    }

    private fun report(form: Map<String, String>): JsonObject {
        if (listOf("userid", "mediaid", "mediatype", "reportmsg").any { form[it].isNullOrEmpty() })
            return result(false, "userid, mediaid, mediatype and reportmsg are required")
        reports.add(form)
        return result(true, "Report received")
    }

    private fun updateDevice(form: Map<String, String>): JsonObject {
        val id = form["appDeviceId"]
        if (id.isNullOrEmpty()) return result(false, "appDeviceId is required")
        return result(true, if (devices.put(id, form) == null) "Device registered" else "Device updated")
    }

    private fun viewedPushNotification(form: Map<String, String>): JsonObject {
        if (form["appDeviceId"] !in devices) return result(false, "Unknown device")
        views.add(form)
        return result(true, "Notification view recorded")
    }

    private fun audio(exchange: HttpExchange, name: String) {
        val match = Regex("(.+)/(?:(\\d{2})(\\d{3})|(\\d+)/(\\d+))").matchEntire(name)
        val numbers = match?.groupValues?.drop(2)?.filter { it.isNotEmpty() }?.map { it.toInt() }
        val chapters = apps[match?.groupValues?.get(1)]?.asJsonObject?.get("audio_chapters")?.asJsonObject
        if (numbers == null || (chapters?.get(numbers[0].toString())?.asInt ?: 0) < numbers[1])
            return send(exchange, 404, "text/plain", "No audio for $name".toByteArray())
        send(exchange, 200, "audio/mpeg", File(dataDir, "chapter.mp3").readBytes())
    }

    private fun send(exchange: HttpExchange, code: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.write(body)
    }
}

fun main() {
    println("Stand-in server on " + StubServer(System.getProperty("stubServerPort", "8080").toInt()).url)
}
