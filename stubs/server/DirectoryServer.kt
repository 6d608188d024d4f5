/*
 * Stand-in for the directory's web service (both of its hosts), which cannot be had here. It
 * listens on a loopback port; the app reaches it when the system property "pelrivia.server" is set
 * to its url. It serves the place 81093, its photo gallery, videos, comments and questions from
 * directory.json beside this file, and keeps what is posted (comments, questions, reservations,
 * ratings, discount numbers) in memory while it runs. The tests and the start run use it.
 */
package com.pelrivia.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class DirectoryServer(dataFile: File = File("stubs/server/directory.json")) {

    private val data = JsonParser().parse(dataFile.readText()).asJsonObject
    private val place = data.getAsJsonObject("place")
    private val discountNumbers = HashSet<String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Each reservation: the endpoint's kind (reserve, meeting, freeConsultation, brideVisit) and the form. */
    val reservations = ArrayList<Pair<String, Map<String, String>>>()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val reserve = Regex("/service/(reserve|meeting|freeConsultation|brideVisit)/v-1/(\\d+)").matchEntire(path)
        val answer: JsonElement? = when {
            path == "/service/special-ad/v-1/81093" -> place
            path == "/service/photo-gallery/81093/v-2" -> data["gallery"]
            path == "/service/get-videos/v-1/81093" -> data["videos"]
            path.startsWith("/services/ads/Comments/81093") -> data["comments"]
            path.startsWith("/service/question-list/v-1/81093/") -> data["questions"]
            path == "/service/postComment/v-1/81093" -> post("comments", form(body))
            path == "/service/postQuestion/v-1/81093" -> post("questions", form(body))
            reserve != null -> {
                synchronized(reservations) { reservations.add(reserve.groupValues[1] to form(body)) }
                status(0, "درخواست شما ثبت شد")
            }
            path == "/service/ad/rate/v-1/81093" -> rate(JsonParser().parse(body).asJsonObject)
            path == "/service/register-discount/v-1/81093" -> discount(form(body)["num"].orEmpty())
            else -> null
        }
        val bytes = (answer ?: status(1, "not found")).toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun form(body: String): Map<String, String> = body.split("&").filter { it.contains("=") }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
    }

    private fun status(status: Int, message: String) = JsonObject().apply {
        addProperty("status", status)
        addProperty("message", message)
    }

    /** A comment or question with a message is added at the top of its list, dated today. */
    private fun post(key: String, form: Map<String, String>): JsonObject = synchronized(data) {
        val message = form["msg"].orEmpty()
        if (message.isBlank()) return status(1, "متن پیام خالی است")
        val today = PersianCalendar()
        val item = JsonObject()
        item.addProperty("userName", form["name"].orEmpty().ifBlank { "کاربر مهمان" })
        item.addProperty("date", "${today.persianYear}/${today.persianMonth + 1}/${today.persianDay}")
        item.addProperty("message", message)
        item.add("children", JsonArray())
        val items = JsonArray()
        items.add(item)
        items.addAll(data.getAsJsonArray(key))
        data.add(key, items)
        status(0, "ثبت شد")
    }

    /** Each score sent for a rating type joins that rating's mean and count. */
    private fun rate(scores: JsonObject): JsonObject = synchronized(data) {
        for (rating in place.getAsJsonArray("ratings").map { it.asJsonObject }) {
            val score = scores[rating["type"].asString] ?: continue
            val count = rating["count"].asInt
            rating.addProperty("value", (rating["value"].asDouble * count + score.asDouble) / (count + 1))
            rating.addProperty("count", count + 1)
        }
        status(0, "امتیاز شما ثبت شد")
    }

    /** A mobile number registers for the discount once. */
    private fun discount(number: String): JsonObject = synchronized(discountNumbers) {
        when {
            !Regex("09\\d{9}").matches(number) -> status(2, "شماره همراه معتبر نیست")
            !discountNumbers.add(number) -> status(1, "این شماره قبلا ثبت شده است")
            else -> status(0, "تخفیف برای شماره شما ثبت شد")
        }
    }
}
