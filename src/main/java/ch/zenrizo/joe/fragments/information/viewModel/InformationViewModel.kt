/*
 * Builds the information menu and publishes it through LiveData. Each load adds the app manual
 * entry and, when a machine is known, that machine's manual. It then asks the shop service on the
 * IO dispatcher whether to append a spare parts shop entry. A single load can therefore post
 * twice: first the base list, then later the list with the shop entry. Machine data is read from
 * Connection.recentCoffeeMachine both when the list is built and again when the shop response
 * arrives.
 */
package ch.zenrizo.joe.fragments.information.viewModel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.information.model.Information
import ch.zenrizo.joe.fragments.information.model.InformationMenu
import ch.zenrizo.joe.helpers.PDFHelper
import ch.zenrizo.joe.helpers.PDFType
import ch.zenrizo.joe.helpers.service.JsonParser

import java.util.Locale

import allatro.src.bluetooth.Resources
import allatro.src.connection.common.Connection
import allatro.src.shared_model.StoreUrlResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InformationViewModel(application: Application) : AndroidViewModel(application) {
    private val context: Context = application.applicationContext
    /**
     * Model name of the machine whose entries are listed now; used to skip rebuilding while the
     * same model stays connected.
     */
    var coffeeModel: String? = null
    /**
     * Never changed in this class, so the shop entry is added only when defaultResponse converts
     * to 0.
     */
    private var defaultPdfAvailable = 0
    /**
     * Written with postValue both from the caller's thread and from the IO coroutine.
     */
    var listOfMenuInformation = MutableLiveData<List<Information>>()

    private val DEFAULT_SHOP_URL = "shop.example/spareparts"
    private val DEFAULT_SHOP_URL_EXTENSION = "?articlenumber="
    private val DEFAULT_SHOP_AVAILABLE_EXTENSION = "?api=default&articlenumber="


    fun load() {
        loadInformationMenu()
    }

    /**
     * Starts from a fresh list each time, so entries belonging to a previous machine are dropped
     * once the new list is posted.
     */
    private fun loadInformationMenu() {
        val tempMenuInformation = mutableListOf<Information>()

        // Always show joe_manual_joeManual
        tempMenuInformation.add(
            Information(
                context.getString(R.string.joe_manual_joeManual),
                context.getString(R.string.joe_manual_title),
                R.drawable.support_help_app,
                InformationMenu.infoApp,
                PDFHelper.getPDFPath(Resources(context.resources), PDFType.MANUALS, Locale.getDefault())
            )
        )

        // If a machine is connected, the model is unchanged and the list is non-empty, nothing is
        // posted and the previous list stays as it is, shop entry included.
        val recentCoffeMachine = Connection.recentCoffeeMachine

        // Add coffee machine manual if we are already connected to a coffee machine
        if (recentCoffeMachine != null) {
            // Check if coffee model really changed
            if (listOfMenuInformation.value.isNullOrEmpty() || recentCoffeMachine.modelName != coffeeModel) {
                coffeeModel = recentCoffeMachine.modelName

                // Add menu item with the manual url of the coffee machine
                val urlExtension = recentCoffeMachine.manual?.url?.let { "https://$it" }
                if (urlExtension != null) tempMenuInformation.add(
                    Information(
                        context.getString(R.string.joe_manual_coffeeMachineManual),
                        context.getString(R.string.joe_manual_title),
                        R.drawable.support_help_machine,
                        InformationMenu.infoMachine,
                        urlExtension
                    )
                )

                // Check if the spare parts shop is available for this machine
                requestShopInfo(recentCoffeMachine.articleNumber)

                // Post Information menu list
                listOfMenuInformation.postValue(tempMenuInformation)
            }
        } else {
            // Post Information menu list
            listOfMenuInformation.postValue(tempMenuInformation)
        }
    }

    private fun requestShopInfo(articleNumber: Int) {
        // For articleNumber 1234, the query ends with "articlenumber=1234" after the api=default
        // parameter.
        val url = "https://$DEFAULT_SHOP_URL$DEFAULT_SHOP_AVAILABLE_EXTENSION$articleNumber"
        // The language tag is taken on the calling thread before launch and sent as the
        // Accept-Language header.
        val language = Locale.getDefault().toLanguageTag()
        viewModelScope.launch(Dispatchers.IO) {
            val headers = hashMapOf("Accept-Language" to language)
            // A null result ends the coroutine without posting, so the list already posted stays
            // unchanged.
            val response = JsonParser.requestGetJson(url, headers, StoreUrlResponse::class.java) ?: return@launch
            val defaultResponse = response.defaultResponse
            // Read again because the connection may have changed while the request was running.
            val recentCoffeeMachine = Connection.recentCoffeeMachine
            // Only add the shop entry if a coffee machine is still connected
            // and the response matches defaultPdfAvailable
            if (recentCoffeeMachine != null && defaultPdfAvailable == defaultResponse.toInt()) {
                val urlExtension = "$DEFAULT_SHOP_URL$DEFAULT_SHOP_URL_EXTENSION${recentCoffeeMachine.articleNumber}"
                // Works on a copy of the current LiveData value; if that value is still null,
                // nothing is posted.
                val tempListOfMenuItems = listOfMenuInformation.value?.toMutableList()
                if (tempListOfMenuItems != null){
                    // Shop is available so add it to menu items
                    tempListOfMenuItems.add(
                        Information(
                            context.getString(R.string.joe_manual_defaultShopName),
                            null,
                            R.drawable.support_spare_parts_shop,
                            InformationMenu.infoSparePartsShop,
                            urlExtension
                        )
                    )

                    // Post Information menu list
                    listOfMenuInformation.postValue(tempListOfMenuItems)
                }
            }
        }
    }
}
