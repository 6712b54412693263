/*
 * Checks the account dialog opened from Settings: phone sign-in by SMS code, balance refresh, the
 * usage link, sign-out and account deletion. A final test calls BackendClient directly to show
 * which 401 answers clear the stored token. Each test starts the backend, signed in or signed out,
 * and reads the results from the app config and the dialog's views.
 */
package com.galmetra.audiobox.dialogs

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galmetra.audiobox.AppTest
import com.galmetra.audiobox.R
import com.galmetra.audiobox.activities.SettingsActivity
import com.galmetra.audiobox.activities.UsageActivity
import com.galmetra.audiobox.app
import com.galmetra.audiobox.click
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.latestDialog
import com.galmetra.audiobox.latestToast
import com.galmetra.audiobox.transcription.BackendClient
import com.galmetra.audiobox.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AccountDialogTest : AppTest() {
    private val phone = "13912345678"

    /**
     * Opens Settings, taps the account row, and returns the dialog that opened.
     */
    private fun openAccount(): androidx.appcompat.app.AlertDialog {
        launch(SettingsActivity::class.java).findViewById<View>(R.id.settings_account_holder).performClick()
        return latestDialog()
    }

    @Test
    fun sendsACodeToAnElevenDigitPhoneAndLogsInWithIt() {
        val backend = backend()
        backend.setBalance(phone, 2345)
        val dialog = openAccount()
        val send = dialog.findViewById<Button>(R.id.account_send_code_btn)!!
        // Seven digits are refused before any request is sent. The phone must have eleven.
        dialog.findViewById<EditText>(R.id.account_phone)!!.setText("1391234")
        send.performClick()
        assertEquals(app.getString(R.string.enter_valid_phone), latestToast())

        dialog.findViewById<EditText>(R.id.account_phone)!!.setText(phone)
        send.performClick()
        waitUntil { latestToast() == app.getString(R.string.code_sent) }
        // After a code is sent the button is disabled and counts down the seconds until it may
        // resend.
        assertFalse(send.isEnabled)
        assertTrue(send.text.toString(), send.text.matches(Regex("\\d+ 秒后重发")))

        // A wrong code shows the server's error and signs nobody in.
        dialog.findViewById<EditText>(R.id.account_code)!!.setText("wrong")
        dialog.click()
        waitUntil { latestToast() == "验证码错误" }
        assertFalse(app.config.hasBackendAuth())

        // The backend keeps the last code it issued, so the test can sign in with it.
        dialog.findViewById<EditText>(R.id.account_code)!!.setText(backend.lastCode(phone))
        dialog.click()
        waitUntil { latestToast() == app.getString(R.string.login_success) }
        assertEquals(phone, app.config.backendPhone)
        assertEquals(2345, app.config.backendBalanceCents)
        // Balance is kept in cents: 2345 shows as 23.45.
        assertEquals(app.getString(R.string.backend_account_summary_user, phone, "23.45"), dialog.findViewById<TextView>(R.id.account_status)!!.text.toString())
        // Signed in, the phone entry is hidden and the recharge button is shown.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.account_phone_holder)!!.visibility)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.account_recharge_btn)!!.visibility)
    }

    @Test
    fun signedInItRefreshesTheBalanceOpensUsageAndLogsOut() {
        val backend = backend(phone, 500)
        backend.setBalance(phone, 1234)
        val dialog = openAccount()
        // Opening the dialog fetches the balance again, from 500 up to the 1234 set on the
        // backend.
        waitUntil { app.config.backendBalanceCents == 1234L }

        dialog.findViewById<View>(R.id.account_usage_btn)!!.performClick()
        assertEquals(UsageActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        dialog.findViewById<View>(R.id.account_logout_btn)!!.performClick()
        assertFalse(app.config.hasBackendAuth())
        // Signing out clears the token but keeps the phone for next time.
        assertEquals(phone, app.config.backendPhone)
        assertEquals(app.getString(R.string.not_logged_in), dialog.findViewById<TextView>(R.id.account_status)!!.text.toString())
    }

    @Test
    fun deletesTheAccountAfterConfirmation() {
        val backend = backend(phone, 500)
        openAccount().findViewById<View>(R.id.account_delete_btn)!!.performClick()
        latestDialog().click(DialogInterface.BUTTON_POSITIVE)
        waitUntil { latestToast() == app.getString(R.string.delete_account_done) }
        assertFalse(app.config.hasBackendAuth())
        // Deletion clears the phone too, and the backend no longer has the account.
        assertEquals("", app.config.backendPhone)
        assertNull(backend.balance(phone))
    }

    @Test
    fun anAuthenticatedCallAnswered401SignsOutButAFailedLoginDoesNot() {
        val backend = backend(phone, 500)
        val token = app.config.backendToken
        // A refused login is answered with an error, but the stored token is untouched.
        runCatching { BackendClient.login(backend.url, phone, "000000") }
        assertEquals(token, app.config.backendToken)

        // The client holds its own token, yet a 401 clears the token in the app config.
        val error = runCatching { BackendClient(backend.url, "stale").account() }.exceptionOrNull()
        assertEquals(401, (error as com.galmetra.audiobox.transcription.BackendException).code)
        assertTrue(app.config.backendToken.isEmpty())
    }
}
