/*
 * Pairs a permission request code with its granted or denied outcome.
 */
package com.lanmezo.libraries.archi.coordinator

data class Permission(val requestCode: Int, val state: PermissionState)
