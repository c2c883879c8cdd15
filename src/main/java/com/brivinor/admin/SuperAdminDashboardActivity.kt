/*
 * Runs the super admin dashboard. It works like the staff one but has seven tabs, adding payments,
 * and uses HomeSuperAdminFragment for home. Clicks wired by setupTab go to selectTab, which moves
 * the selected state through activeTab and then has loadTabContent put a fresh fragment for the
 * tab id into fragmentContainer. onCreate selects Home once all listeners are set, so the screen
 * opens on the super admin home. Logout starts the login screen and finishes this activity.
 */
package com.brivinor.admin

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brivinor.admin.databinding.ActivitySuperadminDashboardBinding

class SuperAdminDashboardActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySuperadminDashboardBinding
    /**
     * Null until the first selectTab; it keeps the marked tab so only one is selected at a time.
     */
    private var activeTab: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySuperadminDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        // Logout Click
        binding.btnLogout.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            // Finishing the dashboard means Back from the new login screen does not return here.
            finish()
        }

        // Bind tab listeners
        setupTab(binding.tabHome, "home")
        setupTab(binding.tabFreeze, "freeze")
        setupTab(binding.tabShops, "shops")
        setupTab(binding.tabCards, "cards")
        setupTab(binding.tabPayments, "payments")
        setupTab(binding.tabUpload, "upload_shops")
        // The id strings here must match the cases in loadTabContent, including "payments", which
        // only this dashboard has.
        setupTab(binding.tabRejected, "rejected_ration_cards")

        // Set first active tab to Home
        selectTab(binding.tabHome, "home")
    }

    private fun setupTab(textView: TextView, tabId: String) {
        textView.setOnClickListener {
            selectTab(textView, tabId)
        }
    }

    private fun selectTab(newTab: TextView, tabId: String) {
        activeTab?.isSelected = false
        newTab.isSelected = true
        // Reselecting the active tab still reloads its content.
        activeTab = newTab
        loadTabContent(tabId)
    }

    private fun loadTabContent(tabId: String) {
        // Every call builds a new fragment instance, so switching back to a tab starts its
        // fragment over.
        val fragment = when (tabId) {
            "home" -> HomeSuperAdminFragment()
            "freeze" -> FreezeRequestsFragment()
            "shops" -> ViewShopsFragment()
            "cards" -> ViewRationCardsFragment()
            "payments" -> ViewPaymentsFragment()
            "upload_shops" -> BulkUploadShopsFragment()
            "rejected_ration_cards" -> ViewRejectedCardsFragment()
            else -> null
        }

        if (fragment != null) {
            // replace swaps out the fragment previously shown in the container; commit runs
            // asynchronously.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commit()
        } else {
            // Placeholder text for tabs without a fragment
            val placeholder = TextView(this)
            placeholder.text = "Developing module: admin_$tabId.php"
            placeholder.textSize = 18f
            // Clearing the container first keeps a single placeholder in view.
            binding.fragmentContainer.removeAllViews()
            binding.fragmentContainer.addView(placeholder)
        }
    }
}
