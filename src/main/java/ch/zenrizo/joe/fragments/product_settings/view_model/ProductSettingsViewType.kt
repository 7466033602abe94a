/*
 * Lists the five kinds of view a product settings item can start as.
 */
package ch.zenrizo.joe.fragments.product_settings.view_model

enum class ProductSettingsViewType {
    SEEKBAR_TOP_VIEWS,
    SEEKBAR_DOWN_VIEWS,
    SEEKBAR_STEPS_DOWN_VIEW,
    SEEKBAR_COFFEE_STRENGTH,
    PRESELECT_VIEW
}
