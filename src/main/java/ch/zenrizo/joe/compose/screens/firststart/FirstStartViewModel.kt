/*
 * Decides whether the first-start screen can be skipped. On creation it asks the checker whether
 * the legal texts are already accepted and raises a loading flag around that suspend call. When
 * the user accepts, it records acceptance through the checker. In either path a true result opens
 * GodActivity in a fresh task.
 */
package ch.zenrizo.joe.compose.screens.firststart

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.zenrizo.joe.activities.FirstStartActivity
import ch.zenrizo.joe.activities.GodActivity
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
@HiltViewModel
class FirstStartViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    firstStartRepository: FirstStartRepository
) : ViewModel() {

    val legalTextChecker = firstStartRepository.legalTextChecker
    /**
     * True only while the startup acceptance check runs; acceptLegalTexts never sets it.
     */
    val legalTextLoadingFlow = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            legalTextLoadingFlow.value = true
            val areAccepted = legalTextChecker.areLegalTextsAccepted()
            legalTextLoadingFlow.value = false
            if (areAccepted) {
                goToGodActivity()
            }
        }
    }

    private fun goToGodActivity() {
        Intent(context, GodActivity::class.java).apply {
            // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
            // drops the existing task so back does not return here.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }.also {
            context.startActivity(it)
        }
        (context as? FirstStartActivity)?.finish()
    }

    fun acceptLegalTexts() {
        viewModelScope.launch {
            // Navigates only when acceptLegalDocs returns true; on false the user stays on this
            // screen.
            if (legalTextChecker.acceptLegalDocs()) {
                goToGodActivity()
            }
        }
    }
}
