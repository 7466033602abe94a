/*
 * Describes one product settings view: the view type it starts as, a range of image numbers and a
 * base image name.
 */
package ch.zenrizo.joe.fragments.product_settings.model

import ch.zenrizo.joe.fragments.product_settings.view_model.ProductSettingsViewType

class ProductSettingsItem(val initialViewType: ProductSettingsViewType,
                          val minImageNumber: Int,
                          val maxImageNumber: Int,
                          val imageName: String) {
    fun getDefaultImageName(): String {
        // Drops one trailing underscore: "cup_" gives "cup", and "cup__" gives "cup_".
        return if (imageName.endsWith("_")) {
            StringBuilder(imageName).replace(imageName.length - 1, imageName.length, "").toString()
        } else {
            imageName
        }
    }
}
