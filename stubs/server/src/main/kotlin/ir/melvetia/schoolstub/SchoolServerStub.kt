/*
 * A stand-in for the school's server (the real one can't be had here), on the JDK's HTTP server:
 * POST /Api/Api.php logs in (Auth.kt), the sync paths of Endpoints.kt read and write the store seeded from
 * seed.json (Store.kt), and every path outside /Api/ is a file download from the resources' www/ folder.
 * Tests and the start call SchoolServerStub.start() and point RetrofitClient.BASE_URL at baseUrl; main() runs it alone.
 */
package ir.melvetia.schoolstub

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.Executors

class SchoolServerStub private constructor(private val http: HttpServer, val store: Store) {
    private val auth = Auth(store, Seed.secret())

    /** The address the app's RetrofitClient.BASE_URL takes, ending in "/Api/". */
    val baseUrl: String get() = "http://${http.address.address.hostAddress}:${http.address.port}/Api/"

    fun stop() = http.stop(0)

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            if (!path.startsWith("/Api/")) return serveFile(ex, path.removePrefix("/"))
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
            val sub = path.removePrefix("/Api/")
            if (sub == "Api.php") return reply(ex, auth.login(body))
            val endpoint = Endpoints.byPath[sub] ?: return reply(ex, 404 to message(404, "not found: $sub"))
            val caller = auth.caller(ex.requestHeaders.getFirst("Authorization"))
                ?: return reply(ex, 401 to message(401, "invalid or expired token"))
            reply(ex, 200 to endpoint.answer(body, caller, store))
        } catch (e: Exception) {
            reply(ex, 400 to message(400, e.toString()))
        } finally {
            ex.close()
        }
    }

    private fun serveFile(ex: HttpExchange, path: String) {
        val bytes = SchoolServerStub::class.java.getResourceAsStream("/www/$path")?.use { it.readBytes() }
        if (bytes == null) return reply(ex, 404 to message(404, "no file: $path"))
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun reply(ex: HttpExchange, answer: Pair<Int, JsonObject>) {
        val bytes = answer.second.toString().toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(answer.first, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    companion object {
        fun message(status: Int, text: String) = JsonObject().apply { addProperty("status", status); addProperty("message", text) }

        /** Starts a server with a fresh store from seed.json; port 0 takes a free one. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, host: String = "127.0.0.1"): SchoolServerStub {
            val http = HttpServer.create(InetSocketAddress(host, port), 0)
            val server = SchoolServerStub(http, Store(Seed.load()))
            http.createContext("/") { server.handle(it) }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "school-server-stub").apply { isDaemon = true } }
            http.start()
            return server
        }

        /** Runs the stand-in alone: arguments [port (8080)] [host (127.0.0.1; 0.0.0.0 for a phone on the network)]. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.getOrNull(0)?.toInt() ?: 8080, args.getOrNull(1) ?: "127.0.0.1")
            println("School server stand-in at ${server.baseUrl}")
            Thread.currentThread().join()
        }
    }
}
