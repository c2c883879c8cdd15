/*
 * Lets an admin pick a from date and a to date, fetches the payments in that range as an HTML page
 * through RetrofitClient, and redraws the table rows as a grid of fixed-width TextViews.
 * onViewCreated wires up the two date fields and the search button. The button checks that both
 * dates were chosen before loadPaymentsFromBackend shows a loading message, clears the grid and
 * enqueues the request. The callback then shows the grid, a session or empty message, or an error,
 * and only HTML holding table markup reaches parseAndRenderPayments. The nullable binding is set
 * in onCreateView and cleared in onDestroyView, so the async callbacks test it before touching
 * views.
 */
package com.brivinor.admin

import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.brivinor.admin.databinding.FragmentViewPaymentsBinding
import com.brivinor.admin.network.RetrofitClient
import java.util.Calendar
import java.util.Locale
import okhttp3.ResponseBody
import org.jsoup.Jsoup
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ViewPaymentsFragment : Fragment() {

    /**
     * Backing field for the view binding; it is non-null only between onCreateView and
     * onDestroyView.
     */
    private var _binding: FragmentViewPaymentsBinding? = null
    /**
     * Throws if read outside that window, which is why the network callbacks test _binding rather
     * than using this getter.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentViewPaymentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Date pickers
        setupDatePicker(binding.tvFromDate)
        setupDatePicker(binding.tvToDate)

        // Search button
        binding.btnSearchPayments.setOnClickListener {
            val fromDate = binding.tvFromDate.text.toString()
            val toDate = binding.tvToDate.text.toString()

            // A field still showing the hint text means its picker was never used; both fields
            // must hold a picked date before any request goes out.
            if (fromDate == getString(R.string.hint_date) || toDate == getString(R.string.hint_date)) {
                Toast.makeText(context, "Please select both dates", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            loadPaymentsFromBackend()
        }
    }

    /**
     * Rereads both date texts instead of taking them as parameters, so the request uses whatever
     * is on screen when the button is clicked.
     */
    private fun loadPaymentsFromBackend() {
        val fromDate = binding.tvFromDate.text.toString()
        val toDate = binding.tvToDate.text.toString()

        // Puts the screen in a loading state and drops rows from any earlier search before the
        // request, so stale rows never sit beside the loading message.
        binding.tvEmptyStatePayments.visibility = View.VISIBLE
        binding.tvEmptyStatePayments.text = "Loading..."
        binding.scrollTablePayments.visibility = View.GONE
        binding.llTableContainerPayments.removeAllViews()

        RetrofitClient.instance.loadPayments(fromDate, toDate)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // The response can arrive after the view is destroyed; returning here keeps
                    // the binding getter from throwing.
                    if (_binding == null) return
                    if (response.isSuccessful && response.body() != null) {
                        val html = response.body()!!.string()

                        // The body is plain HTML, so a table or row tag is taken as the sign of
                        // data. Otherwise a page containing the word Login is reported as an
                        // expired session, and anything else as an empty range.
                        if (html.contains("<table") || html.contains("<tr")) {
                            binding.tvEmptyStatePayments.visibility = View.GONE
                            binding.scrollTablePayments.visibility = View.VISIBLE
                            parseAndRenderPayments(html)
                        } else if (html.contains("Login", ignoreCase = true)) {
                            binding.tvEmptyStatePayments.text = "Session Expired ⚠ Please Login Again"
                        } else {
                            binding.tvEmptyStatePayments.text = "No payments found for this range"
                        }
                    } else {
                        binding.tvEmptyStatePayments.text = "Server Error"
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    if (_binding == null) return
                    binding.tvEmptyStatePayments.text = "Network error: ${t.message}"
                }
            })
    }

    /**
     * Reads only tbody rows, so a header row in thead is never drawn as data; returns without
     * drawing if the fragment has no context.
     */
    private fun parseAndRenderPayments(html: String) {
        val doc = Jsoup.parse(html)
        val rows = doc.select("tbody tr")
        val ctx = context ?: return

        // Clearing here as well means a repeated call redraws from scratch instead of stacking a
        // second header.
        binding.llTableContainerPayments.removeAllViews()
        
        // Base density for converting DP to PX
        val density = ctx.resources.displayMetrics.density
        
        // Titles must follow the td order of each server row, since header and data cells are
        // matched to widths by index alone.
        val titles = arrayOf("Transaction ID", "ಪಡಿತರ ಚೀಟಿ ಸಂಖ್ಯೆ", "ಪಾವತಿ ವಿಧಾನ", "ಮೊತ್ತ (₹)", "ದಿನಾಂಕ")

        // Header row
        val headerRow = LinearLayout(ctx).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(0, 10, 0, 10)
            setBackgroundColor(Color.parseColor("#f1f3f4"))
        }
        
        for ((i, title) in titles.withIndex()) {
            val tv = TextView(ctx).apply {
                text = title
                setTextColor(Color.parseColor("#333333"))
                textSize = 13f
                setTypeface(null, Typeface.BOLD)
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                
                // Fixed widths so header and data columns line up
                val widthDp = when(i) {
                    0 -> 160 // Tx ID width
                    1 -> 150 // Card No width
                    2 -> 120 // Method width
                    3 -> 90  // Amount width
                    4 -> 110 // Date width
                    else -> 110
                }
                
                // Widths are in dp scaled by density; on a density 2.0 screen column 0 gets 160 *
                // 2.0 = 320 px. The same width table is repeated for data cells and the two must
                // change together.
                layoutParams = LinearLayout.LayoutParams((widthDp * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            headerRow.addView(tv)
        }
        binding.llTableContainerPayments.addView(headerRow)

        // The header is already added, but hiding the scroll view hides it together with the empty
        // grid while the message replaces the loading text.
        if (rows.isEmpty()) {
            binding.tvEmptyStatePayments.visibility = View.VISIBLE
            binding.tvEmptyStatePayments.text = "No records found in this date range."
            binding.scrollTablePayments.visibility = View.GONE
            return
        }

        // Data rows
        for (row in rows) {
            val cols = row.select("td")
            // Rows without td cells, such as a th header row inside tbody, are skipped.
            if (cols.isEmpty()) continue

            val dataRow = LinearLayout(ctx).apply {
                orientation = LinearLayout.HORIZONTAL
                setPadding(0, 8, 0, 8)
                gravity = Gravity.CENTER_VERTICAL
            }

            // Every td becomes a cell, even past five columns; any extra cell takes the 110 dp
            // default width.
            for ((i, col) in cols.withIndex()) {
                val tv = TextView(ctx).apply {
                    text = col.text().trim()
                    textSize = 12f
                    setTextColor(Color.parseColor("#444444"))
                    
                    // Index 3 is Amount (end aligned), everything else center aligned
                    textAlignment = if (i == 3) View.TEXT_ALIGNMENT_TEXT_END else View.TEXT_ALIGNMENT_CENTER
                    
                    val widthDp = when(i) {
                        0 -> 160 // Tx ID
                        1 -> 150 // Card No
                        2 -> 120 // Method
                        3 -> 90  // Amount
                        4 -> 110 // Date
                        else -> 110
                    }
                    
                    layoutParams = LinearLayout.LayoutParams((widthDp * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                dataRow.addView(tv)
            }
            binding.llTableContainerPayments.addView(dataRow)

            // Divider line
            val line = View(ctx).apply {
                setBackgroundColor(Color.parseColor("#eeeeee"))
                // A 1 px rule under each row, not scaled by density.
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
            }
            binding.llTableContainerPayments.addView(line)
        }
    }

    /**
     * The calendar is read once here, so every opening of the picker starts on the date this
     * method ran, not on the date last chosen.
     */
    private fun setupDatePicker(textView: TextView) {
        val calendar = Calendar.getInstance()
        textView.setOnClickListener {
            DatePickerDialog(requireContext(), { _, year, month, day ->
                val date = String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month + 1, day)
                textView.text = date
                // Changing the text color marks the field as filled once a date is chosen.
                textView.setTextColor(Color.parseColor("#212529"))
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views and makes pending callbacks see null and return
        // early.
        _binding = null
    }
}
