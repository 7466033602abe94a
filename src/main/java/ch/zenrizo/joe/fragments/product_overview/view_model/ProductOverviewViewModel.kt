/*
 * Holds the product list and the onboarding tutorial state for a product overview screen. When the
 * selected machine changes, products are loaded from the Room database on an IO coroutine and
 * handed to a MediatorLiveData on the main thread. A generation counter drops results from loads
 * that a newer call has replaced. The tutorial is a chain of steps published through currentStep:
 * nextStep follows each step's link, and at the end skipTutorial stores completion in preferences
 * and clears the step. loadTutorialStatus must run before checkOnboardingTutorial, or a stored
 * completion is ignored.
 */
package ch.zenrizo.joe.fragments.product_overview.view_model

import ch.zenrizo.joe.fragments.product_overview_edit.loadFromDB
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.fragments.product_overview.model.StepTutorialEnum
import ch.zenrizo.joe.fragments.product_overview.model.Tutorial
import ch.zenrizo.joe.helpers.PreferenceHelper
import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.room.AppDatabase

import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.Connection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductOverviewViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * Lives in the companion object, so one value is shared by every instance of this view
         * model and outlasts any single instance; clear sets it back to false.
         */
        var shownCMSelector: Boolean = false
        fun clear() {
            shownCMSelector = false
        }
    }

    val products = MediatorLiveData<List<AppProduct>>()
    val noProducts = MutableLiveData<Boolean>()
    val preselection = MutableLiveData<PreselectType?>(null)
    var currentStep = MutableLiveData<Tutorial?>(null)

    private var unmediatedProducts: LiveData<List<AppProduct>>? = null
    /**
     * Incremented on each machineChanges call; a load that finishes later than a newer call sees a
     * different value and is discarded.
     */
    private var machineChangeGeneration: Int = 0
    var isAddingMode: Boolean = false
    var passedTutorial: Boolean = false

    fun machineChangesRunUI(newId: String?) {
        viewModelScope.launch(Dispatchers.Main) {
            machineChanges(newId)
        }
    }

    /**
     * Must run on the main thread because it calls removeSource and sets products.value directly;
     * machineChangesRunUI ensures this. The previous source is removed first so it cannot keep
     * writing to products. If the database or Connection.recentCoffeeMachine is null, no new
     * source is added and products keeps its last value.
     */
    fun machineChanges(newId: String?) {
        this.unmediatedProducts?.let {
            products.removeSource(it)
        }
        val generation = ++machineChangeGeneration
        if (newId != null) {
            viewModelScope.launch(Dispatchers.IO) {
                val db = AppDatabase.getDatabase(getApplication())
                db?.let {
                    Connection.recentCoffeeMachine?.let { coffeeMachine ->
                        val loadProducts = AppProduct.loadFromDB(it, newId, coffeeMachine)
                        viewModelScope.launch(Dispatchers.Main) {
                            // Example: calls for ids A and then B get generations 1 and 2; if A's
                            // load completes last, 1 != 2, so it returns without adding a source.
                            if (generation != machineChangeGeneration) return@launch
                            val productsLiveData: LiveData<List<AppProduct>> = MutableLiveData(loadProducts)
                            // The mediator forwards the MutableLiveData's initial value once it is
                            // active, setting products and setting noProducts to true for an empty
                            // list.
                            products.addSource(productsLiveData) { appProducts: List<AppProduct> ->
                                products.value = appProducts
                                noProducts.value = appProducts.isEmpty()
                            }
                            this@ProductOverviewViewModel.unmediatedProducts = productsLiveData
                        }
                    }
                }
            }
        } else {
            products.value = ArrayList()
        }
    }

    fun loadTutorialStatus(){
        val context = getApplication<Application>().applicationContext
        passedTutorial = PreferenceHelper.getBooleanProperty(allatro.src.bluetooth.Context(context), "PASSED_TUTORIAL")
    }

    private fun updatePassedTutorial(passedTutorial: Boolean){
        val context = getApplication<Application>().applicationContext
        PreferenceHelper.saveProperty(allatro.src.bluetooth.Context(context), "PASSED_TUTORIAL", passedTutorial)
    }

    fun checkOnboardingTutorial(){
        // Evaluating the condition calls getCurrentTutorial for an existing step, which posts that
        // step again. A screen that comes back mid-tutorial therefore resumes at its step, and
        // step1 starts only when no step is set.
        if(!passedTutorial && currentStep.value?.currentStep?.let { getCurrentTutorial(it) } == null){
            getCurrentTutorial(StepTutorialEnum.step1)
        }
    }

    /**
     * Builds the Tutorial for a step and posts it, or null for a null or unknown step. Because
     * postValue applies asynchronously on the main thread, currentStep.value still holds the old
     * step right after this returns.
     */
    private fun getCurrentTutorial(byStep: StepTutorialEnum?) : Tutorial?{
        val context = getApplication<Application>().applicationContext
        var tutorial: Tutorial? = null
        when(byStep){
            StepTutorialEnum.step1 -> {
                val textStep1 = context.getString(R.string.joe_tutorial_idle_step1_message)
                tutorial = Tutorial(StepTutorialEnum.step1, textStep1, StepTutorialEnum.step2)
            }
            StepTutorialEnum.step2 -> {
                val textStep2 = context.getString(R.string.joe_tutorial_idle_step2_message)
                // step3 only follows when the machine supports preselection
                val nextStep = if(Connection.frog?.coffeeMachine?.supportedPreselection.isNullOrEmpty()) null else StepTutorialEnum.step3
                tutorial = Tutorial(StepTutorialEnum.step2, textStep2, nextStep)
            }
            StepTutorialEnum.step3 -> {
                val textStep3 = context.getString(R.string.joe_tutorial_idle_step3_message)
                tutorial = Tutorial(StepTutorialEnum.step3, textStep3, null)
            }
            else -> {
                Logger.debug(GodActivity.TAG, "Unknown step tutorial")
            }
        }
        currentStep.postValue(tutorial)
        return tutorial
    }

    /**
     * Saves the flag, updates the field, then posts null so observers stop showing a step.
     */
    fun skipTutorial(){
        updatePassedTutorial(true)
        passedTutorial = true
        getCurrentTutorial(null)
    }

    /**
     * Example: at step2 on a machine with no supported preselection, nextStep is null and the
     * tutorial ends here; otherwise it moves to step3, whose null link ends it on the next call. A
     * null currentStep also ends it.
     */
    fun nextStep(){
        val nextStep = currentStep.value?.nextStep
        if(nextStep == null){
            skipTutorial()
        }else{
            getCurrentTutorial(nextStep)
        }
    }
}
