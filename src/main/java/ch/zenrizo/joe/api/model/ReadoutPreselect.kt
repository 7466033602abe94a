package ch.zenrizo.joe.api.model

import allatro.src.shared_model.interfaces.PreselectArgument
import ch.zenrizo.joe.model.product.AppProduct

data class ReadoutPreselect(
    val preselectName: String
){
    companion object{
        /**
         * Returns plain XML strings, not ReadoutPreselect objects; types whose toXmlValue() gives
         * null are dropped, so the list can be shorter.
         */
        fun listFromAppProduct(appProduct: AppProduct): List<String>{
           return appProduct.currentMultiplePreselectTypes.mapNotNull { preselectType ->
                preselectType.toPreselectArgument().toXmlValue()
            }
        }
    }
}

// the attribute name of a PRESELECTION COMBINATION that the library maps to this argument
private fun PreselectArgument.toXmlValue(): String? =
    PreselectArgument.xmlValueMapping.entries.firstOrNull { it.value == this }?.key
