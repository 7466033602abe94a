package com.lanmezo.pratik.permission

import android.Manifest

/** A runtime permission the SDK asks for. */
enum class Permission {
    CAMERA,
    MICROPHONE,
    LOCATION;

    fun toManifestPermission(): String = when (this) {
        CAMERA -> Manifest.permission.CAMERA
        MICROPHONE -> Manifest.permission.RECORD_AUDIO
        LOCATION -> Manifest.permission.ACCESS_FINE_LOCATION
    }
}

data class PermissionResult(val permission: Permission, val isGranted: Boolean)

/** The answers of a permission request, for the permissions the SDK knows. */
fun Map<String, Boolean>.toPermissionResults(): List<PermissionResult> = mapNotNull { (name, granted) ->
    Permission.values().firstOrNull { it.toManifestPermission() == name }?.let { PermissionResult(it, granted) }
}
