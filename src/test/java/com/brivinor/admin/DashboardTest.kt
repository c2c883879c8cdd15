/*
 * Robolectric tests of both dashboard activities: each tab press must swap the matching fragment
 * into fragmentContainer and leave only that tab selected, and Logout must start LoginActivity and
 * finish the dashboard.
 */
package com.brivinor.admin

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @Before
    fun setUp() = TestBackend.reset()

    /** Clicks each tab in turn: its fragment fills fragmentContainer and it alone is selected. */
    private fun checkTabs(activity: AppCompatActivity, tabs: List<Pair<Int, Class<*>>>) {
        // Tabs are pressed in list order, so ending on tabHome checks that Home can be reached
        // again after the others.
        for ((tabId, fragmentClass) in tabs) {
            activity.findViewById<TextView>(tabId).performClick()
            settle()
            assertEquals(fragmentClass, activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.javaClass)
            for ((otherId, _) in tabs) {
                // Every tab in the list is checked after each press, so a tab left selected by an
                // earlier press fails here.
                assertEquals(otherId == tabId, activity.findViewById<TextView>(otherId).isSelected)
            }
        }
    }

    private fun checkLogout(activity: Activity) {
        activity.findViewById<TextView>(R.id.btnLogout).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // isFinishing shows finish was called, so Back cannot return to the dashboard.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun superAdminTabsAndLogout() {
        val activity = Robolectric.buildActivity(SuperAdminDashboardActivity::class.java).setup().get()
        settle()
        // Before any click the super admin dashboard opens on its Home fragment with the Home tab
        // selected.
        assertEquals(HomeSuperAdminFragment::class.java, activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.javaClass)
        assertTrue(activity.findViewById<TextView>(R.id.tabHome).isSelected)

        checkTabs(activity, listOf(
            R.id.tabFreeze to FreezeRequestsFragment::class.java,
            R.id.tabShops to ViewShopsFragment::class.java,
            R.id.tabCards to ViewRationCardsFragment::class.java,
            R.id.tabPayments to ViewPaymentsFragment::class.java,
            R.id.tabUpload to BulkUploadShopsFragment::class.java,
            R.id.tabRejected to ViewRejectedCardsFragment::class.java,
            R.id.tabHome to HomeSuperAdminFragment::class.java,
        ))
        checkLogout(activity)
    }

    @Test
    fun staffTabsAndLogout() {
        val activity = Robolectric.buildActivity(StaffDashboardActivity::class.java).setup().get()
        settle()

        // The staff list has no tabPayments, and its Home tab opens HomeStaffFragment, the variant
        // without the payment total.
        checkTabs(activity, listOf(
            R.id.tabFreeze to FreezeRequestsFragment::class.java,
            R.id.tabShops to ViewShopsFragment::class.java,
            R.id.tabCards to ViewRationCardsFragment::class.java,
            R.id.tabUpload to BulkUploadShopsFragment::class.java,
            R.id.tabRejected to ViewRejectedCardsFragment::class.java,
            R.id.tabHome to HomeStaffFragment::class.java,
        ))
        checkLogout(activity)
    }
}
