/*
 * Stores a product's UI positions, picture names and pie-chart group. Genson builds it through the
 * annotated constructor, which maps each JSON key to the field of the same name.
 */
package allatro.src.shared_model.product

import com.owlike.genson.annotation.JsonCreator
import com.owlike.genson.annotation.JsonProperty

class ProductUIInfo @JsonCreator constructor(
    @JsonProperty("positionIdle") val positionIdle: Int,
    @JsonProperty("positionRondel") val positionRondel: Int,
    @JsonProperty("positionCSV") val positionCSV: Int,
    @JsonProperty("pictureProgressBaseName") val pictureProgressBaseName: String,
    @JsonProperty("pictureIdle") val pictureIdle: String,
    @JsonProperty("pieChart") val pieChart: Product.ProductGroup
)
{
    /**
     * This copy constructor passes the same pieChart reference along. It does not make a new
     * group.
     */
    constructor(uiInfo: ProductUIInfo) : this(
        uiInfo.positionIdle,
        uiInfo.positionRondel,
        uiInfo.positionCSV,
        uiInfo.pictureProgressBaseName,
        uiInfo.pictureIdle,
        uiInfo.pieChart
    )
}
