/*
 * Gives each machine image size an upward dp offset and a suffix appended to drawable names.
 */
package ch.zenrizo.joe.compose.components

enum class CoffeeMachineImageSize(val imageOffset: Int, val resourceSuffix: String) {
    IMAGE_SMALL(imageOffset = -15, resourceSuffix = "_small"),
    /**
     * Empty suffix makes the drawable lookup use the base name unchanged.
     */
    IMAGE_MEDIUM(imageOffset = -20, resourceSuffix = ""), // Default size
    IMAGE_LARGE(imageOffset = -25, resourceSuffix = "_large")
}
