/*
 * Drives the login screen under Robolectric against TestBackend. Each test sets the answer for
 * superadmin_login.php or change_password.php, then types into the screen or the change-password
 * dialog and clicks. It then calls settle() so the call and its callback finish before the asserts
 * run. The asserts check the form fields sent, which dashboard activity is started, and the error
 * text or toast shown. TestBackend.reset() runs before each test, so answers and recorded requests
 * never leak between tests and single() and isEmpty() on the requests hold.
 */
package com.brivinor.admin

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun setUp() = TestBackend.reset()

    /**
     * Builds a fresh, fully started LoginActivity on each call and returns it, so a test can click
     * again on the same screen. The text is set exactly as given, so any trimming is done by the
     * activity.
     */
    private fun login(user: String, pass: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etUsername).setText(user)
        activity.findViewById<EditText>(R.id.etPassword).setText(pass)
        activity.findViewById<View>(R.id.btnLogin).performClick()
        settle()
        return activity
    }

    @Test
    fun superAdminReplyOpensTheSuperAdminDashboard() {
        TestBackend.answer("superadmin_login.php", "<html><title>Super Admin</title><a href='superadmin_dashboard.php'></a></html>")
        // The spaces around the username do not reach the server: the form assert below expects
        // uid=admin.
        val activity = login(" admin ", "secret")

        assertEquals(listOf("uid" to "admin", "pass" to "secret"), TestBackend.form(TestBackend.requestsFor("superadmin_login.php").single()))
        assertEquals(SuperAdminDashboardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Besides starting the dashboard, the login screen finishes itself.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun staffReplyOpensTheStaffDashboard() {
        // This reply has no Super Admin title and no dashboard link; the staff text alone selects
        // the staff dashboard.
        TestBackend.answer("superadmin_login.php", "<h1>Staff Dashboard</h1>")
        val activity = login("clerk", "pw")

        assertEquals(StaffDashboardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun anyOtherReplyOrAFailureShowsAnErrorAndStays() {
        TestBackend.answer("superadmin_login.php", "<form>Login</form>")
        val activity = login("admin", "wrong")
        val error = activity.findViewById<TextView>(R.id.tvError)
        assertEquals("Invalid username or password", error.text.toString())
        assertEquals(View.VISIBLE, error.visibility)
        assertNull(shadowOf(activity).nextStartedActivity)

        // A failed-login page that names the role still holds the login form.
        TestBackend.answer("superadmin_login.php", "<title>Super Admin Login</title><p>Wrong password</p><form><input type='password' name='pass'></form>")
        // Reuses the same activity and fields, so the second and third attempts send the same
        // admin/wrong pair.
        activity.findViewById<View>(R.id.btnLogin).performClick()
        settle()
        assertEquals(View.VISIBLE, error.visibility)
        assertNull(shadowOf(activity).nextStartedActivity)

        // fail() closes the connection once the request is read, so the app gets an I/O failure
        // instead of a reply.
        TestBackend.fail("superadmin_login.php")
        activity.findViewById<View>(R.id.btnLogin).performClick()
        settle()
        // Only the start of the text is fixed; the test does not pin what follows it.
        assertTrue(error.text.startsWith("Network error"))
    }

    @Test
    fun emptyFieldsAreRefusedWithoutARequest() {
        // A password of only spaces counts as empty, so the form is refused and no request reaches
        // the server.
        val activity = login("admin", "  ")

        assertEquals("Please enter both username and password", activity.findViewById<TextView>(R.id.tvError).text.toString())
        assertTrue(TestBackend.requests.isEmpty())
    }

    /**
     * Opens the change-password dialog from the login screen, fills its three fields and presses
     * the positive button. It returns nothing, so tests read the outcome from TestBackend and the
     * latest toast.
     */
    private fun changePassword(user: String, oldPass: String, newPass: String) {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tvChangePassword).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.etDialogUsername)!!.setText(user)
        dialog.findViewById<EditText>(R.id.etDialogOldPass)!!.setText(oldPass)
        dialog.findViewById<EditText>(R.id.etDialogNewPass)!!.setText(newPass)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    @Test
    fun changePasswordSendsTheFieldsAndShowsTheServerMessage() {
        TestBackend.answer("change_password.php", """{"status":"success","message":"Password updated"}""")
        changePassword("admin", "old", "new")

        assertEquals(listOf("uid" to "admin", "old_pass" to "old", "new_pass" to "new"), TestBackend.form(TestBackend.requestsFor("change_password.php").single()))
        // The toast shows the message field of the JSON reply, not a fixed text.
        assertEquals("Password updated", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun changePasswordWithAnEmptyFieldSendsNothing() {
        // An empty new password alone is enough to stop the request.
        changePassword("admin", "old", "")

        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast())
        assertTrue(TestBackend.requests.isEmpty())
    }
}
