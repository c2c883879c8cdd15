/*
 * Robolectric tests of IdCardGeneratorActivity, opened with the very intent the Cards tab starts.
 * A generation asks fetch_cardcount.php for the shop's card total, prompts for a batch number,
 * then posts shop, batch and the picked QR image as multipart to the PDF or ZIP page and saves the
 * answer to Downloads. The tests check those requests field by field and the bytes written.
 */
package com.brivinor.admin

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import okhttp3.MultipartReader
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertArrayEquals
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
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class IdCardGeneratorTest {

    /**
     * Arbitrary bytes; the tests only check that they reach the server unchanged.
     */
    private val qr = "qr-image-bytes".toByteArray()
    private val pdfPage = "generate_rationcards_pdf.php"
    private lateinit var activity: IdCardGeneratorActivity

    @Before
    fun setUp() {
        TestBackend.reset()
        val dashboard = Robolectric.buildActivity(SuperAdminDashboardActivity::class.java).setup().get()
        dashboard.findViewById<View>(R.id.tabCards).performClick()
        settle()
        dashboard.findViewById<View>(R.id.btnIdCard).performClick()
        val started = shadowOf(dashboard).nextStartedActivity
        assertEquals(IdCardGeneratorActivity::class.java.name, started.component!!.className)
        // Building the activity from the started intent keeps any extras the dashboard put into
        // it.
        activity = Robolectric.buildActivity(IdCardGeneratorActivity::class.java, started).setup().get()
    }

    private fun pickQr() {
        activity.findViewById<View>(R.id.llQrChooser).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(TestFiles.uri("qr.png", qr)))
    }

    /** Enters the shop, asks for the card count with the button, then answers the batch prompt. */
    private fun generate(button: Int, batch: String?, shop: String = "101", prompt: (AlertDialog) -> Unit = {}) {
        activity.findViewById<EditText>(R.id.etShopNoGenerator).setText(shop)
        activity.findViewById<View>(button).performClick()
        settle()
        // A null batch means no prompt is expected, for cases refused before or at the count
        // lookup.
        if (batch == null) return
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // prompt runs before the batch is typed, when the count request has already been recorded.
        prompt(dialog)
        dialog.window!!.decorView.descendants().filterIsInstance<EditText>().single().setText(batch)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /** The parts of a multipart request, by name. */
    private fun parts(request: RecordedRequest): Map<String, Pair<String?, ByteArray>> {
        // clone reads a copy, so the recorded body stays readable for later calls; the boundary
        // comes from the Content-Type header.
        val reader = MultipartReader(request.body.clone(), request.getHeader("Content-Type")!!.substringAfter("boundary="))
        // A LinkedHashMap keeps parts in send order, which the key-order assertion relies on.
        val parts = LinkedHashMap<String, Pair<String?, ByteArray>>()
        while (true) {
            val part = reader.nextPart() ?: break
            val disposition = part.headers["Content-Disposition"]!!
            val name = disposition.substringAfter("name=\"").substringBefore("\"")
            // Plain fields have no filename, so their first value is null.
            val file = if ("filename=" in disposition) disposition.substringAfter("filename=\"").substringBefore("\"") else null
            parts[name] = file to part.body.readByteArray()
        }
        return parts
    }

    @Test
    fun pdfOfTheChosenBatchIsSavedToDownloadsAndZipTakesItsOwnPage() {
        val pdf = "%PDF-1.4 batch 3".toByteArray()
        TestBackend.answer("fetch_cardcount.php", """{"success":true,"total":81}""")
        TestBackend.answer(pdfPage, String(pdf))
        TestBackend.answer("generate_rationcards.php", "PK zip")
        pickQr()
        assertEquals("qr.png", activity.findViewById<TextView>(R.id.tvQrFileName).text.toString())

        // With no provider for MediaStore, Robolectric numbers the inserts <collection>/1, /2, ...
        val saved = listOf(ByteArrayOutputStream(), ByteArrayOutputStream())
        // Fixing the insert ids puts the PDF in the first registered stream and the ZIP in the
        // second.
        shadowOf(activity.contentResolver).setNextDatabaseIdForInserts(0)
        saved.forEachIndexed { i, out -> shadowOf(activity.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Downloads.EXTERNAL_CONTENT_URI}/${i + 1}"), out) }

        generate(R.id.btnGeneratePdf, "3") { prompt ->
            assertEquals(listOf("shop_no" to "101"), TestBackend.form(TestBackend.requestsFor("fetch_cardcount.php").single()))
            // 81 cards give three batches, so the prompt names 3.
            assertTrue(prompt.findViewById<TextView>(android.R.id.message)!!.text.contains("(3 ಬ್ಯಾಚ್ಗಳು)"))
        }

        val sent = parts(TestBackend.requestsFor(pdfPage).single())
        assertEquals(listOf("shop_no", "batch_no", "qr"), sent.keys.toList())
        assertEquals("101", String(sent["shop_no"]!!.second))
        assertEquals("3", String(sent["batch_no"]!!.second))
        // The QR part is sent as qr.jpg whatever name the picked file had.
        assertEquals("qr.jpg", sent["qr"]!!.first)
        assertArrayEquals(qr, sent["qr"]!!.second)
        // The saved name is built from shop, batch and extension.
        assertEquals("✅ File saved to Downloads: 101_batch3_rationcards.pdf", ShadowToast.getTextOfLatestToast())
        assertArrayEquals(pdf, saved[0].toByteArray())

        generate(R.id.btnGenerateZip, "1")
        assertEquals("1", String(parts(TestBackend.requestsFor("generate_rationcards.php").single())["batch_no"]!!.second))
        // The ZIP goes to its own page; the PDF page still has only its one earlier request.
        assertEquals(1, TestBackend.requestsFor(pdfPage).size)
        assertEquals("✅ File saved to Downloads: 101_batch1_rationcards.zip", ShadowToast.getTextOfLatestToast())
        assertEquals("PK zip", saved[1].toString())
    }

    @Test
    fun missingShopOrQrIsRefusedBeforeAnyRequest() {
        // A shop of spaces counts as empty, so the shop check fires before the QR check.
        generate(R.id.btnGeneratePdf, null, shop = "  ")
        assertEquals("ದಯವಿಟ್ಟು ಅಂಗಡಿ ಸಂಖ್ಯೆ ನಮೂದಿಸಿ (Please enter shop number)", ShadowToast.getTextOfLatestToast())

        generate(R.id.btnGeneratePdf, null)
        assertEquals("❌ ದಯವಿಟ್ಟು QR ಚಿತ್ರವನ್ನು ಆಯ್ಕೆಮಾಡಿ (Please upload QR image)", ShadowToast.getTextOfLatestToast())
        // Neither refusal sends the count request.
        assertTrue(TestBackend.requestsFor("fetch_cardcount.php").isEmpty())
    }

    @Test
    fun batchNumbersOutsideOneToTotalBatchesAreRefused() {
        TestBackend.answer("fetch_cardcount.php", """{"success":true,"total":81}""")
        pickQr()
        // With 81 cards, 0, 4 and a non-number all fall outside the valid range.
        for (batch in listOf("0", "4", "two")) {
            generate(R.id.btnGeneratePdf, batch)
            // The batch value is the assertion message, naming which input failed.
            assertEquals(batch, "Invalid batch number", ShadowToast.getTextOfLatestToast())
        }
        assertTrue(TestBackend.requestsFor(pdfPage).isEmpty())
    }

    @Test
    fun noCardsAndAFailedGenerationAreShown() {
        pickQr()
        TestBackend.answer("fetch_cardcount.php", """{"success":false}""")
        // success false ends the flow before any prompt, so no batch is given.
        generate(R.id.btnGeneratePdf, null)
        assertEquals("❌ No cards found for this shop", ShadowToast.getTextOfLatestToast())

        TestBackend.answer("fetch_cardcount.php", """{"success":true,"total":40}""")
        // 40 cards give at least one batch, so batch 1 passes and the 500 answer is what gets
        // checked.
        TestBackend.answer(pdfPage, "Fatal error", code = 500)
        generate(R.id.btnGeneratePdf, "1")
        assertEquals("Server error during generation", ShadowToast.getTextOfLatestToast())
    }
}
