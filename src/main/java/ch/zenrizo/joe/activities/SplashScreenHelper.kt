package ch.zenrizo.joe.activities

import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Build
import android.util.Log
import android.view.View

import androidx.core.animation.doOnEnd
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import ch.zenrizo.joe.R

// The splash screen API is skipped on API 31 and 32
private val shouldAvoidSplashScreen = Build.VERSION.SDK_INT == Build.VERSION_CODES.S
        || Build.VERSION.SDK_INT == 32

/**
 * A null receiver does nothing. Call this before the content view is inflated, since both branches
 * change how the window is themed.
 */
fun Activity?.splashScreenTransition() {
    this?.let {
        if (shouldAvoidSplashScreen) {
            Log.d("SplashScreen", "splashScreenTransition: setTheme()")
            // Without the splash API, the theme must be set directly so the activity still gets
            // its final theme.
            this.setTheme(R.style.Theme_Compose)
        } else {
            Log.d("SplashScreen", "splashScreenTransition: installSplashScreen()")
            // first we get the splash screen builder from the system
            val splashScreenBuilder = this.installSplashScreen()

            // then we change the exit animation for the splash screen
            // and take the SplashScreenView we are exiting as our input
            // then we animate the view with the alpha property
            // going from fully visible to fully transparent
            // and we have it last for 50 milliseconds
            splashScreenBuilder.setOnExitAnimationListener { splashScreenView ->
                val alphaAnimator = ObjectAnimator.ofFloat(
                    /* target = */ splashScreenView.view,
                    /* property = */ View.ALPHA, /* ...values = */ 1.0f, 0.0f
                )
                alphaAnimator.duration = 50L

                // Handle when the animation finished
                alphaAnimator.doOnEnd {
                    // get rid of the Splash Screen view
                    splashScreenView.remove()
                }

                // The view is removed only after the fade ends, so it stays visible until the
                // animation completes.
                alphaAnimator.start()
            }
        }
    }
}
