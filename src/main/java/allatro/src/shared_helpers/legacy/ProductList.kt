/*
 * Genson builds one legacy product entry from JSON through the annotated constructor, which maps
 * each named property to a field; only customImagePath and arguments are declared nullable.
 */
package allatro.src.shared_helpers.legacy

import com.owlike.genson.annotation.JsonCreator
import com.owlike.genson.annotation.JsonProperty

class ProductList @JsonCreator constructor(@JsonProperty("code") val code: String,
                                           @JsonProperty("textKey") val textKey: String,
                                           @JsonProperty("customImagePath") val customImagePath: String?,
                                           @JsonProperty("customName") val customName: Boolean,
                                           @JsonProperty("name") val name: String,
                                           @JsonProperty("arguments") arguments: List<Arguments>?,
                                           @JsonProperty("doubleProduct") val doubleProduct: Boolean,
                                           @JsonProperty("active") val active: Boolean,
                                           @JsonProperty("posIdle") val posIdle: Int) {

    /**
     * A missing or null arguments list becomes an empty list, so callers can iterate it without
     * checking for null.
     */
    val arguments: List<Arguments> = arguments ?: listOf()
}
