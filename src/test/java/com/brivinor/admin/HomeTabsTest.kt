/*
 * Robolectric tests that both Home tabs show figures read by element id from admin_home.php, and
 * that server errors, network failures and login pages reach the user.
 */
package com.brivinor.admin

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {

    /**
     * Each figure sits in an element whose id figure looks up; the surrounding labels play no
     * part.
     */
    private val page = """<html><body><h3>Dashboard</h3>
        <div>Shops <span id="shopCount">3</span></div><div>Cards <span id="cardCount">8</span></div>
        <div>Frozen <span id="frozenCount">2</span></div><div>Payments <span id="paymentTotal">1250.00</span></div>
        </body></html>"""

    @Before
    fun setUp() = TestBackend.reset()

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun superAdminHomeShowsTheBackendFigures() {
        TestBackend.answer("admin_home.php", page)
        val activity = Robolectric.buildActivity(SuperAdminDashboardActivity::class.java).setup().get()
        settle()

        assertEquals(listOf("3", "8", "2", "1250.00"), listOf(R.id.tvShopCount, R.id.tvCardCount, R.id.tvFrozenCount, R.id.tvPaymentTotal).map { text(activity, it) })
    }

    @Test
    fun staffHomeShowsTheBackendFigures() {
        TestBackend.answer("admin_home.php", page)
        val activity = Robolectric.buildActivity(StaffDashboardActivity::class.java).setup().get()
        settle()

        // Staff shows the same first three figures; its layout has no payment total.
        assertEquals(listOf("3", "8", "2"), listOf(R.id.tvShopCount, R.id.tvCardCount, R.id.tvFrozenCount).map { text(activity, it) })
    }

    @Test
    fun failuresAndLoginPagesAreShown() {
        // A 500 answer shows the Server Error Toast and leaves the figures as they were.
        TestBackend.answer("admin_home.php", "oops", code = 500)
        Robolectric.buildActivity(SuperAdminDashboardActivity::class.java).setup()
        settle()
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast())

        TestBackend.fail("admin_home.php")
        Robolectric.buildActivity(StaffDashboardActivity::class.java).setup()
        settle()
        // The Toast goes on with the exception's message, so only the prefix is checked.
        assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("Network Error"))

        // A session that has expired answers the login page, which has no figures.
        TestBackend.answer("admin_home.php", "<form>Login</form>")
        val activity = Robolectric.buildActivity(StaffDashboardActivity::class.java).setup().get()
        settle()
        // figure falls back to "-" for each missing id.
        assertEquals("-", text(activity, R.id.tvShopCount))
    }
}
