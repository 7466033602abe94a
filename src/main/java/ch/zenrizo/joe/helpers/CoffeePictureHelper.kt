/*
 * Resolves a coffee picture name to a drawable resource id in the app package, falling back to the
 * "none" drawable, and can also build a Drawable either from that id or from a custom image file
 * path.
 */
package ch.zenrizo.joe.helpers

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import kotlin.ReplaceWith

object CoffeePictureHelper {
    @Deprecated("Always returns a Drawable wich may result on OutOfMemoryException if called too many times.", ReplaceWith("getPictureResId"))
    fun getPicture(context: Context?, pictureName: String, customImage: String?): Drawable? {
        // A null or empty customImage means the bundled resource is used; any other value is
        // treated as a file path and decoded directly.
        return if (customImage == null || customImage.isEmpty()) {
            context?.let { ContextCompat.getDrawable(it, getPictureResId(pictureName, context)) }
        } else Drawable.createFromPath(customImage)
    }

    @JvmStatic
    fun getPictureResId(pictureName: String, context: Context?): Int {
        // -1 signals that no lookup was possible.
        if (context == null) return -1

        // Resource lookup takes names without an extension, so "latte.png" becomes "latte"; the
        // cut happens at the first ".png" found.
        val fixedName = if (pictureName.endsWith(".png")) {
            pictureName.substring(0, pictureName.indexOf(".png"))
        } else {
            pictureName
        }

        val identifier = context.resources.getIdentifier(fixedName, "drawable", context.packageName);
        // getIdentifier returns 0 when no drawable of that name exists.
        return if (identifier != 0) {
            identifier
        } else {
            context.resources.getIdentifier("none", "drawable", context.packageName);
        }
    }
}
