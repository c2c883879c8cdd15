package com.brivinor.admin

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun setUp() = TestBackend.reset()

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
        val activity = login(" admin ", "secret")

        assertEquals(listOf("uid" to "admin", "pass" to "secret"), TestBackend.form(TestBackend.requestsFor("superadmin_login.php").single()))
        assertEquals(SuperAdminDashboardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun staffReplyOpensTheStaffDashboard() {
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

        TestBackend.fail("superadmin_login.php")
        activity.findViewById<View>(R.id.btnLogin).performClick()
        settle()
        assertTrue(error.text.startsWith("Network error"))
    }

    @Test
    fun emptyFieldsAreRefusedWithoutARequest() {
        val activity = login("admin", "  ")

        assertEquals("Please enter both username and password", activity.findViewById<TextView>(R.id.tvError).text.toString())
        assertTrue(TestBackend.requests.isEmpty())
    }
}
