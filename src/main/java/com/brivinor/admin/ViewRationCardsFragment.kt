/*
 * Shows a ration-card search screen. The search button sends the shop and card numbers through
 * RetrofitClient, gets back an HTML page, and parseAndRenderRationCards turns that page's table
 * rows into a grid of Android views built in code. Links and buttons inside each row become native
 * buttons that delete a card through the API after confirmation, open an edit page, or open their
 * href. A separate path lets the user pick a file with the GetContent launcher, which stores its
 * Uri in selectedFileUri; uploadCardsExcel later reads that Uri and posts it as multipart form
 * data. The binding exists only between onCreateView and onDestroyView, and every network callback
 * returns early once it is cleared.
 */
package com.brivinor.admin

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.brivinor.admin.databinding.FragmentViewRationCardsBinding
import com.brivinor.admin.network.RetrofitClient
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.select.Elements
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ViewRationCardsFragment : Fragment() {

    /**
     * Holds the binding only while the view exists: set in onCreateView and nulled in
     * onDestroyView, so asynchronous callbacks test this field instead of going through binding.
     */
    private var _binding: FragmentViewRationCardsBinding? = null
    /**
     * The !! throws if this is read after onDestroyView, which is why each callback checks
     * _binding first.
     */
    private val binding get() = _binding!!
    /**
     * Written by the picker callback and read with !! in uploadCardsExcel, which only runs after
     * the upload button's listener has checked it for null.
     */
    private var selectedFileUri: Uri? = null

    // Picks a file and shows its display name
    private val getContent = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let {
            // The Uri is stored before the name lookup, so the file stays selected even if the
            // query gives no cursor or no display-name column; in that case only the label keeps
            // its old text.
            selectedFileUri = it
            requireContext().contentResolver.query(it, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // getColumnIndex returns -1 when the provider has no such column, hence the
                    // check on the next line.
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (nameIndex >= 0) {
                        binding.tvChosenFileName.text = cursor.getString(nameIndex)
                        binding.tvChosenFileName.setTextColor(Color.parseColor("#212529"))
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentViewRationCardsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnSearchRC.setOnClickListener {
            val shopNo = binding.etShopNumberRC.text.toString().trim()
            val cardNo = binding.etCardNumber.text.toString().trim()

            // Resets the screen before each request by showing a loading message, hiding the table
            // and removing old rows, so results from an earlier search never remain beside a new
            // one.
            binding.tvEmptyStateRC.visibility = View.VISIBLE
            binding.tvEmptyStateRC.text = "Loading..."
            binding.scrollTableRC.visibility = View.GONE
            binding.llTableContainer3.removeAllViews()

            RetrofitClient.instance.loadCards(shopNo, cardNo).enqueue(object : Callback<ResponseBody> {

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // The view may be destroyed while the request is in flight, and reading
                    // binding would then throw.
                    if (_binding == null) return
                    if (response.isSuccessful && response.body() != null) {
                        // string() reads the whole body into memory, and a body can be consumed
                        // only once.
                        val html = response.body()?.string() ?: ""
                        parseAndRenderRationCards(html)
                    } else {
                        binding.tvEmptyStateRC.visibility = View.VISIBLE
                        // Covers both a non-2xx status and a successful status that came with no
                        // body.
                        binding.tvEmptyStateRC.text = "Server returned an error. Check PHP file."
                        binding.scrollTableRC.visibility = View.GONE
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    if (_binding == null) return
                    binding.tvEmptyStateRC.visibility = View.VISIBLE
                    // The table stays hidden here because it was already hidden when the request
                    // started.
                    binding.tvEmptyStateRC.text = "Failed to connect: ${t.message}"
                }
            })
        }

        // Opens the ID card generator
        binding.btnIdCard.setOnClickListener {
            val intent = Intent(requireContext(), IdCardGeneratorActivity::class.java)
            startActivity(intent)
        }

        binding.btnDownloadExcel.setOnClickListener {
            val currentShopNo = binding.etShopNumberRC.text.toString().trim()
            // The download needs only the shop number; the card number field is not used here.
            if (currentShopNo.isEmpty()) {
                Toast.makeText(context, "Please enter shop number first", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val url = "https://ration-portal.example/ration/bulk_download_excel.php?shop_no=$currentShopNo"
            // Hands the URL to whatever app handles ACTION_VIEW, and that app performs the actual
            // download.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        // Opens the file picker
        binding.llFileChooser.setOnClickListener {
            getContent.launch("*/*")
        }

        // Uploads the chosen file
        binding.btnUploadExcel.setOnClickListener {
            if (selectedFileUri == null) {
                Toast.makeText(context, "Please choose an Excel file first", Toast.LENGTH_SHORT).show()
            } else {
                uploadCardsExcel()
            }
        }
    }

    /**
     * Parses the HTML with Jsoup, keeps only the data rows, then builds one header row and one row
     * of cells for each data row. Two different messages separate a page with no tr at all from a
     * page whose rows all fail the filter.
     */
    private fun parseAndRenderRationCards(html: String) {
        val doc = Jsoup.parse(html)
        val allRows = doc.select("tr")

        if (allRows.isEmpty()) {
            binding.tvEmptyStateRC.visibility = View.VISIBLE
            binding.tvEmptyStateRC.text = "No table rows (<tr>) found in the page."
            binding.scrollTableRC.visibility = View.GONE
            return
        }

        val filteredRows = allRows.toList().filter { row ->
            val cols = row.select("td")
            // A row qualifies only if it has at least five td cells and its text does not contain
            // the first header label. For example, a row with four cells is dropped, and so is an
            // eight-cell row that repeats that label.
            cols.size >= 5 && !row.text().contains("ಚೀಟಿ ಸಂಖ್ಯೆ")
        }

        if (filteredRows.isEmpty()) {
            binding.tvEmptyStateRC.visibility = View.VISIBLE
            binding.tvEmptyStateRC.text = "Search performed, but no Ration Card data rows were found in the response."
            binding.scrollTableRC.visibility = View.GONE
            return
        }

        // If the fragment is detached, context is null and the method returns before it touches
        // the container.
        val context = context ?: return
        binding.llTableContainer3.removeAllViews()
        binding.tvEmptyStateRC.visibility = View.GONE
        binding.scrollTableRC.visibility = View.VISIBLE
        // Converts dp widths to pixels: 145 dp at a density of 2.0 becomes 290 px.
        val density = context.resources.displayMetrics.density

        val headers = arrayOf("ಚೀಟಿ ಸಂಖ್ಯೆ", "ಹೆಸರು", "ಲಿಂಗ", "ಮೊಬೈಲ್", "ವಿಳಾಸ", "ಫೋಟೋ", "ಸ್ಥಿತಿ", "ಕ್ರಿಯೆಗಳು")

        val headerRow = LinearLayout(context)
        headerRow.orientation = LinearLayout.HORIZONTAL
        headerRow.setPadding(0, 16, 0, 16)
        headerRow.setBackgroundColor(Color.parseColor("#f0f4f8"))

        headers.forEachIndexed { index, header ->
            val tv = TextView(context)
            tv.text = header
            tv.setTextColor(Color.parseColor("#2d3436"))
            tv.textSize = 14f
            tv.setTypeface(null, Typeface.BOLD)
            tv.textAlignment = View.TEXT_ALIGNMENT_CENTER

            // The widths depend on the column index and must match the identical table in the
            // data-row loop below, or headers and cells will not line up. Index 7 falls to else
            // and gets 155.
            val widthDp = when (index) {
                0 -> 145
                1 -> 140
                2 -> 65
                3 -> 115
                4 -> 240
                5 -> 100
                6 -> 110
                else -> 155
            }

            tv.layoutParams = LinearLayout.LayoutParams((widthDp * density).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
            headerRow.addView(tv)
        }
        binding.llTableContainer3.addView(headerRow)

        filteredRows.forEach { row ->
            val cols = row.select("td")
            val rowLayout = LinearLayout(context)
            rowLayout.orientation = LinearLayout.HORIZONTAL
            rowLayout.setPadding(0, 8, 0, 8)
            rowLayout.gravity = Gravity.CENTER_VERTICAL

            // Only as many columns as there are headers
            cols.take(headers.size).forEachIndexed { colIndex, col ->
                val cellContainer = LinearLayout(context)
                cellContainer.orientation = LinearLayout.VERTICAL
                cellContainer.gravity = Gravity.CENTER

                // Mirrors the header widths above; take(headers.size) limits this to at most eight
                // cells, so else only ever serves index 7.
                val widthDp = when (colIndex) {
                    0 -> 145
                    1 -> 140
                    2 -> 65
                    3 -> 115
                    4 -> 240
                    5 -> 100
                    6 -> 110
                    else -> 155
                }
                cellContainer.layoutParams = LinearLayout.LayoutParams((widthDp * density).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)

                val aTags = col.select("a")
                val btnTags = col.select("button")
                val span = col.selectFirst("span")

                // A cell is drawn as plain data only when it has no a element, no button element
                // and nothing with class btn; any one of these makes it a column of buttons.
                if (aTags.isEmpty() && btnTags.isEmpty() && col.select(".btn").isEmpty()) {
                    if (span != null) {
                        val badge = TextView(context)
                        badge.text = span.text()
                        badge.textSize = 12f
                        badge.setPadding(12, 6, 12, 6)
                        badge.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        badge.setTextColor(Color.WHITE)

                        // The badge is green when the span has the badge-success class or its text
                        // contains the approval word; any other span is grey.
                        val bgColor = when {
                            span.hasClass("badge-success") -> "#2ecc71"
                            span.text().contains("ಅನುಮೋದಿತ") -> "#2ecc71"
                            else -> "#95a5a6"
                        }
                        badge.setBackgroundColor(Color.parseColor(bgColor))
                        cellContainer.addView(badge)
                    } else {
                        val tv = TextView(context)
                        tv.text = col.text()
                        tv.textSize = 13f
                        tv.setTextColor(Color.parseColor("#444444"))
                        tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        cellContainer.addView(tv)
                    }
                } else {
                    val actionListLayout = LinearLayout(context)
                    actionListLayout.orientation = LinearLayout.VERTICAL
                    actionListLayout.gravity = Gravity.CENTER

                    // Each matched element gets its own button, in document order.
                    val allActions = col.select("a, button, .btn")
                    allActions.forEach { act ->
                        // Card ID from data-id, otherwise from the first column
                        val extractedCardId = act.attr("data-id").ifEmpty {
                            if (cols.isNotEmpty()) cols[0].text().trim() else ""
                        }

                        val btnView = Button(context)
                        val btnLabel = act.text().trim()
                        val btnLabelLower = btnLabel.lowercase()

                        // Photo links get a fixed English label; any other element keeps its own
                        // text, and "Action" is used when that text is empty.
                        if (btnLabelLower.contains("photo") || btnLabel.contains("ಚಿತ್ರ")) {
                            btnView.text = "View Photo"
                        } else {
                            btnView.text = btnLabel.ifEmpty { "Action" }
                        }

                        btnView.textSize = 10f
                        btnView.isAllCaps = false
                        btnView.setPadding(4, 0, 4, 0)

                        // These flags decide both the colour and the click behaviour. For colour
                        // the order is edit, delete, photo; the click listener checks delete
                        // first, then edit.
                        val isEditBtn = btnLabelLower.contains("edit") || btnLabelLower.contains("ಪರಿಷ್ಕರಿಸಿ")
                        val isDeleteBtn = btnLabelLower.contains("delete") || btnLabelLower.contains("ಅಳಿಸು")
                        val isPhotoBtn = btnLabelLower.contains("photo") || btnLabelLower.contains("ಚಿತ್ರ")

                        val color = when {
                            isEditBtn -> "#0d6efd"
                            isDeleteBtn -> "#dc3545"
                            isPhotoBtn -> "#17a2b8"
                            else -> "#3498db"
                        }
                        btnView.setBackgroundColor(Color.parseColor(color))
                        btnView.setTextColor(Color.WHITE)

                        // Photo and other buttons go to the href branch, and an element with no
                        // href does nothing when clicked.
                        btnView.setOnClickListener {
                            if (isDeleteBtn) {
                                AlertDialog.Builder(requireContext())
                                    .setMessage("ಈ ಚೀಟಿಯನ್ನು ಅಳಿಸಲು ಖಚಿತವೇ? (Are you sure you want to delete this?)")
                                    .setPositiveButton("Yes") { _, _ ->
                                        RetrofitClient.instance.deleteRationCard(extractedCardId).enqueue(object : Callback<ResponseBody> {
                                            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                                                if (_binding == null) return
                                                if (response.isSuccessful) {
                                                    Toast.makeText(context, "Deleted successfully!", Toast.LENGTH_SHORT).show()
                                                    // performClick reruns the search with the current
                                                    // field values, which clears the table and rebuilds
                                                    // it without the deleted card.
                                                    binding.btnSearchRC.performClick() // Auto-refresh table
                                                }
                                            }
                                            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                                                if (_binding == null) return
                                                Toast.makeText(context, "Error: ${t.message}", Toast.LENGTH_SHORT).show()
                                            }
                                        })
                                    }
                                    .setNegativeButton("No", null)
                                    .show()
                            } else if (isEditBtn) {
                                // The extracted card id goes into the edit page's query string
                                // as-is.
                                val editUrl = "https://ration-portal.example/ration/edit_ration_card.php?card_no=$extractedCardId"
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(editUrl)))
                            } else {
                                val hrefVal = act.attr("href")
                                if (hrefVal.isNotEmpty()) {
                                    // The prefix "http" matches both http and https; a relative
                                    // value such as "photos/1.jpg" is appended to the portal's
                                    // ration path.
                                    val fullUrl = if (hrefVal.startsWith("http")) hrefVal else "https://ration-portal.example/ration/$hrefVal"
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl)))
                                }
                            }
                        }

                        // Each button fills the cell's width and is 42 dp tall.
                        val btnParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, (42 * density).toInt()
                        )
                        btnParams.setMargins(8, 4, 8, 4)
                        btnView.layoutParams = btnParams
                        actionListLayout.addView(btnView)
                    }
                    cellContainer.addView(actionListLayout)
                }
                rowLayout.addView(cellContainer)
            }
            binding.llTableContainer3.addView(rowLayout)

            // Adds a 1 dp divider after every data row, but not after the header row.
            val divider = View(context)
            divider.setBackgroundColor(Color.parseColor("#ecf0f1"))
            divider.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (1 * density).toInt())
            binding.llTableContainer3.addView(divider)
        }
    }

    /**
     * Reads the whole chosen file into memory, wraps it as an xlsx request body, and posts it as a
     * multipart part. Any exception in the try block ends in the "Error reading file" toast. That
     * includes openInputStream failing, or returning null so that !! throws. Failures on the
     * network side arrive in onFailure instead.
     */
    private fun uploadCardsExcel() {
        Toast.makeText(context, "Uploading Excel...", Toast.LENGTH_SHORT).show()
        try {
            val inputStream = requireContext().contentResolver.openInputStream(selectedFileUri!!)
            val bytes = inputStream!!.readBytes()
            inputStream.close()

            // The MIME type is fixed to xlsx, whatever the picked file actually is.
            val mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            val requestFile = bytes.toRequestBody(mimeType.toMediaTypeOrNull())

            // This default is kept when the provider reports no display name.
            var fileName = "upload.xlsx"
            requireContext().contentResolver.query(selectedFileUri!!, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (nameIndex >= 0) {
                        fileName = cursor.getString(nameIndex)
                    }
                }
            }
            // The server receives the file under the form field name "excel_file".
            val body = MultipartBody.Part.createFormData("excel_file", fileName, requestFile)

            RetrofitClient.instance.uploadCardsExcel(body).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (_binding == null) return
                    if (response.isSuccessful) {
                        Toast.makeText(context, "Upload Successful ✅", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show()
                    }
                }
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    if (_binding == null) return
                    Toast.makeText(context, "Network Error: ${t.message}", Toast.LENGTH_SHORT).show()
                }
            })
        } catch (e: Exception) {
            Toast.makeText(context, "Error reading file", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here makes pending callbacks find null and return, instead of
        // touching views that no longer exist.
        _binding = null
    }
}
