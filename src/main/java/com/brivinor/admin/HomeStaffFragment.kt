/*
 * Shows three dashboard counts for staff: once the view exists it asks loadDashboard for
 * admin_home.php and copies the shopCount, cardCount and frozenCount figures into the layout.
 */
package com.brivinor.admin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.brivinor.admin.databinding.FragmentHomeStaffBinding

/**
 * Staff Home tab: the shop, card and frozen counts from admin_home.php, without payments.
 */
class HomeStaffFragment : Fragment() {

    private var _binding: FragmentHomeStaffBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHomeStaffBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loadDashboard runs this block only while view is non-null, so binding is set whenever it
        // runs; a missing element shows as "-".
        loadDashboard { page ->
            binding.tvShopCount.text = page.figure("shopCount")
            binding.tvCardCount.text = page.figure("cardCount")
            binding.tvFrozenCount.text = page.figure("frozenCount")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
