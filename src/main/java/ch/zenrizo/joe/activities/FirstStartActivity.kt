/*
 * Runs the splash screen transition when the activity is created, and only then sets its Compose
 * content to the themed legal text composable.
 */
package ch.zenrizo.joe.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint

/**
 * Activity started first; runs the splash screen transition.
 */
@AndroidEntryPoint
class FirstStartActivity : Hilt_FirstStartActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        splashScreenTransition()
        setContent(content = ComposableSingletonsFirstStartActivity.themedLegalTextContent)
    }
}
