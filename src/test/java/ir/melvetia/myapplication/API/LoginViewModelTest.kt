/*
 * Signs in through SchoolServer.login and checks what TokenManager then holds. A right password
 * leaves a saved, unexpired token whose claims name the user and role; a wrong password leaves no
 * token. With a second factor, login first answers TfaRequired, then rejects a wrong code and
 * accepts SchoolServer.tfaCode. The @After logout clears the stored token so no test sees
 * another's session.
 */
package ir.melvetia.myapplication.API

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.melvetia.myapplication.testing.SchoolServer
import ir.melvetia.myapplication.utils.LoginStatus
import ir.melvetia.myapplication.utils.TokenManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LoginViewModelTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @After
    fun logout() = TokenManager.logout(ctx)

    @Test
    fun rightPasswordGivesSuccessAndSavesTheToken() {
        // Credentials are asked for with 5, the same value the token's role id is checked against
        // below.
        val (username, password) = SchoolServer.credentials(5)
        val status = SchoolServer.login(username, password)

        assertTrue(status is LoginStatus.Success)
        assertEquals((status as LoginStatus.Success).token, TokenManager.getToken(ctx))
        assertEquals(username, TokenManager.getTeacherIdFromToken(ctx))
        assertEquals("5", TokenManager.getRoleIdFromToken(ctx))
        assertFalse(TokenManager.isTokenExpired(ctx))
    }

    @Test
    fun wrongPasswordGivesThe401Message() {
        val (username, _) = SchoolServer.credentials(4)
        val status = SchoolServer.login(username, "wrong")

        // A wrong password gives the same message as a wrong second-factor code, and no token is
        // saved.
        assertEquals(LoginStatus.Error("اطلاعات ورود یا کد دوعاملی اشتباه است"), status)
        assertNull(TokenManager.getToken(ctx))
    }

    @Test
    fun secondFactorIsAskedForThenTheRightCodeLogsIn() {
        val (username, password) = SchoolServer.credentials(2, secondFactor = true)
        // One viewModel is passed to all three login calls below.
        val viewModel = SchoolServer.newViewModel()

        assertEquals(LoginStatus.TfaRequired, SchoolServer.login(username, password, viewModel = viewModel))
        assertNull(TokenManager.getToken(ctx))
        // A code other than the one tfaCode gives is refused with the same error as a wrong
        // password.
        assertEquals(LoginStatus.Error("اطلاعات ورود یا کد دوعاملی اشتباه است"),
            SchoolServer.login(username, password, "000000", viewModel))
        val status = SchoolServer.login(username, password, SchoolServer.tfaCode(2), viewModel)
        assertTrue(status is LoginStatus.Success)
        assertEquals(username, TokenManager.getTeacherIdFromToken(ctx))
    }
}
