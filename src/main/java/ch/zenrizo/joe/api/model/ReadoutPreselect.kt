package ch.zenrizo.joe.api.model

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
