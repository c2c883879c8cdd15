/*
 * Exercises the ration card tab of the super admin dashboard against TestBackend. It covers a
 * search by shop and card number, the table drawn from the returned HTML, and the photo, edit and
 * delete actions in each row. It also covers choosing and uploading an Excel file through
 * TestFiles, opening the bulk download link, and the empty-state text for each kind of bad answer.
 * Further tests hold answers until the tab has been left. setUp opens the tab before each test;
 * search() fills both inputs, presses Search and waits with settle().
 */
package com.brivinor.admin

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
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
class ViewRationCardsTest {

    private lateinit var activity: SuperAdminDashboardActivity
    /**
     * These getters look the views up on each use, so they see whatever the latest answer drew.
     */
    private val table get() = activity.findViewById<View>(R.id.llTableContainer3)
    private val emptyState get() = activity.findViewById<TextView>(R.id.tvEmptyStateRC)

    /**
     * One header row of eight cells, then one card row. Its last three cells carry the photo link,
     * the status badge, and the Edit link and Delete button tagged with the card number.
     */
    private val page = "<table><tr><th>ಚೀಟಿ ಸಂಖ್ಯೆ</th><th>ಹೆಸರು</th><th>ಲಿಂಗ</th><th>ಮೊಬೈಲ್</th><th>ವಿಳಾಸ</th><th>ಫೋಟೋ</th><th>ಸ್ಥಿತಿ</th><th>ಕ್ರಿಯೆಗಳು</th></tr>" +
        "<tr><td>RC1001</td><td>Basavaraj</td><td>Male</td><td>9900011001</td><td>Main Road</td>" +
        "<td><a href=\"uploads/photos/RC1001.jpg\">Photo</a></td><td><span class=\"badge badge-success\">ಅನುಮೋದಿತ</span></td>" +
        "<td><a href=\"edit_ration_card.php?card_no=RC1001\" data-id=\"RC1001\">Edit</a><button data-id=\"RC1001\">Delete</button></td></tr></table>"

    @Before
    fun setUp() {
        TestBackend.reset()
        activity = Robolectric.buildActivity(SuperAdminDashboardActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tabCards).performClick()
        settle()
    }

    private fun search(shopNo: String, cardNo: String = "") {
        activity.findViewById<EditText>(R.id.etShopNumberRC).setText(shopNo)
        activity.findViewById<EditText>(R.id.etCardNumber).setText(cardNo)
        activity.findViewById<View>(R.id.btnSearchRC).performClick()
        settle()
    }

