/*
 * Reports whether the system accessibility manager is enabled; a null Context gives false.
 */
package ch.zenrizo.joe.utils

import android.content.Context
import android.view.accessibility.AccessibilityManager

fun Context?.isAnyAccessibilityServiceEnabled(): Boolean {
    this ?: return false
    val accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    return accessibilityManager.isEnabled
}
