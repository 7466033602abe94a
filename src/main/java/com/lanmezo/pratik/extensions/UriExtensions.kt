package com.lanmezo.pratik.extensions

import android.net.Uri

/**
 * The name the caller is shown under, as the link's displayname parameter gives it.
 */
fun Uri.getDisplayName(): String? = getQueryParameter("displayname")

/**
 * The call a link names: its last path segment.
 */
fun Uri.getCallId(): String? = lastPathSegment
