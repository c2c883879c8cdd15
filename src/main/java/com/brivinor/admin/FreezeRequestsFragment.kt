/*
 * Shows an admin table of card freeze requests built from server HTML, and lets the user freeze,
 * unfreeze or reject cards one at a time or in bulk. When the view is created it fetches a page
 * whose shop select options fill a spinner, keeping the option values in a parallel list. A search
 * draws a local header row, then requests the table in pages, asking for the next page only after
 * the previous one is drawn and while the server reports more. Each page's HTML rows become native
 * rows, and row checkboxes are collected for the bulk actions. Every action opens a dialog first,
 * shows the server's message and reruns the search on success; every callback checks the binding
 * or the current page call before touching views.
 */
package com.brivinor.admin

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.brivinor.admin.databinding.FragmentFreezeRequestsBinding
import com.brivinor.admin.network.RetrofitClient

import okhttp3.ResponseBody

import org.json.JSONObject
import org.jsoup.Jsoup

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Builds the table from plain LinearLayout rows inside llTableContainer, so each column's width is
 * fixed by its index rather than measured from content.
 */
class FreezeRequestsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; asynchronous callbacks test it or
     * chunkCall before using views.
     */
    private var _binding: FragmentFreezeRequestsBinding? = null
    /**
     * Throws if read outside that window, which is why every callback below guards before reaching
     * this getter.
     */
    private val binding get() = _binding!!
    /**
     * Checkboxes of the rows drawn since the last search whose source input has class selectCard;
     * the header checkbox toggles them and bulkAction reads their tags. Cleared by each loadTable
     * and filled as pages arrive.
     */
    private val checkboxes = mutableListOf<CheckBox>()
    /**
     * Option values of the shop select, index-aligned with the spinner entries, so spinner
     * position i sends shopValues[i] as the shop number.
     */
    private val shopValues = mutableListOf<String>()
    /** The latest search's page request; answers to any other call are dropped. */
    private var chunkCall: Call<ResponseBody>? = null

    /**
     * Inflates without attaching; the fragment manager adds the returned root to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFreezeRequestsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Asynchronous, so until it answers the spinner has no entries and a search sends an empty
        // shop number.
        loadInitialData()

        binding.btnSearch.setOnClickListener { loadTable() }
        // The action strings go unchanged to bulkFreezeAction; bulkAction also compares against
        // FROZEN to pick its confirmation text.
        binding.btnDoFreeze.setOnClickListener { bulkAction("FROZEN") }
        binding.btnDoUnfreeze.setOnClickListener { bulkAction("UNFREEZE") }
    }

    private fun loadInitialData() {
        binding.tvEmptyState.visibility = View.VISIBLE
        binding.tvEmptyState.text = "Initializing..."
        
        // The reply is an HTML page rather than JSON; the shop list is scraped from its
        // select#shopSelect options.
        RetrofitClient.instance.loadFreeze().enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // The response can arrive after onDestroyView, when there is no view left to
                // update.
                if (_binding == null) return
                if (response.isSuccessful && response.body() != null) {
                    val html = response.body()!!.string()
                    // Any occurrence of login, in any letter case, shows the expired-session text
                    // and leaves the spinner without entries.
                    if (html.contains("login", true)) {
                        binding.tvEmptyState.text = "Session Expired ⚠ Please Login Again"
                        return
                    }
                    
                    val doc = Jsoup.parse(html)
                    val options = doc.select("select#shopSelect option")
                    val shopList = mutableListOf<String>()
                    // The field outlives the view, so without this clear a recreated view would
                    // append a second copy and break the index alignment with shopList.
                    shopValues.clear()
                    
                    for (opt in options) {
                        shopList.add(opt.text())
                        // Jsoup returns an empty string for a missing value attribute, and that
                        // empty string is then sent as the shop number.
                        shopValues.add(opt.attr("value"))
                    }
                    
                    // requireContext throws once the fragment is detached, hence the check before
                    // building the adapter.
                    if (context != null) {
                        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, shopList)
                        binding.spinnerShop.adapter = adapter
                        binding.tvEmptyState.text = "Ready. Select a shop or enter search term, then click Search."
                    }
                } else {
                    binding.tvEmptyState.text = "Server Error"
                }
            }
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                if (_binding == null) return
                binding.tvEmptyState.text = "Network Error: ${t.message}"
            }
        })
    }

    /**
     * Resets the table and starts a fresh paged search; also called after every successful action
     * to refresh the rows. Clearing the checkbox list here also drops selections from the old
     * rows.
     */
    fun loadTable() {
        binding.llTableContainer.removeAllViews()
        checkboxes.clear()
        binding.tvEmptyState.visibility = View.VISIBLE
        binding.tvEmptyState.text = "Loading..."
        // The scroll view stays hidden until a page with rows arrives in loadChunk.
        binding.scrollTable.visibility = View.GONE

        // Draw headers locally
        val ctx = context ?: return
        // Eleven labels, the first empty because column 0 holds the select-all checkbox. Their
        // order has to match the td order of the server rows, since both use the same
        // width-by-index table.
        val headers = arrayOf("", "ಚೀಟಿ ಸಂಖ್ಯೆ", "ಹೆಸರು", "ಸ್ಥಿತಿ", "ಕ್ರಿಯೆ", "ಪ್ರಕಾರ", "ಸದಸ್ಯರು", "ಅಂಗಡಿ", "ಟ್ರಾನ್ಸಕ್ಷನ್", "ವಿನಂತಿ ಸಮಯ", "ವಿಳಾಸ")
        
        val headerRowLayout = LinearLayout(ctx)
        headerRowLayout.orientation = LinearLayout.HORIZONTAL
        headerRowLayout.setPadding(0, 10, 0, 10)
        headerRowLayout.setBackgroundColor(Color.parseColor("#f1f3f4"))
        
        // Converts the dp widths below to pixels; for example 145 dp at density 2.0 gives 290 px.
        val density = ctx.resources.displayMetrics.density
        
        for ((i, header) in headers.withIndex()) {
            val cellLayout = LinearLayout(ctx)
            cellLayout.orientation = LinearLayout.VERTICAL
            cellLayout.gravity = Gravity.CENTER
            
            // Same widths as in parseAndAppendHtml, with index 10 and beyond taking 240 dp;
            // changing one list without the other misaligns header and data columns.
            val widthDp = when(i) { 
                0 -> 45
                1 -> 145
                2 -> 150
                3 -> 95
                4 -> 170
                5 -> 85
                6 -> 85
                7 -> 80
                8 -> 100
                9 -> 160
                else -> 240
            }
            
            cellLayout.layoutParams = LinearLayout.LayoutParams((widthDp * density).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
            
            if (i == 0) {
                val cb = CheckBox(ctx)
                // Sets every row checkbox collected so far; rows from pages that arrive later
                // start unchecked even if this box is checked.
                cb.setOnCheckedChangeListener { _, isChecked ->
                    for (c in checkboxes) c.isChecked = isChecked
                }
                cellLayout.addView(cb)
            } else {
                val tv = TextView(ctx)
                tv.text = header
                tv.setTextColor(Color.parseColor("#333333"))
                tv.textSize = 13f
                tv.setTypeface(null, Typeface.BOLD)
                tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                cellLayout.addView(tv)
            }
            headerRowLayout.addView(cellLayout)
        }
        
        binding.llTableContainer.addView(headerRowLayout)
        
        // The query is read once here, so every page of this search asks for the same one.
        // selectedItemPosition is -1 when the spinner is empty or has no selection. In that case,
        // and whenever it is out of range, an empty shop number is sent.
        val shopNo = if (binding.spinnerShop.selectedItemPosition >= 0 && binding.spinnerShop.selectedItemPosition < shopValues.size) {
            shopValues[binding.spinnerShop.selectedItemPosition]
        } else {
            ""
        }
        // Surrounding spaces are trimmed; an empty term is still sent.
        val term = binding.etSearchTerm.text.toString().trim()

        // Load first chunk
        loadChunk(1, shopNo, term)
    }

    /**
     * Requests one page and, when the JSON reply says hasMore, requests the next page with the
     * same filters, so pages load strictly one after another. Storing each new call in chunkCall
     * makes only the newest link of the newest chain current, which is how stale answers are
     * recognised.
     */
    private fun loadChunk(page: Int, shopNo: String, term: String) {
        RetrofitClient.instance.fetchFrozenCardsChunked(page, shopNo, term).also { chunkCall = it }.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // A newer search or the view's end has replaced this chain.
                if (call !== chunkCall) return
                if (response.isSuccessful && response.body() != null) {
                    try {
                        // Expects an object with html and hasMore; missing keys default to empty
                        // html and false, which ends the chain.
                        val json = JSONObject(response.body()!!.string())
                        val html = json.optString("html", "")
                        val hasMore = json.optBoolean("hasMore", false)
                        
                        // Later pages are appended below earlier ones, and an empty later page
                        // leaves the table as it is.
                        if (html.isNotBlank()) {
                            binding.tvEmptyState.visibility = View.GONE
                            binding.scrollTable.visibility = View.VISIBLE
                            parseAndAppendHtml(html)
                        } else if (page == 1) {
                            binding.tvEmptyState.visibility = View.VISIBLE
                            binding.tvEmptyState.text = "No results found for $shopNo"
                            binding.scrollTable.visibility = View.GONE
                        }
                        
                        // Chaining happens after appending, so page 2 is requested only once page
                        // 1 is drawn; for example replies with hasMore true, true, false issue
                        // exactly three requests.
                        if (hasMore) {
                            loadChunk(page + 1, shopNo, term)
                        }
                    } catch (e: Exception) {
                        // A parse failure ends the chain, because the next page is never
                        // requested.
                        Log.e("Freeze", "Error parsing json", e)
                        if (page == 1) {
                            binding.tvEmptyState.visibility = View.VISIBLE
                            binding.tvEmptyState.text = "Error parsing response"
                        }
                    }
                } else {
                    // On pages after the first, errors are silent and stop loading; rows already
                    // shown stay.
                    if (page == 1) {
                        binding.tvEmptyState.visibility = View.VISIBLE
                        binding.tvEmptyState.text = "Server error loading chunk"
                    }
                }
            }
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Dropped if a newer search has started or the view is gone, since onDestroyView
                // nulls chunkCall.
                if (call !== chunkCall) return
                if (page == 1) {
                    binding.tvEmptyState.visibility = View.VISIBLE
                    binding.tvEmptyState.text = "Network error: ${t.message}"
                }
            }
        })
    }

    /**
     * Turns the server's tr and td markup into native rows appended to the table container, each
     * followed by a 1 px divider.
     */
    private fun parseAndAppendHtml(html: String) {
        // Wrapping in table and tbody keeps the parser from discarding bare tr and td tags, which
        // HTML parsing rules drop outside a table.
        val doc = Jsoup.parse("<table><tbody>$html</tbody></table>")
        val rows = doc.select("tr")
        // Without a context no views can be built, so a late page for a detached fragment adds
        // nothing.
        val ctx = context ?: return
        val density = ctx.resources.displayMetrics.density

        for (tr in rows) {
            val tds = tr.select("td")
            // Rows with no td cells, for instance rows of only th cells, are skipped.
            if (tds.isEmpty()) continue
            
            val rowLayout = LinearLayout(ctx)
            rowLayout.orientation = LinearLayout.HORIZONTAL
            rowLayout.setPadding(0, 8, 0, 8)
            rowLayout.gravity = Gravity.CENTER_VERTICAL
            
            for ((i, td) in tds.withIndex()) {
                val cellLayout = LinearLayout(ctx)
                cellLayout.orientation = LinearLayout.VERTICAL
                cellLayout.gravity = Gravity.CENTER
                
                val widthDp = when(i) { 
                    0 -> 45
                    1 -> 145
                    2 -> 150
                    3 -> 95
                    4 -> 170
                    5 -> 85
                    6 -> 85
                    7 -> 80
                    8 -> 100
                    9 -> 160
                    else -> 240
                }
                
                cellLayout.layoutParams = LinearLayout.LayoutParams((widthDp * density).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)

                // A checkbox cell becomes a native CheckBox tagged with the input's value;
                // bulkAction reads that tag back as the value sent to bulkFreezeAction.
                val inputEl = td.selectFirst("input[type=checkbox]")
                if (inputEl != null) {
                    val cb = CheckBox(ctx)
                    cb.tag = inputEl.attr("value")
                    // Only selectCard inputs join the bulk list; other checkboxes are drawn but
                    // ignored by select-all and bulkAction.
                    if (inputEl.hasClass("selectCard")) checkboxes.add(cb)
                    cellLayout.addView(cb)
                }

                // A cell may hold several buttons; each becomes a native button stacked vertically
                // in one container.
                val actionBtns = td.select("button")
                if (actionBtns.isNotEmpty()) {
                    val btnContainer = LinearLayout(ctx)
                    btnContainer.orientation = LinearLayout.VERTICAL
                    btnContainer.gravity = Gravity.CENTER
                    
                    for (btnEl in actionBtns) {
                        val androidBtn = Button(ctx)
                        androidBtn.text = btnEl.text()
                        androidBtn.textSize = 10f
                        androidBtn.isAllCaps = false
                        androidBtn.setPadding(4, 0, 4, 0)
                        
                        val onclick = btnEl.attr("onclick")
                        val cssClass = btnEl.attr("class")
                        
                        // 🎨 Color
                        val btnColor = when {
                            cssClass.contains("btn-success") || onclick.contains("approve") -> "#28a745"
                            cssClass.contains("btn-danger") || onclick.contains("reject") -> "#dc3545"
                            cssClass.contains("btn-warning") || onclick.contains("unfreeze") -> "#ffc107"
                            else -> "#0d6efd"
                        }
                        
                        androidBtn.setBackgroundColor(Color.parseColor(btnColor))
                        // Only the warning color gets black text; the rest get white.
                        androidBtn.setTextColor(if (btnColor == "#ffc107") Color.BLACK else Color.WHITE)
                        
                        // Each onclick handler maps to its action
                        if (onclick.contains("approveFreeze")) {
                            // Takes the text between (' and '); for example approveFreeze('A12')
                            // gives A12. If a delimiter is missing, Kotlin's substring helpers
                            // return the whole string instead.
                            val id = onclick.substringAfter("('").substringBefore("')")
                            androidBtn.setOnClickListener { approveFreeze(id) }
                        } else if (onclick.contains("unfreezeCard")) {
                            val id = onclick.substringAfter("('").substringBefore("')")
                            androidBtn.setOnClickListener { unfreezeCard(id) }
                        } else if (onclick.contains("rejectCard")) {
                            val id = onclick.substringAfter("('").substringBefore("')")
                            androidBtn.setOnClickListener { rejectCard(id) }
                        }
                        
                        // Fixed 40 dp height; the margins and padding here are raw pixels, not dp.
                        val btnParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (40 * density).toInt())
                        btnParams.setMargins(4, 2, 4, 2)
                        androidBtn.layoutParams = btnParams
                        btnContainer.addView(androidBtn)
                    }
                    cellLayout.addView(btnContainer)
                }

                // Badge cells show the badge text colored by class or by the words it contains,
                // first match wins; for example a badge reading FROZEN with no class gets the
                // secondary color.
                val badge = td.selectFirst(".badge")
                if (badge != null) {
                    val badgeTv = TextView(ctx)
                    badgeTv.text = badge.text()
                    badgeTv.textSize = 11f
                    badgeTv.setTextColor(Color.WHITE)
                    badgeTv.setPadding(10, 4, 10, 4)
                    badgeTv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    
                    val bgColor = when {
                        badge.hasClass("bg-info") || badge.text().contains("PENDING") -> "#17a2b8"
                        badge.hasClass("bg-secondary") || badge.text().contains("FROZEN") -> "#6c757d"
                        badge.hasClass("bg-danger") || badge.text().contains("REJECTED") -> "#dc3545"
                        else -> "#28a745"
                    }
                    badgeTv.setBackgroundColor(Color.parseColor(bgColor))
                    cellLayout.addView(badgeTv)

                    // Show the reject reason if there is one
                    val reason = td.selectFirst(".text-danger.small")
                    if (reason != null) {
                        val reasonTv = TextView(ctx)
                        reasonTv.text = reason.text()
                        reasonTv.textSize = 10f
                        reasonTv.setTextColor(Color.RED)
                        cellLayout.addView(reasonTv)
                    }
                } else if (inputEl == null && actionBtns.isEmpty()) {
                    val tv = TextView(ctx)
                    tv.text = td.text().trim()
                    tv.textSize = 12f
                    tv.setTextColor(Color.parseColor("#444444"))
                    tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    cellLayout.addView(tv)
                }
                
                rowLayout.addView(cellLayout)
            }
            // Rows go into the same container as the header, below any rows from earlier pages.
            binding.llTableContainer.addView(rowLayout)
            
            val divider = View(ctx)
            divider.setBackgroundColor(Color.parseColor("#eeeeee"))
            divider.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
            binding.llTableContainer.addView(divider)
        }
    }

    /**
     * Collects the tags of checked row checkboxes, confirms, sends them in one request and
     * refreshes the table on success.
     */
    private fun bulkAction(action: String) {
        // Only checkboxes in the list are read, that is rows drawn since the last loadTable.
        val selected = checkboxes.filter { it.isChecked }.map { it.tag as String }
        if (selected.isEmpty()) {
            Toast.makeText(context, "Please select at least one card.", Toast.LENGTH_SHORT).show()
            return
        }

        // Any action other than FROZEN gets the unfreeze wording.
        val msg = if (action == "FROZEN") "Are you sure you want to freeze?" else "Are you sure you want to unfreeze?"

        AlertDialog.Builder(requireContext())
            .setMessage(msg)
            .setPositiveButton("Yes") { _, _ ->
                RetrofitClient.instance.bulkFreezeAction(selected, action).enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        if (_binding == null) return
                        try {
                            // A missing body or non-JSON reply lands in the catch and shows a
                            // generic Error.
                            val res = JSONObject(response.body()!!.string())
                            Toast.makeText(context, res.optString("message", ""), Toast.LENGTH_SHORT).show()
                            // The refresh reruns the search with the current spinner and term,
                            // which may differ from those that produced the rows.
                            if (res.optString("status") == "success") loadTable() 
                        } catch (e: Exception) { Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show() }
                    }
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        if (_binding == null) return
                        Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show()
                    }
                })
            }
            .setNegativeButton("No", null)
            .show()
    }

    /**
     * Confirms, then asks the server to freeze one card, identified by the id taken from the row's
     * onclick text.
     */
    private fun approveFreeze(cardNo: String) {
        AlertDialog.Builder(requireContext())
            .setMessage("Are you sure you want to freeze this card?")
            .setPositiveButton("Yes") { _, _ ->
                RetrofitClient.instance.approveFreeze(cardNo).enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        if (_binding == null) return
                        try {
                            val res = JSONObject(response.body()!!.string())
                            Toast.makeText(context, res.optString("message", ""), Toast.LENGTH_SHORT).show()
                            // Only status success reloads; any other status shows the server's
                            // message and keeps the table.
                            if (res.optString("status") == "success") loadTable()
                        } catch(e: Exception){ Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show() }
                    }
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        if (_binding == null) return
                        Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show()
                    }
                })
            }
            .setNegativeButton("No", null).show()
    }

    /**
     * Confirms, then asks the server to unfreeze one card, identified by the id taken from the
     * row's onclick text.
     */
    private fun unfreezeCard(cardNo: String) {
        AlertDialog.Builder(requireContext())
            .setMessage("Are you sure you want to unfreeze this card?")
            .setPositiveButton("Yes") { _, _ ->
                RetrofitClient.instance.unfreezeCard(cardNo).enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        if (_binding == null) return
                        try {
                            val res = JSONObject(response.body()!!.string())
                            Toast.makeText(context, res.optString("message", ""), Toast.LENGTH_SHORT).show()
                            if (res.optString("status") == "success") loadTable()
                        } catch(e: Exception){ Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show() }
                    }
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        if (_binding == null) return
                        Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show()
                    }
                })
            }
            .setNegativeButton("No", null).show()
    }

    /**
     * Asks for a reason in a text field inside the dialog before sending the rejection.
     */
    private fun rejectCard(cardNo: String) {
        val input = EditText(requireContext())
        input.hint = "Reason for rejection"

        AlertDialog.Builder(requireContext())
            .setTitle("Enter rejection reason")
            .setView(input)
            .setPositiveButton("Submit") { _, _ ->

                val reason = input.text.toString().trim()

                // The positive button dismisses the dialog regardless, so after an empty reason
                // the user must reopen it from the row.
                if (reason.isEmpty()) {
                    Toast.makeText(context, "Reason is required", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }

                RetrofitClient.instance
                    .rejectCard(cardNo, reason)
                    .enqueue(object : Callback<ResponseBody> {

                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                            if (_binding == null) return
                            try {
                                val res = JSONObject(response.body()!!.string())
                                // Unlike the other actions, a reply without a message shows
                                // Success.
                                Toast.makeText(context, res.optString("message", "Success"), Toast.LENGTH_SHORT).show()

                                if (res.optString("status") == "success") {
                                    loadTable()
                                }
                            } catch (e: Exception) {
                                Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show()
                            }
                        }

                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            if (_binding == null) return
                            Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show()
                        }
                    })
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Dropping the binding releases the destroyed view tree while the fragment instance lives on;
     * dropping chunkCall stops the page chain.
     */
    override fun onDestroyView() { super.onDestroyView(); _binding = null; chunkCall = null }
}
