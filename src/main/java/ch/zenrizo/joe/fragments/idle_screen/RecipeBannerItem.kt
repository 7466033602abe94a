/*
 * Grid cell that draws the fragment's recipe banner only when the recipe language repository
 * reports an available language. Otherwise the cell stays in the grid but draws nothing.
 */
package ch.zenrizo.joe.fragments.idle_screen

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal class RecipeBannerItem(
    private val fragment: IdleScreenFragment
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyGridItemScope) {
        if (fragment.activityViewModel.availableRecipeLanguagesRepository.isLanguageAvailable())
            fragment.RecipeBanner()
    }
}
