/*
 * Supplies the two statistics pages. Each page is a MaintenanceProductCounterFragment created with
 * a mode string chosen by its position, and those positions match the MachineStatistics constants.
 */
package ch.zenrizo.joe.fragments.machine_cockpit.statistics

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MachineStatisticsViewPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int = 2
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            MachineStatistics.PRODUCT_COUNTER -> MaintenanceProductCounterFragment.newInstance("PRODUCT_COUNTER")
            MachineStatistics.MAINTENANCE_COUNTER -> MaintenanceProductCounterFragment.newInstance("MAINTENANCE_COUNTER")
            else -> MaintenanceProductCounterFragment()
        }
    }
}
