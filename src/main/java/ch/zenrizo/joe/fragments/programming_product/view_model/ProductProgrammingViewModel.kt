/*
 * Keeps a Frog and an AppProduct in observable LiveData that lasts beyond configuration changes.
 */
package ch.zenrizo.joe.fragments.programming_product.view_model

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import ch.zenrizo.joe.model.product.AppProduct

import allatro.src.connection.common.Frog

class ProductProgrammingViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Both holders are var, so replacing one detaches any observers already attached to it.
     */
    var frog: MutableLiveData<Frog> = MutableLiveData<Frog>()

    var product = MutableLiveData<AppProduct>()

    companion object
}
