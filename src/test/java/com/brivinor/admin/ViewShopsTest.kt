/*
 * Tests the shops tab of the super admin dashboard: loading one shop by number, editing and saving
 * its row, deleting it, and the CSV download link. It also checks the texts shown for refusals,
 * empty pages, server errors and network failures. row() builds the HTML row that
 * fetch_single_shop.php returns, with inputs for the editable fields and Save and Delete buttons
 * whose onclick names the shop number. loadThenLeave() holds a load until Home has been opened, to
 * check that a late answer or failure leaves the table untouched.
 */
package com.brivinor.admin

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
class ViewShopsTest {

    private lateinit var activity: SuperAdminDashboardActivity
    private val table get() = activity.findViewById<View>(R.id.llTableContainer2)
    /**
     * Read afresh on every use, so it reflects the latest load.
     */
    private val emptyState get() = activity.findViewById<TextView>(R.id.tvEmptyState).text.toString()

    /**
     * save is the second argument written into saveRow. By default the shop number is quoted;
     * passing it bare checks the unquoted form.
     */
    private fun row(no: String, save: String = "'$no'") = "<tr><td></td><td>1</td><td>$no</td>" +
        "<td><input name=\"shop_name\" value=\"Annapoorna Depot\"></td><td><input name=\"owner_name\" value=\"Savitha\"></td>" +
        "<td><input name=\"address\" value=\"Station Road\"></td><td><input name=\"contact\" value=\"9845023456\"></td><td>2026-01-05</td>" +
        "<td><button class=\"btn btn-success\" onclick=\"saveRow(this, $save)\">Save</button>" +
        "<button class=\"btn btn-danger\" onclick=\"deleteRow(this, '$no')\">Delete</button></td></tr>"

    @Before
    fun setUp() {
        TestBackend.reset()
        activity = Robolectric.buildActivity(SuperAdminDashboardActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tabShops).performClick()
        settle()
    }

    private fun load(shopNo: String) {
        activity.findViewById<EditText>(R.id.etShopNumber).setText(shopNo)
        activity.findViewById<View>(R.id.btnLoad).performClick()
        settle()
    }

    @Test
    fun loadsAShopThenSavesEditsAndDeletesIt() {
        TestBackend.answer("fetch_single_shop.php", row("102"))
        TestBackend.answer("update_shop.php", """{"status":"success","message":"Shop 102 updated"}""")
        TestBackend.answer("delete_shop.php", """{"status":"success","message":"Shop 102 deleted"}""")
        load("102")
        // Loading sends the shop number as a query parameter.
        assertEquals("102", TestBackend.requestsFor("fetch_single_shop.php").single().requestUrl!!.queryParameter("shop_no"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.scrollTableShops).visibility)

        (table.withText("Annapoorna Depot") as EditText).setText("Annapoorna Stores")
        table.withText("Save").performClick()
        settle()
        // Save posts the shop number from the button and the four input values, in this order.
        assertEquals(listOf("shop_no" to "102", "shop_name" to "Annapoorna Stores", "owner_name" to "Savitha", "address" to "Station Road", "contact" to "9845023456"),
            TestBackend.form(TestBackend.requestsFor("update_shop.php").single()))
        assertEquals("Shop 102 updated", ShadowToast.getTextOfLatestToast())

        table.withText("Delete").performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(listOf("shop_no" to "102"), TestBackend.form(TestBackend.requestsFor("delete_shop.php").single()))
        assertEquals("Shop 102 deleted", ShadowToast.getTextOfLatestToast())
        // After a successful delete the row is removed from the table.
        assertTrue(table.texts().none { it == "Annapoorna Stores" })
    }

    @Test
    fun downloadCsvOpensTheLinkAndAnUnquotedShopNumberIsSaved() {
        activity.findViewById<View>(R.id.btnDownloadCsv).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The CSV link is opened directly, with no request to the test server.
        assertEquals("https://ration-admin.example/ration/download_all_shops_csv.php", opened.dataString)

        TestBackend.answer("fetch_single_shop.php", row("12", save = "12"))
        // A reply that is not JSON ends in the generic error toast.
        TestBackend.answer("update_shop.php", "not json")
        load("12")
        table.withText("Save").performClick()
        settle()
        // The bare 12 in saveRow(this, 12) is still sent as shop_no.
        assertEquals("shop_no" to "12", TestBackend.form(TestBackend.requestsFor("update_shop.php").single()).first())
        assertEquals("Error updating", ShadowToast.getTextOfLatestToast())
    }

    private fun loadThenLeave() {
        activity.findViewById<EditText>(R.id.etShopNumber).setText("102")
        // hold() needs an answer already set for the page, so the caller must set one first.
        val reply = TestBackend.hold("fetch_single_shop.php")
        activity.findViewById<View>(R.id.btnLoad).performClick()
        // Returns to the shops tab after the late answer, so the empty state can be read.
        leaveTab(activity, reply)
        activity.findViewById<View>(R.id.tabShops).performClick()
        settle()
    }

    @Test
    fun answersAndFailuresArrivingAfterTheTabIsLeftAreDropped() {
        TestBackend.answer("fetch_single_shop.php", row("102"))
        loadThenLeave()
        TestBackend.fail("fetch_single_shop.php")
        loadThenLeave()
        // Neither the held row nor the failure reached the screen: the empty state still shows its
        // starting text.
        assertEquals(activity.getString(R.string.empty_table_text), emptyState)
    }

    @Test
    fun refusalsAndFailuresAreShown() {
        // A blank number is refused with a toast before any request is made.
        load("  ")
        assertEquals("Please enter shop number", ShadowToast.getTextOfLatestToast())
        assertTrue(TestBackend.requestsFor("fetch_single_shop.php").isEmpty())

        TestBackend.answer("fetch_single_shop.php", "")
        load("999")
        // An empty body gives the no-results text.
        assertEquals("No results found", emptyState)

        TestBackend.answer("fetch_single_shop.php", "oops", code = 500)
        load("102")
        // Status 500 gives a server error text.
        assertEquals("Server error", emptyState)

        TestBackend.fail("fetch_single_shop.php")
        load("102")
        // A dropped connection gives a text that starts with Network error.
        assertTrue(emptyState.startsWith("Network error"))
    }
}
