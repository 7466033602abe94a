/*
 * Shows the more-menu legal documents in a Compose navigation graph whose selection screen is
 * titled with a string resource.
 */
package ch.zenrizo.joe.fragments.more.legaltexts

import androidx.compose.runtime.Composable
import ch.zenrizo.joe.R
import ch.zenrizo.joe.api.model.moreMenuLegalDocs
import ch.zenrizo.joe.compose.helper.stringResource
import ch.zenrizo.joe.compose.screens.legaltext.LegalTextNavGraph
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MoreLegalTextsFragment : Hilt_MoreLegalTextsFragment() {
    @Composable
    @Override
    override fun ComposeContent() {

        val header = stringResource(id = R.string.joe_more_main_other_legalTexts)

        // When the graph asks to go back, popBack pops the back stack of the nav controller found
        // for this fragment. If no controller is found, the safe call does nothing.
        LegalTextNavGraph(
            legalDocDatas = moreMenuLegalDocs,
            popBack = {
                this.findNavControllerOrNull()?.popBackStack()
            },
            selectionScreenTitle = header
        )
    }
}
