package ch.zenrizo.joe.activities

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import ch.zenrizo.joe.R

/**
 * No-op unless the receiver is a GodActivity. A zero id clears the navigation icon instead of
 * loading a drawable.
 */
fun FragmentActivity?.updateMenuIcon(iconResId: Int) {
    (this as? GodActivity)?.apply {
        if (iconResId != 0) {
            hideCustomToolbar()
            binding.toolbar.setNavigationContentDescription(getString(R.string.joe_general_back))
            binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(applicationContext, iconResId))
        } else {
            binding.toolbar.navigationIcon = null
        }
    }
}

/**
 * Ignored when the receiver is null or not a GodActivity.
 */
fun FragmentActivity?.updateTitle(title: String) {
    (this as? GodActivity)?.let { activity ->
        activity.viewModel.actionBarTitle.value = title
    }
}
