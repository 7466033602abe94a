/*
 * Lists the layout kinds a product settings item can start in.
 */
package ch.zenrizo.joe.fragments.idle_screen_customisation

enum class ProductSettingsViewType {
    SEEKBAR_TOP_VIEWS, SEEKBAR_DOWN_VIEWS, SEEKBAR_STEPS_DOWN_VIEW, SEEKBAR_COFFEE_STRENGTH, PRESELECT_VIEW
}
