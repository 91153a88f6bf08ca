/*
 * Part of the stand-in for the school's server: login against the store's users (action "login" on Api.php, with a
 * second factor for a user whose seed row has a tfa_code), the JWT it issues (HS256, base64url) and the check of the
 * Bearer token every sync request carries.
 */
package ir.melvetia.schoolstub

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Who sends a sync request, from the claims of its token. */
class Caller(val username: String, val roleId: Int, val schoolId: String)

class Auth(private val store: Store, secret: String) {
    private val key = SecretKeySpec(secret.toByteArray(), "HmacSHA256")
    private val encoder = Base64.getUrlEncoder().withoutPadding()

    /** The answer to POST Api.php: HTTP status and body as the app's LoginResponse reads them. */
    fun login(request: JsonObject): Pair<Int, JsonObject> {
        if (request.text("action") != "login") return 400 to SchoolServerStub.message(400, "unknown action")
        val user = store.rows("users").firstOrNull { it.text("username") == request.text("username") && it.text("deleted") != "1" }
        if (user == null || user.text("password") != request.text("password")) {
            return 401 to SchoolServerStub.message(401, "نام کاربری یا رمز عبور اشتباه است")
        }
        val tfaCode = user.text("tfa_code")
        if (tfaCode.isNotEmpty()) {
            val sent = request.text("tfa_code")
            if (sent.isEmpty()) {
                return 200 to SchoolServerStub.message(201, "کد تأیید دومرحله‌ای را وارد کنید").apply { addProperty("tfa_required", true) }
            }
            if (sent != tfaCode) return 401 to SchoolServerStub.message(401, "کد تأیید دومرحله‌ای اشتباه است")
        }
        return 200 to SchoolServerStub.message(200, "ورود موفق").apply {
            add("data", JsonObject().apply { addProperty("token", token(user)) })
        }
    }

    private fun token(user: JsonObject): String {
        val username = user.text("username")
        val schoolId = user.text("school_id")
        val claims = JsonObject().apply {
            addProperty("username", username)
            addProperty("role_id", user.text("role_id").toInt())
            addProperty("school_id", schoolId)
            addProperty("name", user.text("name"))
            addProperty("last_name", user.text("last_name"))
            addProperty("exp", System.currentTimeMillis() / 1000 + TOKEN_SECONDS)
            addProperty("school_name", store.rows("schools").firstOrNull { it.text("id") == schoolId }?.text("name") ?: "")
            addProperty("grade_level", store.rows("students").firstOrNull { it.text("national_code") == username }?.text("grade_id") ?: "")
        }
        val unsigned = part("""{"alg":"HS256","typ":"JWT"}""") + "." + part(claims.toString())
        return unsigned + "." + sign(unsigned)
    }

    /** The caller of a request whose Authorization header ("Bearer <token>", or the bare token) holds a valid, unexpired token. */
    fun caller(header: String?): Caller? {
        val token = header?.removePrefix("Bearer ")?.trim() ?: return null
        val parts = token.split('.')
        if (parts.size != 3 || sign(parts[0] + "." + parts[1]) != parts[2]) return null
        val claims = JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject
        if (claims.get("exp").asLong < System.currentTimeMillis() / 1000) return null
        return Caller(claims.text("username"), claims.text("role_id").toInt(), claims.text("school_id"))
    }

    private fun part(json: String) = encoder.encodeToString(json.toByteArray())

    private fun sign(data: String) = encoder.encodeToString(Mac.getInstance("HmacSHA256").apply { init(key) }.doFinal(data.toByteArray()))

    companion object {
        const val TOKEN_SECONDS = 24 * 3600L
    }
}
