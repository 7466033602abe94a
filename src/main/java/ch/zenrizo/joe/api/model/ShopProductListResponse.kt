/*
 * Maps one shop product from JSON through Gson's @SerializedName keys. Most text fields arrive
 * wrapped in a single-string Values object, and images come as a fixed nine-slot Gallery. Only
 * quantity and the edit-mode flag are mutable.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

/**
 * The quantity key is lowercase, unlike the capitalized product keys. isEditModeDisabled has no
 * annotation, so it maps by its own property name.
 */
data class ShopProductListResponse(
        @SerializedName("ArticleNumber") val articleNumber: Values,
        @SerializedName("Gallery") val gallery: Gallery,
        @SerializedName("Headline") val headline: Values,
        @SerializedName("Image") val image: Values,
        @SerializedName("Price") val price: Price,
        @SerializedName("ProductId") val productId: Values,
        @SerializedName("ProductName") val productName: Values,
        @SerializedName("ShortDescription") val shortDescription: Values,
        @SerializedName("Stock") val stock: Values,
        @SerializedName("Title") val title: Values,
        @SerializedName("Vat") val vat: Values,

        @SerializedName("quantity") var quantity: Int,
        var isEditModeDisabled: Boolean = false) {

    /**
     * Holds the string under the Value key, so a stock wrapper with Value "12" gives value "12".
     */
    data class Values(@SerializedName("Value") val value: String)

    /**
     * Reads nine numbered slots, Source0 to Source8. The sources getter builds a new list on each
     * access.
     */
    data class Gallery(
            @SerializedName("Source0") val source0: Source,
            @SerializedName("Source1") val source1: Source,
            @SerializedName("Source2") val source2: Source,
            @SerializedName("Source3") val source3: Source,
            @SerializedName("Source4") val source4: Source,
            @SerializedName("Source5") val source5: Source,
            @SerializedName("Source6") val source6: Source,
            @SerializedName("Source7") val source7: Source,
            @SerializedName("Source8") val source8: Source) {
        // Only the first four sources are exposed as a list
        val sources: List<Source> get() = listOf(source0, source1, source2, source3)
    }

    /**
     * Unlike Values, all three strings are nullable, so the types allow any of them to be absent.
     */
    data class Price(
            @SerializedName("Value") val value: String?,
            @SerializedName("Label") val label: String?,
            @SerializedName("Currency") val currency: String?)

    /**
     * Pairs a gallery entry's asset type with its URL.
     */
    data class Source(@SerializedName("AssetType") val assetType: String, @SerializedName("Url") val url: String)
}
