/*
 * Robolectric tests that drive the Upload tab of the super admin dashboard: they return a picked
 * file through the activity's result, press the buttons, then check what TestBackend recorded and
 * which Toast or activity followed.
 */
package com.brivinor.admin

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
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
class BulkUploadShopsTest {

    private lateinit var activity: SuperAdminDashboardActivity

    @Before
    fun setUp() {
        TestBackend.reset()
        activity = Robolectric.buildActivity(SuperAdminDashboardActivity::class.java).setup().get()
        // Each test starts on the Upload tab, so the chooser and button ids below resolve to this
        // fragment's views.
        activity.findViewById<View>(R.id.tabUpload).performClick()
        settle()
    }

    @Test
    fun uploadsThePickedCsvWithItsName() {
        TestBackend.answer("process_upload_shops.php", """{"status":"success","message":"1 shop added"}""")
        val csv = "shop_no,shop_name,owner_name,address,contact\n104,New Shop,Ravi,Main Road,9000000004\n"
        activity.findViewById<View>(R.id.llCsvFileChooser).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Delivers the picked document directly as the picker's result, so the fragment reads its
        // name and bytes from it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(TestFiles.uri("new_shops.csv", csv.toByteArray())))
        assertEquals("new_shops.csv", activity.findViewById<TextView>(R.id.tvCsvFileName).text.toString())

        activity.findViewById<View>(R.id.btnUploadCsv).performClick()
        settle()

        val body = TestBackend.requestsFor("process_upload_shops.php").single().body.readUtf8()
        // The disposition must carry the field name csv_file and the picked file's own name, not
        // the shops.csv fallback.
        assertTrue(body.contains("""name="csv_file"; filename="new_shops.csv""""))
        assertTrue(body.contains(csv))
        assertEquals("Upload Successful ✅", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun uploadWithoutAFileIsRefusedAndAServerErrorIsShown() {
        // Pressed before any pick: only the warning Toast appears and no request reaches the
        // backend.
        activity.findViewById<View>(R.id.btnUploadCsv).performClick()
        assertEquals("Please choose a CSV file first", ShadowToast.getTextOfLatestToast())
        assertTrue(TestBackend.requestsFor("process_upload_shops.php").isEmpty())

        TestBackend.answer("process_upload_shops.php", """{"status":"error","message":"No rows"}""", code = 400)
        activity.findViewById<View>(R.id.llCsvFileChooser).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        // An empty file is still uploaded; the 400 answer's JSON message is ignored and the fixed
        // Server Error text is shown.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(TestFiles.uri("empty.csv", ByteArray(0))))
        activity.findViewById<View>(R.id.btnUploadCsv).performClick()
        settle()
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun templateButtonShowsTheFormatAndOpensTheTemplateLink() {
        activity.findViewById<View>(R.id.btnDownloadTemplate).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's body must be the CSV format description string.
        assertEquals(activity.getString(R.string.alert_csv_format_desc), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://ration-portal.example/ration/shops_template.csv", opened.dataString)
    }
}
