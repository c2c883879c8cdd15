/*
 * Checks the Payments tab of the super admin dashboard; setUp opens the tab before each test.
 * pick() sets a date through the date picker dialog, and search() installs an answer for
 * fetch_payments.php and presses Search. The tests cover the posted date range and how the table
 * is drawn. They also check the empty-state text for each kind of page, and that an answer
 * arriving after the tab is left does not lead to another request.
 */
package com.brivinor.admin

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ViewPaymentsTest {

    private lateinit var activity: SuperAdminDashboardActivity
    /**
     * Read afresh on each use, so it reflects the text left by the latest search.
     */
    private val emptyState get() = activity.findViewById<TextView>(R.id.tvEmptyStatePayments).text.toString()

    @Before
    fun setUp() {
        TestBackend.reset()
        activity = Robolectric.buildActivity(SuperAdminDashboardActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tabPayments).performClick()
        settle()
    }

    /**
     * DatePickerDialog months count from 0, so (2026, 0, 1) is sent as 2026-01-01.
     */
    private fun pick(dateView: Int, year: Int, month: Int, day: Int) {
        activity.findViewById<View>(dateView).performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.updateDate(year, month, day)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    private fun search(page: String, code: Int = 200) {
        TestBackend.answer("fetch_payments.php", page, code)
        activity.findViewById<View>(R.id.btnSearchPayments).performClick()
        settle()
    }

    @Test
    fun pickedDatesFetchThePaymentsTable() {
        pick(R.id.tvFromDate, 2026, 0, 1)
        pick(R.id.tvToDate, 2026, 0, 31)
        search("<table><thead><tr><th>Transaction ID</th></tr></thead><tbody>" +
            "<tr><td>TXN1</td><td>RC1001</td><td>UPI</td><td>250.00</td><td>2026-01-05</td></tr></tbody></table>")

        assertEquals(listOf("from" to "2026-01-01", "to" to "2026-01-31"), TestBackend.form(TestBackend.requestsFor("fetch_payments.php").single()))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.scrollTablePayments).visibility)
        // The first five texts in the container come before the data row; drop(5) leaves the row's
        // cells in column order.
        assertEquals(listOf("TXN1", "RC1001", "UPI", "250.00", "2026-01-05"), activity.findViewById<View>(R.id.llTableContainerPayments).texts().drop(5))
    }

    @Test
    fun anAnswerArrivingAfterTheTabIsLeftIsDropped() {
        pick(R.id.tvFromDate, 2026, 0, 1)
        pick(R.id.tvToDate, 2026, 0, 31)
        TestBackend.answer("fetch_payments.php", "<table></table>")
        // hold() wraps the answer set just above, so answer() must come first; getValue throws if
        // the page has none.
        val reply = TestBackend.hold("fetch_payments.php")
        activity.findViewById<View>(R.id.btnSearchPayments).performClick()
        leaveTab(activity, reply)
        // Only one request is made: the held answer, let through after Home is opened, is not
        // followed by any further fetch.
        assertEquals(1, TestBackend.requestsFor("fetch_payments.php").size)
    }

    @Test
    fun missingDatesAreRefusedAndOtherPagesExplained() {
        pick(R.id.tvFromDate, 2026, 0, 1)
        // Only the from date is set, so the click is refused with a toast and sends no request.
        activity.findViewById<View>(R.id.btnSearchPayments).performClick()
        assertEquals("Please select both dates", ShadowToast.getTextOfLatestToast())
        assertTrue(TestBackend.requestsFor("fetch_payments.php").isEmpty())

        pick(R.id.tvToDate, 2026, 0, 31)
        // A page holding a login form is read as an expired session.
        search("<h2>Login</h2><form></form>")
        assertEquals("Session Expired ⚠ Please Login Again", emptyState)
        search("<p>nothing</p>")
        assertEquals("No payments found for this range", emptyState)
        search("<table><thead><tr><th>Transaction ID</th></tr></thead><tbody></tbody></table>")
        assertEquals("No records found in this date range.", emptyState)
        // With status 500 the empty state shows a fixed server error text.
        search("oops", code = 500)
        assertEquals("Server Error", emptyState)
    }
}
