/*
 * Describes one product setting: its starting view type, image number range, image name, and a
 * check that returns the preselect that disables it, if any.
 */
package ch.zenrizo.joe.fragments.idle_screen_customisation

import ch.zenrizo.joe.model.enums.PreselectType

class ProductSettingsItem(val initialViewType: ProductSettingsViewType, val minImageNumber: Int, val maxImageNumber: Int, val imageName: String, val isDisabledFromPreselectType: (List<PreselectType>) -> PreselectType? = { null }){
    fun getDefaultImageName(): String {
        // One trailing underscore is dropped, so "cup_" yields "cup".
        return if (imageName.endsWith("_")) {
            StringBuilder(imageName).replace(imageName.length - 1, imageName.length, "").toString()
        } else imageName
    }
}
