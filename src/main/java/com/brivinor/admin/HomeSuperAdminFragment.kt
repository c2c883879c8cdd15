package com.brivinor.admin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.brivinor.admin.databinding.FragmentHomeSuperadminBinding
import com.brivinor.admin.network.RetrofitClient
import okhttp3.ResponseBody
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Super admin Home tab: the shop, card and frozen counts and the payment total from admin_home.php.
 */
class HomeSuperAdminFragment : Fragment() {

    private var _binding: FragmentHomeSuperadminBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHomeSuperadminBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadDashboard { page ->
            binding.tvShopCount.text = page.figure("shopCount")
            binding.tvCardCount.text = page.figure("cardCount")
            binding.tvFrozenCount.text = page.figure("frozenCount")
            binding.tvPaymentTotal.text = page.figure("paymentTotal")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

/**
 * Loads admin_home.php for a Home tab and hands the parsed page to show, as long as the tab's view
 * still exists. A failed request shows a Toast and leaves the figures as they were.
 */
internal fun Fragment.loadDashboard(show: (Document) -> Unit) {
    RetrofitClient.instance.loadDashboard().enqueue(object : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (view == null) return
            if (response.isSuccessful && response.body() != null) {
                show(Jsoup.parse(response.body()!!.string()))
            } else {
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            if (view == null) return
            Toast.makeText(context, "Network Error: ${t.message}", Toast.LENGTH_SHORT).show()
        }
    })
}

/**
 * The text of the page's element with this id (admin_home.php gives shopCount, cardCount,
 * frozenCount and paymentTotal), or "-" when the page lacks it, as a login page does.
 */
internal fun Document.figure(id: String): String = selectFirst("#$id")?.text() ?: "-"
