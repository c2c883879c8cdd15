/*
 * Looks up one shop by number on the backend, receives an HTML table fragment, and rebuilds it as
 * native Android views in llTableContainer2. loadShopFromBackend fetches the fragment and passes
 * non-empty results to parseAndRenderShopRows. That method adds a header row, then one
 * LinearLayout per table row, turning inputs into EditTexts and buttons into MaterialButtons. Save
 * and delete buttons keep the shop number parsed from their onclick attribute and call updateShop
 * or deleteShop, which send the request and show the JSON message in a toast. Each network
 * callback first checks _binding, because the view may be destroyed before a response arrives.
 */
package com.brivinor.admin

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.google.android.material.button.MaterialButton
import com.brivinor.admin.databinding.FragmentViewShopsBinding
import com.brivinor.admin.network.RetrofitClient

import okhttp3.ResponseBody

import org.json.JSONObject
import org.jsoup.Jsoup

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ViewShopsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the
     * fragment's view exists.
     */
    private var _binding: FragmentViewShopsBinding? = null
    /**
     * Throws if read outside that window, which is why async callbacks test _binding rather than
     * this getter.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentViewShopsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnLoad.setOnClickListener {
            loadShopFromBackend()
        }

        binding.btnDownloadCsv.setOnClickListener {
            // Opens the export address with ACTION_VIEW, so whichever installed app handles the
            // link does the download, not this fragment.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://ration-admin.example/ration/download_all_shops_csv.php"))
            startActivity(intent)
        }
    }

    private fun loadShopFromBackend() {
        // Whitespace-only input trims to empty and is rejected here, before any request is made.
        val shopNo = binding.etShopNumber.text.toString().trim()
        if (shopNo.isEmpty()) {
            Toast.makeText(context, "Please enter shop number", Toast.LENGTH_SHORT).show()
            return
        }

        // The old table is cleared and hidden before the request, so rows from a previous lookup
        // never stay on screen beside the loading text.
        binding.tvEmptyState.visibility = View.VISIBLE
        binding.tvEmptyState.text = "Loading shops..."
        binding.scrollTableShops.visibility = View.GONE
        binding.llTableContainer2.removeAllViews()

        // enqueue runs the call off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so views are changed directly in them.
        RetrofitClient.instance.fetchSingleShop(shopNo).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (_binding == null) return
                if (response.isSuccessful && response.body() != null) {
                    // string() consumes the body stream, so it is read once and the same text is
                    // used for both the check and the rendering.
                    val html = response.body()!!.string()
                    // An empty body, or one containing this fixed backend phrase, is shown as no
                    // results instead of being parsed.
                    if (html.isEmpty() || html.contains("ದಯವಿಟ್ಟು ಅಂಗಡಿ ಸಂಖ್ಯೆಯನ್ನು ನಮೂದಿಸಿ")) {
                        binding.tvEmptyState.visibility = View.VISIBLE
                        binding.tvEmptyState.text = "No results found"
                    } else {
                        binding.tvEmptyState.visibility = View.GONE
                        binding.scrollTableShops.visibility = View.VISIBLE
                        parseAndRenderShopRows(html)
                    }
                } else {
                    binding.tvEmptyState.visibility = View.VISIBLE
                    binding.tvEmptyState.text = "Server error"
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                if (_binding == null) return
                binding.tvEmptyState.visibility = View.VISIBLE
                binding.tvEmptyState.text = "Network error: ${t.message}"
            }
        })
    }

    private fun parseAndRenderShopRows(html: String) {
        // Bare tr fragments outside a table are dropped by an HTML parser, so the response is
        // wrapped in a table element to keep its rows.
        val doc = Jsoup.parse("<table>$html</table>")
        val rows = doc.select("tr")
        // context is null once the fragment is detached; nothing is rendered then.
        val ctx = context ?: return
        // Also catches a non-empty response with no tr elements at all, which passes the check in
        // loadShopFromBackend.
        if (rows.isEmpty() || html.contains("ದಯವಿಟ್ಟು ಅಂಗಡಿ ಸಂಖ್ಯೆಯನ್ನು ನಮೂದಿಸಿ")) {
            binding.tvEmptyState.visibility = View.VISIBLE
            binding.tvEmptyState.text = "No results found"
            return
        }

        // Converts dp to pixels: with density 2.0, a 60 dp column becomes 120 px.
        val scale = ctx.resources.displayMetrics.density

        // Nine columns; the position i drives the header text, the column width and which cell of
        // each backend row is used.
        val headers = arrayOf("", "Sl. No.", "ಅಂಗಡಿ ಸಂಖ್ಯೆ", "ಅಂಗಡಿ ಹೆಸರು", "ಮಾಲಿಕರ ಹೆಸರು", "ವಿಳಾಸ", "ಸಂಪರ್ಕ ಸಂಖ್ಯೆ", "ನವೀಕರಿಸಿದ ದಿನಾಂಕ", "ಕ್ರಿಯೆಗಳು")

        // Header Row
        val headerRowLayout = LinearLayout(ctx).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(Color.parseColor("#E9ECEF"))
            setPadding(0, 12, 0, 12)
        }
        // Header cells take their widths from getColumnWidth with the same index as body cells, so
        // the columns line up.
        for (i in headers.indices) {
            val tv = TextView(ctx).apply {
                text = headers[i]
                setTextColor(Color.parseColor("#495057"))
                textSize = 14f
                setTypeface(null, Typeface.BOLD)
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                layoutParams = LinearLayout.LayoutParams(getColumnWidth(scale, i), LinearLayout.LayoutParams.WRAP_CONTENT)
            }
            headerRowLayout.addView(tv)
        }
        binding.llTableContainer2.addView(headerRowLayout)
        
        val headerDivider = View(ctx).apply {
            setBackgroundColor(Color.parseColor("#DEE2E6"))
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (2 * scale).toInt())
        }
        binding.llTableContainer2.addView(headerDivider)

        // Render each backend row
        for (row in rows) {
            // td and th both count as cells, taken in document order.
            val cols = row.select("td, th")
            if (cols.isEmpty()) continue // Skip rows without cells

            val rowLayout = LinearLayout(ctx).apply {
                orientation = LinearLayout.HORIZONTAL
                setPadding(0, 16, 0, 16)
                gravity = Gravity.CENTER_VERTICAL
            }
            
            // Input fields of this row, keyed by their name attribute
            val rowInputs = mutableMapOf<String, EditText>()

            for (i in headers.indices) {
                // Cells are matched by position: a row with 5 cells gets empty containers for
                // columns 5 to 8, and any cell past index 8 is ignored.
                val col = if (i < cols.size) cols[i] else null
                
                val colContainer = LinearLayout(ctx).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER
                    setPadding(8, 4, 8, 4)
                    layoutParams = LinearLayout.LayoutParams(getColumnWidth(scale, i), LinearLayout.LayoutParams.WRAP_CONTENT)
                }
                
                // The empty container still holds its column width, so later columns keep their
                // alignment.
                if (col == null) {
                    rowLayout.addView(colContainer)
                    continue
                }
                
                // If input exists in column, add as EditText
                val inputEl = col.selectFirst("input")
                if (inputEl != null) {
                    val inputField = EditText(ctx).apply {
                        setText(inputEl.attr("value"))
                        hint = inputEl.attr("placeholder")
                        textSize = 14f
                        setTextColor(Color.BLACK)
                        background = ctx.getDrawable(R.drawable.bg_input)
                        setPadding((12 * scale).toInt(), (8 * scale).toInt(), (12 * scale).toInt(), (8 * scale).toInt())
                    }
                    val fieldName = inputEl.attr("name")
                    // Inputs without a name are still shown, but the save button cannot read them,
                    // since it looks fields up in rowInputs by name.
                    if (fieldName.isNotEmpty()) {
                        rowInputs[fieldName] = inputField
                    }
                    colContainer.addView(inputField)
                }
                
                // If buttons exist in column, add them as vertical buttons
                val buttons = col.select("button")
                // A cell may hold both an input and buttons; both are added, input first.
                if (buttons.isNotEmpty()) {
                    val btnContainerLayout = LinearLayout(ctx).apply {
                        orientation = LinearLayout.VERTICAL
                        gravity = Gravity.CENTER
                    }
                    
                    for (btnEl in buttons) {
                        val actionBtn = MaterialButton(ctx).apply {
                            text = btnEl.text()
                            textSize = 11f
                            insetTop = 0
                            insetBottom = 0
                            setPadding(0, 0, 0, 0)
                            minHeight = (36 * scale).toInt()
                            // btn-danger takes priority; otherwise btn-success or btn-primary
                            // picks the second colour, and any other button gets the third.
                            val isDanger = btnEl.hasClass("btn-danger")
                            val isSuccess = btnEl.hasClass("btn-success") || btnEl.hasClass("btn-primary")
                            if (isDanger) {
                                setBackgroundColor(Color.parseColor("#dc3545"))
                            } else if (isSuccess) {
                                setBackgroundColor(Color.parseColor("#198754"))
                            } else {
                                setBackgroundColor(Color.parseColor("#0d6efd"))
                            }
                            setTextColor(Color.WHITE)
                            cornerRadius = (4 * scale).toInt()
                            
                            val onclick = btnEl.attr("onclick")
                            
                            // Extract the shop number from the onclick handler arguments
                            if (onclick.contains("saveRow")) {
                                // For onclick "saveRow(this, '123')" this gives "123". For an
                                // unquoted "saveRow(this, 45)" both delimiters are missing, so the
                                // whole string comes back; it contains ")", and the next line
                                // falls back to "45".
                                val rawShopNo = onclick.substringAfter(", '").substringBefore("')")
                                val cleanShopNo = if (rawShopNo.contains(")")) onclick.substringAfter(", ").substringBefore(")") else rawShopNo

                                // The fields are read when the button is pressed, not when it is
                                // built, so text the user has edited is sent; a missing field
                                // sends an empty string.
                                setOnClickListener {
                                    val shopName = rowInputs["shop_name"]?.text?.toString() ?: ""
                                    val ownerName = rowInputs["owner_name"]?.text?.toString() ?: ""
                                    val address = rowInputs["address"]?.text?.toString() ?: ""
                                    val contact = rowInputs["contact"]?.text?.toString() ?: ""
                                    // Leftover single quotes from the fallback parse are stripped
                                    // before the number is sent.
                                    updateShop(cleanShopNo.replace("'", ""), shopName, ownerName, address, contact)
                                }
                            } else if (onclick.contains("deleteRow")) {
                                val rawShopNo = onclick.substringAfter(", '").substringBefore("')")
                                val cleanShopNo = if (rawShopNo.contains(")")) onclick.substringAfter(", ").substringBefore(")") else rawShopNo
                                
                                setOnClickListener {
                                    // The row layout is passed along so a successful delete can
                                    // remove exactly this row from the table.
                                    deleteShop(cleanShopNo.replace("'", ""), rowLayout)
                                }
                            }
                            
                            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                            params.setMargins(0, 4, 0, 4)
                            layoutParams = params
                        }
                        btnContainerLayout.addView(actionBtn)
                    }
                    colContainer.addView(btnContainerLayout)
                } 
                
                // If there are no inputs or buttons, render raw text
                if (inputEl == null && buttons.isEmpty()) {
                    val tv = TextView(ctx).apply {
                        text = col.text()
                        textSize = 14f
                        setTextColor(Color.parseColor("#212529"))
                        textAlignment = View.TEXT_ALIGNMENT_CENTER
                    }
                    colContainer.addView(tv)
                }
                rowLayout.addView(colContainer)
            }
            binding.llTableContainer2.addView(rowLayout)

            // Bottom horizontal divider for each row
            val divider = View(ctx).apply {
                setBackgroundColor(Color.parseColor("#E9ECEF"))
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (1 * scale).toInt()
                )
            }
            // Added after each row, so every data row is followed by a thin divider.
            binding.llTableContainer2.addView(divider)
        }
    }

    /**
     * Returns the pixel width for a column index: index 5 at density 2.0 gives 600 px; any index
     * outside 0 to 8 gets 150 dp.
     */
    private fun getColumnWidth(scale: Float, index: Int): Int {
        return when(index) {
            0 -> (50 * scale).toInt()
            1 -> (60 * scale).toInt() // Sl. No.
            2 -> (120 * scale).toInt()// ಅಂಗಡಿ ಸಂಖ್ಯೆ
            3 -> (220 * scale).toInt() // ಅಂಗಡಿ ಹೆಸರು
            4 -> (200 * scale).toInt() // ಮಾಲಿಕರ ಹೆಸರು
            5 -> (300 * scale).toInt() // ವಿಳಾಸ (Address)
            6 -> (150 * scale).toInt() // ಸಂಪರ್ಕ ಸಂಖ್ಯೆ
            7 -> (160 * scale).toInt() // ನವೀಕರಿಸಿದ ದಿನಾಂಕ
            8 -> (140 * scale).toInt() // ಕ್ರಿಯೆಗಳು
            else -> (150 * scale).toInt()
        }
    }

    private fun updateShop(shopNo: String, shopName: String, ownerName: String, address: String, contact: String) {
        RetrofitClient.instance.updateShop(shopNo, shopName, ownerName, address, contact).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (_binding == null) return
                // A null body throws at the !! and non-JSON text throws in JSONObject; both land
                // in the catch and show the generic error toast.
                try {
                    val res = JSONObject(response.body()!!.string())
                    // Shows the server's message field, or "Updated" when the JSON has no such
                    // field.
                    Toast.makeText(context, res.optString("message", "Updated"), Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    Toast.makeText(context, "Error updating", Toast.LENGTH_SHORT).show()
                }
            }
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                if (_binding == null) return
                // Transport failures show a fixed toast; the request is not retried.
                Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun deleteShop(shopNo: String, rowView: View) {
        // Nothing is sent until the user confirms; requireContext throws if the fragment is no
        // longer attached when the delete button is pressed.
        AlertDialog.Builder(requireContext())
            .setMessage("Are you sure you want to delete this shop?")
            .setPositiveButton("Yes") { _, _ ->
                RetrofitClient.instance.deleteShop(shopNo).enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        if (_binding == null) return
                        try {
                            val res = JSONObject(response.body()!!.string())
                            Toast.makeText(context, res.optString("message", "Deleted"), Toast.LENGTH_SHORT).show()
                            // The row is removed only when status is exactly "success"; any other
                            // status still shows the message but keeps the row.
                            if (res.optString("status") == "success") {
                                binding.llTableContainer2.removeView(rowView)
                            }
                        } catch (e: Exception) {
                            Toast.makeText(context, "Error deleting", Toast.LENGTH_SHORT).show()
                        }
                    }
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        if (_binding == null) return
                        Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show()
                    }
                })
            }.setNegativeButton("No", null).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callbacks above compare _binding with null to detect this point and return without
        // touching views.
        _binding = null
    }
}
