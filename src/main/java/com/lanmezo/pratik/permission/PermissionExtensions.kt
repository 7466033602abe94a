package com.lanmezo.pratik.permission

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import java.util.WeakHashMap

/**
 * Weak keys let a destroyed activity or fragment be collected. Entries are per instance, so a
 * recreated one must register again.
 */
private val permissionsRequesters =
    WeakHashMap<Any, ActivityResultLauncher<Array<String>>>()

private val permissionsTag =
    WeakHashMap<Any, String?>()

fun AppCompatActivity.requestPermissions(permissions: List<Permission>, tag: String? = null) {
    // The tag is kept until the result callback reads it. A second request before that result
    // replaces the first tag.
    permissionsTag[this] = tag

    // Throws IllegalStateException if registerForPermissions was never called on this instance.
    permissionsRequesters[this].request(permissions)
}

@OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
fun AppCompatActivity.registerForPermissions(callback: (List<PermissionResult>, String?) -> Unit) {
    // androidx requires registerForActivityResult to run before the owner is STARTED, so this
    // belongs in onCreate.
    permissionsRequesters[this] = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        callback(result.toPermissionResults(), permissionsTag[this])
    }
}

fun Fragment.requestPermissions(permissions: List<Permission>, tag: String? = null) {
    permissionsTag[this] = tag

    permissionsRequesters[this].request(permissions)
}

@OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
fun Fragment.registerForPermissions(callback: (List<PermissionResult>, String?) -> Unit) {
    permissionsRequesters[this] = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        callback(result.toPermissionResults(), permissionsTag[this])
    }
}

/**
 * Requests [permissions] using a [ActivityResultLauncher] instance.
 * @receiver the [ActivityResultLauncher] registered by registerForPermissions, or null if none was registered.
 */
private fun ActivityResultLauncher<Array<String>>?.request(permissions: List<Permission>) {
    // Each Permission maps to its manifest string, and the whole array is requested in one launch.
    this?.launch(permissions.map { it.toManifestPermission() }.toTypedArray())
        ?: throw IllegalStateException("registerForPermissions must first be called, to be able to request permissions")
}

/**
 * Checks if all permissions from the [List<PermissionResult>] have been granted.
 * @receiver the [List<PermissionResult>] to check.
 * @return returns true if all permissions are granted, otherwise it returns false.
 */
fun List<PermissionResult>.areAllPermissionsGranted(): Boolean = deniedPermissions().isEmpty()

/**
 * Collects the permissions from the [List<PermissionResult>] that have not been granted.
 * @receiver the [List<PermissionResult>] to check.
 * @return returns list of denied permissions. The list is empty if all permissions are granted.
 */
fun List<PermissionResult>.deniedPermissions(): List<Permission> =
    filterNot { it.isGranted }.map { it.permission }
