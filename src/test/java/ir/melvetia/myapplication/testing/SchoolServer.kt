package ir.melvetia.myapplication.testing

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import ir.melvetia.myapplication.API.LoginViewModel
import ir.melvetia.myapplication.API.RetrofitClient
import ir.melvetia.myapplication.utils.LoginStatus
import ir.melvetia.schoolstub.SchoolServerStub
import ir.melvetia.schoolstub.Seed
import ir.melvetia.schoolstub.text
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/**
 * Test support: the stand-in for the school's server (stubs/server), one per JVM, and logins through the app's own
 * LoginViewModel. Call start() before the app's first request: RetrofitClient.instance keeps the first BASE_URL.
 */
object SchoolServer {
    private const val URL_PROPERTY = "school.server.stub.url"

    /**
     * Starts the stand-in once per JVM (Robolectric sandboxes share it) and points RetrofitClient.BASE_URL at it.
     * Retrofit picks its platform from java.vm.name when its Platform class loads: as on a phone ("Dalvik"), its
     * callbacks then run on the main looper, which login() idles, instead of on OkHttp's threads.
     */
    fun start(): String {
        val url = synchronized(System.getProperties()) {
            val vmName = System.getProperty("java.vm.name")
            System.setProperty("java.vm.name", "Dalvik")
            try {
                Class.forName("retrofit2.Platform", true, RetrofitClient::class.java.classLoader)
            } finally {
                System.setProperty("java.vm.name", vmName)
            }
            System.getProperty(URL_PROPERTY) ?: SchoolServerStub.start().baseUrl.also { System.setProperty(URL_PROPERTY, it) }
        }
        RetrofitClient.BASE_URL = url
        return url
    }

    /** The seed's username and password of a role (1, 2, 4, 5, 7); secondFactor picks the user with a tfa_code. */
    fun credentials(roleId: Int, secondFactor: Boolean = false): Pair<String, String> =
        Seed.user(roleId, secondFactor).let { it.text("username") to it.text("password") }

    /** The seed's second-factor code of the user credentials(roleId, true) names. */
    fun tfaCode(roleId: Int): String = Seed.user(roleId, true).text("tfa_code")

    /** Logs in through LoginViewModel as the app does (a Success saves the token in TokenManager) and returns the outcome. */
    fun login(username: String, password: String, tfaCode: String? = null, viewModel: LoginViewModel = newViewModel()): LoginStatus {
        start()
        viewModel.login(username, password, tfaCode)
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.loginStatus.value == LoginStatus.Loading && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel.loginStatus.value!!
    }

    /** Logs the seed user of a role in and returns its token (saved, as after the app's login). */
    fun loginAs(roleId: Int): String {
        val (username, password) = credentials(roleId)
        return (login(username, password) as LoginStatus.Success).token
    }

    fun newViewModel() = LoginViewModel(ApplicationProvider.getApplicationContext<Application>())

    /** POSTs a JSON body to a path under /Api/ with the token as Bearer, as the sync workers do; returns the answer. */
    fun post(path: String, body: JSONObject, token: String): JSONObject {
        val connection = URL(start() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer $token")
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return JSONObject(stream.use { it.readBytes().toString(Charsets.UTF_8) })
    }
}
