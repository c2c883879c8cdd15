/*
 * Robolectric tests of the Freeze tab on the super admin dashboard. The shop list comes from
 * admin_freeze.php, and search results come from fetch_frozen_cards_chunked.php as JSON chunks of
 * HTML table rows with a hasMore flag. Row and bulk actions post forms whose fields are checked
 * through TestBackend. Helpers find the drawn rows in llTableContainer: row checkboxes carry their
 * card number as tag, while the select-all box has none.
 */
package com.brivinor.admin

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject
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
class FreezeRequestsTest {

    /**
     * Option values become shop_no, option texts the spinner labels.
     */
    private val shops = """<html><body><select id="shopSelect"><option value="101">101 - Shop A</option>
        <option value="102">102 - Shop B</option></select></body></html>"""
    private val chunks = "fetch_frozen_cards_chunked.php"
    private lateinit var activity: SuperAdminDashboardActivity

    /**
     * Builds one table row of eleven cells: the checkbox value is the card number, the fourth cell
     * holds the status badge and the fifth the action buttons, whose onclick calls name the card.
     */
    private fun row(card: String, badge: String, buttons: String) =
        """<tr><td><input type="checkbox" class="selectCard" value="$card"></td><td>$card</td><td>Name $card</td>
        <td>$badge</td><td>$buttons</td><td>PHH</td><td>4</td><td>101</td><td>TX-$card</td><td>2024-05-01 10:00</td><td>Main Road</td></tr>"""

    private val pending = row("RC1002", """<span class="badge bg-info">PENDING</span>""",
        """<button class="btn btn-success" onclick="approveFreeze('RC1002')">Approve</button>
        <button class="btn btn-danger" onclick="rejectCard('RC1002')">Reject</button>""")
    private val frozen = row("RC1003", """<span class="badge bg-secondary">FROZEN</span>""",
        """<button class="btn btn-warning" onclick="unfreezeCard('RC1003')">Unfreeze</button>""")
    /**
     * A rejected row has no buttons; its reason sits in a div under the badge and must still be
     * drawn.
     */
    private val rejected = row("RC1004", """<span class="badge bg-danger">REJECTED</span><div class="text-danger small">Duplicate card</div>""", "")

    /**
     * JSONObject escapes the quotes in the HTML, so the rows travel intact inside the chunk.
     */
    private fun chunk(html: String, hasMore: Boolean = false) = JSONObject().put("html", html).put("hasMore", hasMore).toString()

    @Before
    fun setUp() {
        TestBackend.reset()
        TestBackend.answer("admin_freeze.php", shops)
    }

    private fun open() {
        activity = Robolectric.buildActivity(SuperAdminDashboardActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tabFreeze).performClick()
        settle()
    }

    private fun table() = activity.findViewById<View>(R.id.llTableContainer).descendants()
    private fun rowBoxes() = table().filterIsInstance<CheckBox>().filter { it.tag != null }
    /**
     * single fails when no button or more than one has this text, so each test keeps only one row
     * with each button.
     */
    private fun button(text: String) = table().filterIsInstance<Button>().single { it.text == text }
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun search() {
        activity.findViewById<View>(R.id.btnSearch).performClick()
        settle()
    }

