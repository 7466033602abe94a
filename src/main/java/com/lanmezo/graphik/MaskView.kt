package com.lanmezo.graphik

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The mask laid over the camera preview (fragment_camera); the camera screen only places it. */
class MaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
