/*
 * Genson binds the JSON "default" property to defaultResponse through the annotated constructor.
 */
package allatro.src.shared_model

import com.owlike.genson.annotation.JsonCreator
import com.owlike.genson.annotation.JsonProperty

class StoreUrlResponse @JsonCreator constructor(@JsonProperty("default") val defaultResponse: String) {
}
