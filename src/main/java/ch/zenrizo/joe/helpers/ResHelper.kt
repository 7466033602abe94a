/*
 * Maps text keys to Android resource ids by name lookup in the "ch.zenrizo.joe" package,
 * substituting a fallback resource whenever getIdentifier returns 0, so callers always receive an
 * id. String keys gain a "joe_" prefix and swap dots for underscores, while picture keys lose
 * their ".png" suffix.
 */
package ch.zenrizo.joe.helpers

import android.content.res.Resources
import ch.zenrizo.joe.R

private const val JOE_TAG = "joe_"

fun Resources.getStringByKey(key: String) : Int {
    // For example "menu.title" becomes "joe_menu_title", while "joe_x.y" keeps its prefix and
    // becomes "joe_x_y".
    val resId = getIdentifier("${ if(key.startsWith(JOE_TAG)) "" else JOE_TAG }${key.replace(".", "_")}", "string", "ch.zenrizo.joe")
    return if(resId == 0) R.string.joe_general_error else resId

}

// the same lookup, called with the resources as first argument
@JvmName("getStringByKeyOf")
fun getStringByKey(resources: Resources, key: String) = resources.getStringByKey(key)

fun Resources.getPictureResId(pictureName: String) : Int {

    val _name = if(pictureName.endsWith(".png"))
        // Cuts at the first ".png", so "cup.png.png" becomes "cup".
        pictureName.substring(0, pictureName.indexOf(".png"))
    else pictureName

    return getIdentifier(_name, "drawable", "ch.zenrizo.joe").let {
        if(it == 0)
            // Falls back to the drawable named "none", and returns 0 if that is absent too.
            getIdentifier("none", "drawable", "ch.zenrizo.joe")
        else it
    }

}

fun Resources.getDrawableByKey(key: String): Int {
    // Strip a ".png" suffix so the key can be matched against drawable resource names
    val originFileName = key.removeSuffix(".png")
    val resId = getIdentifier(originFileName, "drawable", "ch.zenrizo.joe")

    return if (resId != 0) {
        resId
    } else {
        R.drawable.generic_card_background
    }
}

@JvmName("getDrawableByKeyOf")
fun getDrawableByKey(resources: Resources, key: String) = resources.getDrawableByKey(key)
