/*
 * Supplies the cockpit pages to a ViewPager, building a new fragment for each position. Because of
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed state.
 */
package ch.zenrizo.joe.fragments.cockpit.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import ch.zenrizo.joe.fragments.cockpit.DetailStatusFragment
import ch.zenrizo.joe.fragments.cockpit.OnStarStatusFragment
import ch.zenrizo.joe.fragments.cockpit.TipsFragment
import ch.zenrizo.joe.views.CustomBottomNavigationView

class CustomPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(
    fm,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
	
	/**
	 * Positions 0, 1 and 2 give the status, detail and tips pages. Any other position gets another
	 * status page.
	 */
	override fun getItem(position: Int): Fragment = when(position) {
		0 -> OnStarStatusFragment.newInstance()
		1 -> DetailStatusFragment.newInstance()
		2 -> TipsFragment.newInstance()
		else -> OnStarStatusFragment.newInstance()
	}
	
	/**
	 * The page count comes from the bottom navigation menu's size, so a menu with more than three
	 * entries shows status pages beyond position 2.
	 */
	override fun getCount(): Int = CustomBottomNavigationView.menu.size
}