    /**
     * Asserts that the next started activity is a view intent and returns its URI for comparison.
     */
    private fun opened() = shadowOf(activity).nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW, it.action); it.dataString }

    @Test
    fun searchShowsTheCardsAndTheirActionsWork() {
        TestBackend.answer("fetch_ration_cards_by_shop.php", page)
        TestBackend.answer("delete_ration_card.php", """{"status":"success"}""")
        search("101")
        val url = TestBackend.requestsFor("fetch_ration_cards_by_shop.php").single().requestUrl!!
        // The search is sent as query parameters; a blank card number still goes as an empty
        // card_no.
        assertEquals("101" to "", url.queryParameter("shop_no") to url.queryParameter("card_no"))
        assertEquals(View.GONE, emptyState.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.scrollTableRC).visibility)
        // drop(8) skips the eight header texts. The photo link is shown as View Photo, while the
        // badge keeps its own text.
        assertEquals(listOf("RC1001", "Basavaraj", "Male", "9900011001", "Main Road", "View Photo", "ಅನುಮೋದಿತ", "Edit", "Delete"), table.texts().drop(8))

        table.withText("View Photo").performClick()
        // Relative links in the page are resolved against a fixed public base, not against the
        // test server's address.
        assertEquals("https://ration-portal.example/ration/uploads/photos/RC1001.jpg", opened())
        table.withText("Edit").performClick()
        assertEquals("https://ration-portal.example/ration/edit_ration_card.php?card_no=RC1001", opened())

        table.withText("Delete").performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        // After the dialog is confirmed, delete posts the card number from the button as card_no.
        assertEquals(listOf("card_no" to "RC1001"), TestBackend.form(TestBackend.requestsFor("delete_ration_card.php").single()))
        assertEquals("Deleted successfully!", ShadowToast.getTextOfLatestToast())
        // A successful delete runs the search again, which makes the second fetch.
        assertEquals(2, TestBackend.requestsFor("fetch_ration_cards_by_shop.php").size)
    }

    @Test
    fun excelUploadAndDownload() {
        activity.findViewById<View>(R.id.btnUploadExcel).performClick()
        // Both buttons are refused with a toast and start nothing, since no file is chosen and the
        // shop number is empty.
        assertEquals("Please choose an Excel file first", ShadowToast.getTextOfLatestToast())
        activity.findViewById<View>(R.id.btnDownloadExcel).performClick()
        assertEquals("Please enter shop number first", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        TestBackend.answer("process_upload_cards.php", """{"status":"success","message":"2 card(s) uploaded"}""")
        activity.findViewById<View>(R.id.llFileChooser).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        // The picker's result carries a TestFiles URI, and its display name cards.xlsx is what the
        // screen shows.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(TestFiles.uri("cards.xlsx", byteArrayOf(80, 75, 3, 4))))
        assertEquals("cards.xlsx", activity.findViewById<TextView>(R.id.tvChosenFileName).text.toString())
        activity.findViewById<View>(R.id.btnUploadExcel).performClick()
        settle()
        val body = TestBackend.requestsFor("process_upload_cards.php").single().body.readUtf8()
        // The upload is multipart: the file goes under excel_file with its display name, and its
        // four bytes appear unchanged.
        assertTrue(body.contains("""name="excel_file"; filename="cards.xlsx"""") && body.contains("PK\u0003\u0004"))
        assertEquals("Upload Successful ✅", ShadowToast.getTextOfLatestToast())

        activity.findViewById<EditText>(R.id.etShopNumberRC).setText("101")
        activity.findViewById<View>(R.id.btnDownloadExcel).performClick()
        // Download opens a view link that carries the shop number typed just above.
        assertEquals("https://ration-portal.example/ration/bulk_download_excel.php?shop_no=101", opened())
    }

    @Test
    fun answersArrivingAfterTheTabIsLeftAreDropped() {
        TestBackend.answer("fetch_ration_cards_by_shop.php", page)
        TestBackend.answer("delete_ration_card.php", """{"status":"success"}""")
        // The answer is held before the first search and is let through only after leaveTab has
        // opened Home.
        val searchReply = TestBackend.hold("fetch_ration_cards_by_shop.php")
        activity.findViewById<View>(R.id.btnSearchRC).performClick()
        leaveTab(activity, searchReply)

        activity.findViewById<View>(R.id.tabCards).performClick()
        settle()
        // hold() left a wrapper that still waits on the latch. leaveTab already counted that latch
        // down, so this search is answered at once.
        search("101")
        table.withText("Delete").performClick()
        val deleteReply = TestBackend.hold("delete_ration_card.php")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        leaveTab(activity, deleteReply)
        assertEquals(1, TestBackend.requestsFor("delete_ration_card.php").size)
        // Two fetches: the held one and search("101"). The refetch that a successful delete
        // triggers in the first test does not happen once the tab is left.
        assertEquals(2, TestBackend.requestsFor("fetch_ration_cards_by_shop.php").size)
    }

    @Test
    fun emptyPagesAndFailuresAreShown() {
        TestBackend.answer("fetch_ration_cards_by_shop.php", "<p>nothing</p>")
        search("101")
        // A page with no <tr> at all gets this message; a page with only a header row gets the
        // next one.
        assertEquals("No table rows (<tr>) found in the page.", emptyState.text.toString())

        // Keeps the header row and closes the table, so the page has headers but no data row.
        TestBackend.answer("fetch_ration_cards_by_shop.php", page.substringBefore("<tr><td>") + "</table>")
        search("101", "RC9")
        assertEquals("Search performed, but no Ration Card data rows were found in the response.", emptyState.text.toString())

        TestBackend.answer("fetch_ration_cards_by_shop.php", "oops", code = 500)
        search("101")
        assertEquals("Server returned an error. Check PHP file.", emptyState.text.toString())

        TestBackend.fail("fetch_ration_cards_by_shop.php")
        search("101")
        // fail() drops the connection, and the text begins with a fixed prefix.
        assertTrue(emptyState.text.startsWith("Failed to connect"))
    }
}