    private fun confirm(reason: String? = null) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Only the reject dialog has an EditText; the other dialogs are confirmed with reason left
        // null.
        if (reason != null) dialog.window!!.decorView.descendants().filterIsInstance<EditText>().single().setText(reason)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    @Test
    fun searchSendsTheShopAndTermAndDrawsEveryPage() {
        open()
        val spinner = activity.findViewById<Spinner>(R.id.spinnerShop)
        assertEquals(listOf("101 - Shop A", "102 - Shop B"), (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
        spinner.setSelection(1)
        activity.findViewById<EditText>(R.id.etSearchTerm).setText(" Ravi ")

        // Page 1 says more follow, so the tab must ask for page 2; page 2 ends the run.
        TestBackend.answer(chunks) { if (it.requestUrl!!.queryParameter("page") == "1") chunk(pending, hasMore = true) else chunk(frozen + rejected) }
        search()

        val urls = TestBackend.requestsFor(chunks).map { it.requestUrl!! }
        assertEquals(listOf("1", "2"), urls.map { it.queryParameter("page") })
        // Selecting index 1 sends shop 102, and the padded term arrives trimmed.
        assertTrue(urls.all { it.queryParameter("shop_no") == "102" && it.queryParameter("term") == "Ravi" })
        // Rows of both pages are drawn in page order.
        assertEquals(listOf("RC1002", "RC1003", "RC1004"), rowBoxes().map { it.tag })
        val texts = table().filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.containsAll(listOf("Name RC1002", "PENDING", "FROZEN", "Duplicate card", "Main Road")))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvEmptyState).visibility)
    }

    @Test
    fun rowAndBulkActionsSendTheirCards() {
        open()
        TestBackend.answer(chunks, chunk(pending + frozen))
        TestBackend.answer("approve_freeze.php", """{"status":"success","message":"Card frozen"}""")
        TestBackend.answer("reject_card.php", """{"status":"success","message":"Card rejected"}""")
        TestBackend.answer("bulk_freeze_action.php", """{"status":"success","message":"1 card frozen"}""")
        search()

        button("Approve").performClick()
        confirm()
        assertEquals(listOf("card_no" to "RC1002"), TestBackend.form(TestBackend.requestsFor("approve_freeze.php").single()))
        assertEquals("Card frozen", ShadowToast.getTextOfLatestToast())
        // Two chunk requests: the search and one reload after the approval.
        assertEquals(2, TestBackend.requestsFor(chunks).size)

        button("Reject").performClick()
        confirm(reason = " Wrong address ")
        // The reason is trimmed before sending.
        assertEquals(listOf("card_no" to "RC1002", "reason" to "Wrong address"), TestBackend.form(TestBackend.requestsFor("reject_card.php").single()))
        assertEquals("Card rejected", ShadowToast.getTextOfLatestToast())

        rowBoxes().first { it.tag == "RC1002" }.isChecked = true
        activity.findViewById<View>(R.id.btnDoFreeze).performClick()
        confirm()
        assertEquals(listOf("cards[]" to "RC1002", "action" to "FROZEN"), TestBackend.form(TestBackend.requestsFor("bulk_freeze_action.php").single()))
        assertEquals("1 card frozen", ShadowToast.getTextOfLatestToast())
        // Each successful action reloads the list, so four chunk requests have been made by now.
        assertEquals(4, TestBackend.requestsFor(chunks).size)
    }

    @Test
    fun nothingIsSentWithoutACheckedCardOrAReason() {
        open()
        TestBackend.answer(chunks, chunk(pending + frozen))
        search()

        activity.findViewById<View>(R.id.btnDoFreeze).performClick()
        assertEquals("Please select at least one card.", ShadowToast.getTextOfLatestToast())

        button("Reject").performClick()
        // A reason of spaces counts as blank.
        confirm(reason = "  ")
        assertEquals("Reason is required", ShadowToast.getTextOfLatestToast())
        assertTrue(TestBackend.requestsFor("bulk_freeze_action.php").isEmpty())
        assertTrue(TestBackend.requestsFor("reject_card.php").isEmpty())
    }

    @Test
    fun selectAllChecksEveryRowForTheBulkUnfreeze() {
        open()
        TestBackend.answer(chunks, chunk(pending + frozen))
        TestBackend.answer("bulk_freeze_action.php", """{"status":"success","message":"2 cards unfrozen"}""")
        search()

        // Checking the tagless select-all box must tick every row box.
        table().filterIsInstance<CheckBox>().single { it.tag == null }.isChecked = true
        assertTrue(rowBoxes().all { it.isChecked })
        activity.findViewById<View>(R.id.btnDoUnfreeze).performClick()
        confirm()
        // Cards go out in row order as repeated cards[] fields, followed by the action.
        assertEquals(listOf("cards[]" to "RC1002", "cards[]" to "RC1003", "action" to "UNFREEZE"),
            TestBackend.form(TestBackend.requestsFor("bulk_freeze_action.php").single()))
    }

    @Test
    fun answersArrivingAfterTheTabIsLeftAreDropped() {
        // Holding the shop list reply lets the test leave the tab before it arrives.
        val shopsReply = TestBackend.hold("admin_freeze.php")
        activity = Robolectric.buildActivity(SuperAdminDashboardActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tabFreeze).performClick()
        leaveTab(activity, shopsReply)

        open()
        TestBackend.answer(chunks, chunk(pending))
        val pageReply = TestBackend.hold(chunks)
        activity.findViewById<View>(R.id.btnSearch).performClick()
        leaveTab(activity, pageReply)
        // The page answer delivered after leaving must not lead to any further page request.
        assertEquals(1, TestBackend.requestsFor(chunks).size)
    }

    @Test
    fun aNewSearchDropsThePagesOfTheOldOne() {
        open()
        // The latch keeps search A's page 2 in flight until search B has started.
        val oldPage2 = java.util.concurrent.CountDownLatch(1)
        TestBackend.answer(chunks) {
            when (it.requestUrl!!.queryParameter("term") to it.requestUrl!!.queryParameter("page")) {
                "A" to "1" -> chunk(pending, hasMore = true)
                "A" to "2" -> { oldPage2.await(5, java.util.concurrent.TimeUnit.SECONDS); chunk(frozen, hasMore = true) }
                else -> chunk(rejected)
            }
        }
        val term = activity.findViewById<EditText>(R.id.etSearchTerm)
        term.setText("A")
        activity.findViewById<View>(R.id.btnSearch).performClick()
        // Waits until A's page 2 has been requested, so its answer is still pending when B starts.
        idleUntil { TestBackend.requestsFor(chunks).size == 2 }
        term.setText("B")
        activity.findViewById<View>(R.id.btnSearch).performClick()
        oldPage2.countDown()
        settle()

        // A's late page 2 says hasMore, yet neither its FROZEN row nor a page 3 appears; only B's
        // row is drawn.
        assertEquals(listOf("RC1004"), rowBoxes().map { it.tag })
        assertEquals(listOf("1", "2", "1"), TestBackend.requestsFor(chunks).map { it.requestUrl!!.queryParameter("page") })
    }

    @Test
    fun expiredSessionEmptyAndFailedSearchesAreShown() {
        TestBackend.answer("admin_freeze.php", """<form action="login.php">Please Login</form>""")
        open()
        // A login form in place of the shop list is shown as an expired session.
        assertEquals("Session Expired ⚠ Please Login Again", text(R.id.tvEmptyState))

        TestBackend.answer("admin_freeze.php", shops)
        open()
        TestBackend.answer(chunks, chunk(""))
        search()
        // With nothing selected the first option, 101, is searched, and the empty chunk names it.
        assertEquals("No results found for 101", text(R.id.tvEmptyState))

        TestBackend.answer(chunks, "oops", code = 500)
        search()
        assertEquals("Server error loading chunk", text(R.id.tvEmptyState))

        TestBackend.fail(chunks)
        search()
        // The message goes on with the exception's text, so only the prefix is checked.
        assertTrue(text(R.id.tvEmptyState).startsWith("Network error: "))
    }
}
