/*
 * A Value whose choices come from an Items object. Genson deserializes it from defaultValue and
 * items.
 */
package allatro.src.shared_model.product

import com.owlike.genson.annotation.JsonCreator
import com.owlike.genson.annotation.JsonProperty
import allatro.src.shared_model.settings.Items

open class ValueItems @JsonCreator constructor(
    @JsonProperty("defaultValue") defaultValue: String,
    @JsonProperty("items") val items: Items
) : Value(defaultValue)
{
    /**
     * This copy constructor shares the source's items object.
     */
    constructor(value: ValueItems) : this(value.defaultValue, value.items)
}
