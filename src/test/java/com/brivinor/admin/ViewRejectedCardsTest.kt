/*
 * Checks the rejected cards tab of the staff dashboard. open() sets the answer for
 * admin_rejected_ration_cards.php, starts a new StaffDashboardActivity, switches to the tab and
 * waits for the call. The tests cover the table drawn from the page, the report link opened as a
 * view intent, and the empty-state text for a page without a table and for a server error. They
 * also check an answer that arrives after the tab is left.
 */
package com.brivinor.admin

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewRejectedCardsTest {

    @Before
    fun setUp() = TestBackend.reset()

    /**
     * Returns a new activity on each call, so one test can open several pages side by side.
     */
    private fun open(page: String, code: Int = 200): StaffDashboardActivity {
        TestBackend.answer("admin_rejected_ration_cards.php", page, code)
        val activity = Robolectric.buildActivity(StaffDashboardActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tabRejected).performClick()
        settle()
        return activity
    }

    @Test
    fun rejectedCardsTableAndItsReportLink() {
        val activity = open("<table><tr><th>Shop No</th></tr><tr><td>102</td><td>Annapoorna</td><td>RC1004</td><td>9900011004</td>" +
            "<td><a href=\"uploads/photos/RC1004.jpg\">Photo</a></td><td><a href=\"rejection_report.php?card_no=RC1004\">Report</a></td>" +
            "<td>2026-02-06 10:00:00</td></tr></table>")
        val table = activity.findViewById<View>(R.id.llTableContainerRejected)
        // drop(7) skips the seven texts ahead of the data row; here the link cells keep their own
        // texts, Photo and Report.
        assertEquals(listOf("102", "Annapoorna", "RC1004", "9900011004", "Photo", "Report", "2026-02-06 10:00:00"), table.texts().drop(7))

        table.withText("Report").performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The report link is resolved against the fixed public base, not against the test server.
        assertEquals("https://ration-portal.example/ration/rejection_report.php?card_no=RC1004", opened.dataString)
    }

    @Test
    fun anAnswerArrivingAfterTheTabIsLeftIsDropped() {
        TestBackend.answer("admin_rejected_ration_cards.php", "<table></table>")
        val reply = TestBackend.hold("admin_rejected_ration_cards.php")
        // The answer is held before the tab is opened, so the tab's first fetch is the one left
        // waiting.
        val activity = Robolectric.buildActivity(StaffDashboardActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tabRejected).performClick()
        leaveTab(activity, reply)
        assertEquals(1, TestBackend.requestsFor("admin_rejected_ration_cards.php").size)
    }

    @Test
    fun pagesWithoutATableAndServerErrorsAreShown() {
        val empty = open("<p>No rejected cards</p>")
        assertEquals("No rejected cards found", empty.findViewById<TextView>(R.id.tvEmptyStateRejected).text.toString())

        val failed = open("oops", code = 500)
        assertEquals("Server Error", failed.findViewById<TextView>(R.id.tvEmptyStateRejected).text.toString())
    }
}
