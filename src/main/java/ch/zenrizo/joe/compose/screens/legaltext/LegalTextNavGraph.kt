/*
 * Shows a two-screen legal-document flow: a selection screen opens the graph, and a detail screen
 * shows one document's title and text. Both routes use the same LegalTextViewModel instance, so
 * the detail route reads whichever document that view model holds instead of taking a navigation
 * argument. The selection component gets the NavHostController so it can reach the detail route by
 * name.
 */
package ch.zenrizo.joe.compose.screens.legaltext

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import ch.zenrizo.joe.R
import ch.zenrizo.joe.api.model.LegalDocData
import ch.zenrizo.joe.compose.helper.stringResource
import unnamed.LegalTextSelectionComponent

@Composable
fun LegalTextNavGraph(
    legalDocDatas: List<LegalDocData>,
    onAccept: (() -> Unit)? = null,
    onDecline: (() -> Unit)? = null,
    popBack: (() -> Unit)? = null,
    pleaseReadText: String? = null,
    selectionScreenTitle: String? = null,
    legalTextViewModel: LegalTextViewModel = hiltViewModel(),
    navController: NavHostController = rememberNavController()
) {
    // The route strings here must match any navigate calls made with this controller exactly.
    NavHost(navController = navController, startDestination = "main_legal_doc") {

        composable(route = "main_legal_doc") {
            LegalTextSelectionComponent(
                navController = navController,
                legalDocDatas = legalDocDatas,
                onAccept = onAccept,
                onDecline = onDecline,
                popBack = popBack,
                pleaseReadText = pleaseReadText,
                title = selectionScreenTitle,
                viewModel = legalTextViewModel
            )
        }

        composable(route = "sub_legal_doc") {
            // Collecting as state recomposes this route whenever the view model switches to
            // another document.
            val currentLegalDoc by legalTextViewModel.currentLegalDocData.collectAsState()
            val title = stringResource(id = currentLegalDoc?.title)

            // Bundled text resource first, otherwise the text loaded by the view model
            val localText = currentLegalDoc?.legalText?.let { stringResource(id = it) }
            val legalText = if (localText != null) localText else {
                // The flow is collected only when no bundled text resource exists, and
                // collectAsState starts with null, so text stays null until the first emission.
                val text by legalTextViewModel.currentLegalTextFlow.collectAsState(null)
                text
            }

            // A null text, whether loading has not finished or the flow gives null, falls back to
            // the generic error string.
            LegalTextScreen(
                popBack = {
                    navController.popBackStack()
                },
                title = title,
                legalText = legalText ?: androidx.compose.ui.res.stringResource(R.string.joe_general_error)
            )
        }
    }
}
