/*
 * Shows the list of rejected cards as soon as the view is created, fetching an HTML fragment
 * through RetrofitClient and turning each row into a horizontal row of fixed-width cells.
 * loadRejectedCards sets a loading state and enqueues the request. Its callback passes any body
 * holding table markup to parseAndRenderRejectedCards, or else shows an empty or error message. A
 * cell holding a link becomes a button whose click joins the link to a fixed base address and
 * hands it to an ACTION_VIEW intent. As in the payments screen, the nullable binding lives from
 * onCreateView to onDestroyView, and callbacks check it first.
 */
package com.brivinor.admin

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brivinor.admin.databinding.FragmentViewRejectedCardsBinding
import com.brivinor.admin.network.RetrofitClient
import okhttp3.ResponseBody
import org.jsoup.Jsoup
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ViewRejectedCardsFragment : Fragment() {

    private var _binding: FragmentViewRejectedCardsBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentViewRejectedCardsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs no user input, so the list is fetched again every time the view is recreated.
        loadRejectedCards()
    }

    private fun loadRejectedCards() {
        // Loading state is set and old rows are removed before the request, so a slow reply never
        // shows stale rows.
        binding.tvEmptyStateRejected.visibility = View.VISIBLE
        binding.tvEmptyStateRejected.text = "Loading..."
        binding.scrollTableRejected.visibility = View.GONE
        binding.llTableContainerRejected.removeAllViews()

        RetrofitClient.instance.loadRejected().enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // The reply can come after the view is destroyed; returning here keeps the binding
                // getter from throwing.
                if (_binding == null) return
                if (response.isSuccessful && response.body() != null) {
                    val html = response.body()!!.string()
                    // Only a table or row tag counts as data; any other successful body is
                    // reported as an empty list.
                    if (html.contains("<table") || html.contains("<tr")) {
                        binding.tvEmptyStateRejected.visibility = View.GONE
                        binding.scrollTableRejected.visibility = View.VISIBLE
                        parseAndRenderRejectedCards(html)
                    } else {
                        binding.tvEmptyStateRejected.visibility = View.VISIBLE
                        binding.tvEmptyStateRejected.text = "No rejected cards found"
                    }
                } else {
                    binding.tvEmptyStateRejected.visibility = View.VISIBLE
                    binding.tvEmptyStateRejected.text = "Server Error"
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                if (_binding == null) return
                // Visibility is left as set before the request, so the message shows in the
                // already visible empty-state view.
                binding.tvEmptyStateRejected.text = "Network Error: ${t.message}"
            }
        })
    }

    private fun parseAndRenderRejectedCards(html: String) {
        // Wrapping the body in a table lets a body made only of tr elements parse as rows, since
        // an HTML parser drops tr tags found outside a table. select searches the whole document,
        // so rows are still found if the body already has its own table.
        val doc = Jsoup.parse("<table>$html</table>")
        val rows = doc.select("tr")
        val ctx = context ?: return

        binding.llTableContainerRejected.removeAllViews()

        // Seven titles in the order expected of each row's td cells; widths are matched by index.
        val headers = arrayOf("Shop No", "Shop Name", "Ration Card No", "Contact No", "Photo", "Report", "Rejected At")
        
        // Header Row
        val headerLayout = LinearLayout(ctx).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(0, 8, 0, 8)
            setBackgroundColor(Color.parseColor("#f8f9fa"))
        }
        
        val density = ctx.resources.displayMetrics.density
        headers.forEachIndexed { index, title ->
            val headerCell = LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(16, 8, 16, 8)
                // Index 6 and above fall to 150 dp, the same as the Date column in data rows, so
                // header and data cells line up.
                val widthDp = when(index) {
                    0 -> 80  // Shop No
                    1 -> 150 // Shop Name
                    2 -> 140 // Card No
                    3 -> 120 // Contact No
                    4 -> 100 // Photo
                    5 -> 200 // Report Link
                    else -> 150 // Date
                }
                // On a density 3.0 screen the 200 dp Report column becomes 600 px; the 16 px side
                // padding is not scaled.
                layoutParams = LinearLayout.LayoutParams((widthDp * density).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
            }
            
            val tv = TextView(ctx).apply {
                text = title
                setTextColor(Color.BLACK)
                textSize = 14f
                setTypeface(null, Typeface.BOLD)
                textAlignment = View.TEXT_ALIGNMENT_CENTER
            }
            headerCell.addView(tv)
            headerLayout.addView(headerCell)
        }
        binding.llTableContainerRejected.addView(headerLayout)

        val hLine = View(ctx).apply {
            setBackgroundColor(Color.LTGRAY)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2)
        }
        binding.llTableContainerRejected.addView(hLine)

        // Data Rows
        for (row in rows) {
            val cols = row.select("td")
            // A tr holding only th cells, such as a header row sent by the server, is skipped so
            // the header is not drawn twice.
            if (cols.isEmpty()) continue

            val rowLayout = LinearLayout(ctx).apply {
                orientation = LinearLayout.HORIZONTAL
                setPadding(0, 8, 0, 8)
            }

            cols.forEachIndexed { index, col ->
                val cellLayout = LinearLayout(ctx).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(16, 8, 16, 8)
                    val widthDp = when(index) {
                        0 -> 80  // Shop No
                        1 -> 150 // Shop Name
                        2 -> 140 // Card No
                        3 -> 120 // Contact No
                        4 -> 100 // Photo
                        5 -> 200 // Report
                        6 -> 150 // Date
                        else -> 150
                    }
                    layoutParams = LinearLayout.LayoutParams((widthDp * density).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
                }

                // Only the first anchor in a cell is used, and any other text in that cell is not
                // shown.
                val link = col.selectFirst("a")
                if (link != null) {
                    val linkText = link.text()
                    val linkUrl = link.attr("href")
                    
                    val button = Button(ctx).apply {
                        text = linkText
                        textSize = 12f
                        setBackgroundColor(Color.parseColor("#0d6efd"))
                        setTextColor(Color.WHITE)
                        setPadding(8, 0, 8, 0)
                        
                        setOnClickListener {
                            val baseUrl = "https://ration-portal.example/ration/"
                            // The href is appended verbatim, so it is treated as a path under the
                            // base address; an href of x/y opens the base followed by x/y.
                            val fullUrl = baseUrl + linkUrl
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl))
                            startActivity(intent)
                        }
                        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                            setMargins(0, 4, 0, 4)
                        }
                    }
                    cellLayout.addView(button)
                } else {
                    val tv = TextView(ctx).apply {
                        // Plain cells show the cell text as returned, without the trim the
                        // payments screen applies.
                        text = col.text()
                    }
                    cellLayout.addView(tv)
                }
                rowLayout.addView(cellLayout)
            }
            binding.llTableContainerRejected.addView(rowLayout)

            // A 2 px gray rule after each row, matching the rule under the header.
            val line = View(ctx).apply {
                setBackgroundColor(Color.LTGRAY)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2)
            }
            binding.llTableContainerRejected.addView(line)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views and lets a late callback see null and return.
        _binding = null
    }
}
