package com.lanmezo.libraries.archi.coordinator

/**
 * A coordinator that handles the back key itself; true when it did.
 */
interface BackPressedListener {
    fun onBackPressed(): Boolean
}

/**
 * A coordinator that handles a permission answer itself; true when it did.
 */
interface PermissionListener {
    fun onRequestPermissionsResult(permission: Permission): Boolean
}
