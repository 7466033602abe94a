/*
 * Builds the legal-text selection screen from a list of legal documents, turning each one into a
 * navigation entry and passing them with the title, read hint and accept, decline and back
 * callbacks to LegalTextSelectionScreen. Clicking an entry stores that document in the shared
 * LegalTextViewModel and then navigates to "sub_legal_doc". Declining uses the caller's handler
 * when one is given, or else opens a confirmation dialog whose confirm button finishes the hosting
 * activity.
 */
package unnamed

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import ch.zenrizo.joe.R
import ch.zenrizo.joe.api.model.LegalDocData
import ch.zenrizo.joe.compose.components.NavData
import ch.zenrizo.joe.compose.components.confirmationDialog
import ch.zenrizo.joe.compose.components.strOrRes
import ch.zenrizo.joe.compose.screens.legaltext.LegalTextSelectionScreen
import ch.zenrizo.joe.compose.screens.legaltext.LegalTextViewModel

/**
 * Legal Text Selection Composable
 */
@Composable
fun LegalTextSelectionComponent(
        navController: NavHostController,
        legalDocDatas: List<LegalDocData>,
        onAccept: (() -> Unit)? = null,
        onDecline: (() -> Unit)? = null,
        popBack: (() -> Unit)?,
        pleaseReadText: String? = null,
        title: String? = null,
        viewModel: LegalTextViewModel = hiltViewModel(),
) {
    // The safe cast gives null when the context is not an Activity, and confirming the dialog then
    // finishes nothing.
    val activity = LocalContext.current as? Activity
    val openDialog = confirmationDialog(
            message = stringResource(R.string.joe_termsOfUse_needToAccept),
            dismissText = stringResource(R.string.joe_general_cancel),
            confirmText = stringResource(R.string.joe_termsOfUse_closeApp),
            onConfirm = { activity?.finish() }
    )
    // A document with a null navText gives an entry with a null mainText. The chosen document is
    // written into currentLegalDocData before navigate is called.
    val navData = legalDocDatas.map {
        NavData(
                mainText = it.navText?.strOrRes(),
                onCLick = {
                    viewModel.currentLegalDocData.value = it
                    navController.navigate("sub_legal_doc")
                }
        )
    }.toMutableList()
    // This dialog fallback is used only when onDecline is null. Keying remember on openDialog
    // keeps the same lambda across recompositions while that dialog state object stays the same.
    val declineFunc = onDecline ?: remember(openDialog) { { openDialog.value = true } };
    LegalTextSelectionScreen(
            pleaseReadText = pleaseReadText,
            title = title ?: "",
            onAccept = onAccept,
            onDecline = declineFunc,
            popBack = popBack,
            navigationList = navData
    )
}
