/*
 * Progress range read from JSON: Genson builds it through the annotated constructor from the
 * progressFrom and progressTo fields.
 */
package allatro.src.shared_model.product

import com.owlike.genson.annotation.JsonCreator
import com.owlike.genson.annotation.JsonProperty

class Picture @JsonCreator constructor(@JsonProperty("progressFrom") val progressFrom: Int,
                                       @JsonProperty("progressTo") val progressTo: Int)
