/*
 * Extension helpers for navigation, opening web pages and soft-keyboard handling that turn
 * expected failures into no-ops. The navigation helpers catch only IllegalArgumentException and
 * IllegalStateException and rethrow the rest. navigateIfCurrentDestinationCorrect checks the
 * current destination before it hands off to navigateSafely.
 */
package ch.zenrizo.joe.helpers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import allatro.src.connection.bluetooth.interfaces.Logger

/**
 * Returns null instead of an exception when no NavController can be reached from this fragment.
 */
fun Fragment.findNavControllerOrNull(): NavController? =
    try {
        findNavController()
    } catch (e: Exception) {
        if (e is IllegalArgumentException || e is IllegalStateException) {
            null
        } else {
            throw e
        }
    }

/**
 * Navigates only while the current destination id equals current, so a repeated trigger after
 * navigation has already moved on is ignored.
 */
fun NavController.navigateIfCurrentDestinationCorrect(@IdRes destination: Int, @IdRes current: Int, bundle : Bundle? = null) {
    currentDestination?.let {
        if (it.id == current) {
            navigateSafely(destination,bundle)
        }
    }
}

fun NavController.navigateSafely(@IdRes destination: Int, bundle : Bundle? = null) {
    try {
        navigate(destination,bundle)
    } catch (e: Exception) {
        if (e is IllegalArgumentException || e is IllegalStateException) {
            // An exception without a message is logged as "null error".
            Logger.debug("NavController", e.message ?: "null error")
        } else {
            throw e
        }
    }
}

fun Context.openURL(url:String) {
    val i = Intent(Intent.ACTION_VIEW)
    if (!url.contains("https:") && !url.contains("http:")){
        i.data = Uri.parse("https://$url")
    }else{
        i.data = Uri.parse(url)
    }
    try {
        startActivity(i)
    } catch (ex: ActivityNotFoundException) {
        // No app can handle the URL.
    }
}

fun Fragment.shouldResizeOnSoftKeyboardOpen(shouldResize: Boolean) {
    if(shouldResize){
        // On API 30 and up, resizing works by letting the decor fit system windows; a fragment
        // without an activity changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.setDecorFitsSystemWindows(true)
        } else {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }else{
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }
}

// The same helpers, called with their receiver as first argument
@JvmName("findNavControllerOrNullOf")
fun findNavControllerOrNull(fragment: Fragment): NavController? = fragment.findNavControllerOrNull()

/**
 * Distinct JVM names are needed because each wrapper would otherwise compile to the same static
 * signature as the extension it calls.
 */
@JvmName("navigateSafelyOf")
fun navigateSafely(navController: NavController, @IdRes destination: Int, bundle : Bundle? = null) =
    navController.navigateSafely(destination, bundle)

@JvmName("openURLOf")
fun openURL(context: Context, url: String) = context.openURL(url)

@JvmName("shouldResizeOnSoftKeyboardOpenOf")
fun shouldResizeOnSoftKeyboardOpen(fragment: Fragment, shouldResize: Boolean) =
    fragment.shouldResizeOnSoftKeyboardOpen(shouldResize)
