/*
 * Wraps a Genson-deserialized product list; isValid is true only when the list exists and is
 * non-empty.
 */
package allatro.src.shared_helpers.legacy

import com.owlike.genson.annotation.JsonCreator
import com.owlike.genson.annotation.JsonProperty

class LegacyCoffeeMachineData @JsonCreator constructor(@JsonProperty("productList") val productList: List<ProductList>?) {

    fun isValid(): Boolean {
        return productList != null && productList.isNotEmpty()
    }
}
