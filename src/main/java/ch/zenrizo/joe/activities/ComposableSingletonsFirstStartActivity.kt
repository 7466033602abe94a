/*
 * Holds composable lambdas for the first-start legal-text flow: one reads loading state from a
 * Hilt-provided FirstStartViewModel and, once loading ends, passes its legal documents and accept
 * callback to LegalTextNavGraph; the other wraps that in JoeTheme.
 */
package ch.zenrizo.joe.activities

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.screens.firststart.FirstStartViewModel
import ch.zenrizo.joe.compose.screens.legaltext.LegalTextNavGraph
import ch.zenrizo.joe.compose.theme.JoeTheme

object ComposableSingletonsFirstStartActivity {
    /**
     * The view model is resolved inside the lambda, so each composition gets the instance from its
     * current ViewModelStore owner.
     */
    internal val legalTextContent: @Composable () -> Unit = {
        val viewModel: FirstStartViewModel = hiltViewModel()
        val legalTextLoading by viewModel.legalTextLoadingFlow.collectAsStateWithLifecycle()
        // Legal texts are only shown once loading has finished
        if (!legalTextLoading) {
            // Reading legalTextLoading above makes this branch recompose whenever the flow emits.
            LegalTextNavGraph(
                viewModel.legalTextChecker.legalDocDatas,
                viewModel::acceptLegalTexts,
                pleaseReadText = stringResource(R.string.joe_termsOfUse_infoText)
            )
        }
    }

    /**
     * Wraps legalTextContent so the legal-text flow renders inside JoeTheme.
     */
    internal val themedLegalTextContent: @Composable () -> Unit = {
        JoeTheme(legalTextContent)
    }
}
