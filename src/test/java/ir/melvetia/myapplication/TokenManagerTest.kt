/*
 * Saves hand-built JWTs through TokenManager and reads each claim back, then checks expiry. An exp
 * one hour ahead is not expired and one an hour behind is. After logout, with no token stored,
 * isTokenExpired also answers true.
 */
package ir.melvetia.myapplication

import android.content.Context
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.melvetia.myapplication.utils.TokenManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TokenManagerTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    /**
     * Encodes the header and claims as unpadded, unwrapped base64url and joins them with the fixed
     * text "sig" as the third part; no signature is computed.
     */
    private fun jwt(claims: JSONObject): String {
        fun part(s: String) = Base64.encodeToString(s.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        return part("""{"alg":"HS256","typ":"JWT"}""") + "." + part(claims.toString()) + ".sig"
    }

    @After
    fun clear() = TokenManager.logout(ctx)

    @Test
    fun savedTokenGivesItsClaimsBackUntilItExpires() {
        // exp is in epoch seconds, not milliseconds, here one hour ahead.
        val exp = System.currentTimeMillis() / 1000 + 3600
        TokenManager.saveToken(ctx, jwt(JSONObject().put("role_id", 4).put("username", "t100")
            .put("name", "Sara").put("last_name", "Karimi").put("school_id", "7").put("exp", exp)))

        // role_id was put as the number 4 and comes back as the string "4".
        assertEquals("4", TokenManager.getRoleIdFromToken(ctx))
        assertEquals("t100", TokenManager.getTeacherIdFromToken(ctx))
        assertEquals("Sara", TokenManager.getNameFromToken(ctx))
        assertEquals("Karimi", TokenManager.getLastNameFromToken(ctx))
        assertEquals("7", TokenManager.getSchoolIdsharedPref(ctx))
        assertFalse(TokenManager.isTokenExpired(ctx))

        // exp - 7200 is one hour in the past, so the replacing token reads as expired.
        TokenManager.saveToken(ctx, jwt(JSONObject().put("role_id", 4).put("exp", exp - 7200)))
        assertTrue(TokenManager.isTokenExpired(ctx))
        TokenManager.logout(ctx)
        assertTrue(TokenManager.isTokenExpired(ctx))
    }
}
