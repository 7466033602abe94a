/*
 * Lets the user rename a product and change its picture from its item card, and builds either the
 * advanced-settings view or the plain view for that product. The product being edited lives in the
 * settings view model scoped to this fragment and is seeded from the activity-wide preparation
 * view model by setProduct. Edits are written straight into its dbProduct and are only stored when
 * saveChanges runs. The image choice goes through a second dialog (camera, gallery or default),
 * and isRequestingNeeded checks the camera permission first. Camera and gallery results return
 * through activity-result launchers that write the image URI as a string and render it with Glide.
 */
package ch.zenrizo.joe.fragments.idle_screen_customisation.customization_mode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.generic.GenericItemDialogFragment
import ch.zenrizo.joe.fragments.generic.InputTextCallback
import ch.zenrizo.joe.fragments.generic.InputTextFragment
import ch.zenrizo.joe.fragments.idle_screen.ProductListViewModel
import ch.zenrizo.joe.fragments.idle_screen_customisation.ProductSettingsViewModel
import ch.zenrizo.joe.fragments.permission.PermissionsFragment
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.getDrawableByKey
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.model.product.AppProduct
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import dagger.hilt.android.AndroidEntryPoint
import allatro.src.android_utils.GeneralUtils
import allatro.src.shared_helpers.WaterUnit

@AndroidEntryPoint
class ProductCustomisationFragment : Hilt_ProductCustomisationFragment() {

    /**
     * The base class reads its view model through this override, so it gets the same
     * fragment-scoped instance that holds the edited product.
     */
    override val viewModel: ProductSettingsViewModel
        get() = viewModelProductSettings

    /**
     * Scoped to this fragment, so it survives configuration changes but not leaving the screen. It
     * carries the edited product and the pending cameraImageUri.
     */
    internal val viewModelProductSettings: ProductSettingsViewModel by viewModels()
    /**
     * Activity-scoped and shared with other fragments; setProduct copies its product into the
     * settings view model.
     */
    private val viewModelPreparation: ProductViewModel by activityViewModels()
    val productListViewModel: ProductListViewModel by activityViewModels()

    companion object {
        const val TAG = "ProductCustomisationFragment"

        // These values are list indices and must follow the order in which items are added to each
        // dialog. CHANGE_PRODUCT_NAME and OPEN_CAMERA are both 0 but belong to different dialogs.
        private const val CHANGE_PRODUCT_NAME = 0
        private const val CHANGE_IMAGE = 1
        private const val OPEN_CAMERA = 0
        private const val OPEN_GALLERY = 1
        private const val DEFAULT_IMAGE = 2
    }

    override val product get() =
        viewModelProductSettings.product

    override val productViewModel: ProductViewModel get() =
        viewModelPreparation

    /**
     * When the product LiveData has no value yet, neither the settings view nor the edit dialogs
     * are set up. The false argument goes unchanged to hasAdvancedProductSettings.
     */
    override fun setUpViews(appUnit: WaterUnit) {
        viewModelProductSettings.product.value?.let {
            if (ProductSettingsViewModel.hasAdvancedProductSettings(it, false)) {
                createAdvancedSettingsView(appUnit)
            } else {
                noAdvancedSettingsView()
            }

            initDialogs(it)
        }
    }

    /**
     * Navigation back happens only when saveProduct invokes its callback. If no nav controller is
     * found, the screen stays open after saving.
     */
    override fun saveChanges() {
        viewModelProductSettings.saveProduct {
            findNavControllerOrNull()?.popBackStack()
        }
    }

    override fun setProduct() {
        // Assigning value is a LiveData setValue, which has to run on the main thread.
        viewModelProductSettings.product.value = viewModelPreparation.product
    }

    private fun initDialogs(appProduct: AppProduct) {
        context?.let { context ->
            binding.itemCard.ivDelete.visibility = View.INVISIBLE
            binding.itemCard.ivEdit.visibility = View.VISIBLE

            binding.itemCard.ivEdit.setOnClickListener {
                // The order of these two adds defines indices 0 and 1, which onItemClick matches
                // against CHANGE_PRODUCT_NAME and CHANGE_IMAGE.
                val listText = arrayListOf<String>()
                listText.add(context.resources.getString(R.string.joe_productsettings_edit_productname))
                listText.add(context.resources.getString(R.string.joe_productsettings_edit_productimage))

                val fragment = GenericItemDialogFragment.newInstance(
                    context.resources.getString(R.string.joe_productsettings_edit_title),
                    context.resources.getString(R.string.joe_productsettings_edit_message),
                    context.resources.getString(R.string.joe_general_cancel),
                    icon = R.drawable.ic_edit,
                    items = listText
                )


                fragment.onItemClick = {
                    when (it) {
                        CHANGE_PRODUCT_NAME -> {
                            // The dialog is shown inside apply, so nothing happens when the
                            // fragment is detached from its activity.
                            val fragment = this.activity?.let { fragmentActivity ->
                                InputTextFragment.newInstance(
                                    resources.getString(R.string.joe_idle_edit_change_name),
                                    appProduct.getProductNameToDisplay(context)
                                ).apply {
                                    listener = (object :
                                        InputTextCallback {

                                        // Cancelling leaves both the label and the product name
                                        // unchanged.
                                        override fun onCancelClick() {
                                        }

                                        // The card label updates at once and customName is written
                                        // into the view-model product. It is only stored when
                                        // saveChanges runs.
                                        override fun onSaveClick(text: String) {
                                            this@ProductCustomisationFragment.binding.itemCard.textViewItemName.text = text
                                            viewModelProductSettings.product.value?.dbProduct?.customName =
                                                text
                                        }
                                    }
                                    )
                                    show(fragmentActivity.supportFragmentManager, "InputTextFragment")
                                }
                            }
                        }

                        CHANGE_IMAGE -> {
                            // The order of these three adds gives indices 0, 1 and 2, which must
                            // match OPEN_CAMERA, OPEN_GALLERY and DEFAULT_IMAGE.
                            val listImageText = arrayListOf<String>()
                            listImageText.add(context.resources.getString(R.string.joe_productsettings_image_camera))
                            listImageText.add(context.resources.getString(R.string.joe_productsettings_image_gallery))
                            listImageText.add(context.resources.getString(R.string.joe_productsettings_image_default))

                            val fragment = GenericItemDialogFragment.newInstance(
                                context.resources.getString(R.string.joe_productsettings_image_choose_desc),
                                null,
                                context.resources.getString(R.string.joe_general_cancel),
                                icon = R.drawable.ic_edit,
                                items = listImageText
                            )

                            fragment.onItemClick = { data ->

                                when (data) {
                                    OPEN_CAMERA -> {
                                        // The choice is recorded before the check so
                                        // isRequestingNeeded knows the camera was picked. If the
                                        // permission dialog opens instead, the camera is not
                                        // launched here.
                                        isClickedCamera = true
                                        if (!isRequestingNeeded()) openCamera()
                                    }

                                    OPEN_GALLERY -> {
                                        // With false stored, isRequestingNeeded returns false, so
                                        // the gallery opens straight away.
                                        isClickedCamera = false
                                        if (!isRequestingNeeded()) openGallery()
                                    }

                                    DEFAULT_IMAGE -> {
                                        // Resetting to the built-in image needs no permission and
                                        // no external activity.
                                        setDefaultImage()
                                    }
                                }
                            }

                            activity?.let { activity ->
                                fragment.show(
                                    activity.supportFragmentManager,
                                    "GenericItemDialogFragment"
                                )
                            }
                        }
                    }
                }

                activity?.let { activity -> fragment.show(activity.supportFragmentManager, "genericFragment") }
            }
        }
    }

    /**
     * Null until the user picks a source; isRequestingNeeded returns false while it is null.
     */
    internal var isClickedCamera: Boolean? = null

    // Opens the permission dialog when the camera was chosen but its permission is missing
    internal fun isRequestingNeeded(): Boolean {
        // Returns false when there is no context, no source chosen, the gallery was chosen or the
        // camera permission is granted. It returns true whenever the camera was chosen without
        // permission, even if no nav controller was found to open the dialog.
        context?.let {
            isClickedCamera?.let { isClickedCamera ->
                when (isClickedCamera) {
                    true -> {
                        if (GeneralUtils.isPermissionGranted(
                                it,
                                Manifest.permission.CAMERA
                            )
                        ) {
                            return false
                        } else {
                            findNavControllerOrNull()?.let { navController ->
                                val bundle = Bundle()
                                // In this branch isClickedCamera is true, so the bundle always
                                // carries TAKE_PHOTO_PERMISSIONS.
                                if (isClickedCamera) bundle.putInt(
                                    "permissionType",
                                    PermissionsFragment.TAKE_PHOTO_PERMISSIONS
                                )

                                navController
                                    .navigateSafely(
                                        R.id.permission_dialog_dest,
                                        bundle
                                    )
                            }
                            return true
                        }
                    }
                    false -> {
                    }
                }
            }
        }
        return false
    }

    internal fun openGallery() {
        // A document pick's read grant can be kept past a restart (taken in the result below)
        val intentGallery = Intent(
            Intent.ACTION_OPEN_DOCUMENT
        ).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")

        resultOpenGalleryLauncher.launch(intentGallery)
    }

    /**
     * Registered as a field initializer because the activity-result API needs launchers registered
     * while the fragment is being created, before it starts.
     */
    private var resultOpenGalleryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result ->

            if (result.resultCode == Activity.RESULT_OK) {
                // A cancelled picker or a missing result intent leaves the current image
                // unchanged.
                val data: Intent? = result.data
                if (data != null) {
                    // The picked content URI is stored as a string, and Glide loads it directly in
                    // updateImage; its read permission is kept so the saved product loads it after
                    // a restart.
                    data.data?.let { requireContext().contentResolver.takePersistableUriPermission(it, Intent.FLAG_GRANT_READ_URI_PERMISSION) }
                    viewModelProductSettings.product.value?.dbProduct?.customImage =
                        data.data.toString()
                    updateImage(viewModelProductSettings.product.value?.dbProduct?.customImage)
                }
            }
        }


    internal fun setDefaultImage() {
        // Clearing customImage makes the product fall back to its built-in image key.
        viewModelProductSettings.product.value?.dbProduct?.customImage = null

        context?.let {
            // The drawable is resolved from the product's image key. When the key is null, the
            // view keeps whatever picture it already showed.
            viewModelProductSettings.product.value?.dbProduct?.image?.let { image ->
                Glide.with(it)
                    .load(getDrawableByKey(resources, image))
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(binding.itemCard.imageItemProduct)
            }

        }
    }

    /**
     * Loads a content or file URI string with Glide; a null string leaves the view unchanged.
     */
    private fun updateImage(image: String?) {
        context?.let {
            image?.let { im ->
                Glide.with(it)
                    .load(im)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(binding.itemCard.imageItemProduct)
            }
        }
    }


    /**
     * Does nothing without the camera permission, so after the permission dialog this has to be
     * called again.
     */
    fun openCamera() {
        context?.let { context ->
            if (GeneralUtils.isPermissionGranted(
                    context,
                    Manifest.permission.CAMERA
                )
            ) {
                val activity = activity as FragmentActivity

                // The target URI is kept in the view model because the camera app writes to it and
                // the result intent carries no image data. The view model keeps it if the fragment
                // is recreated while the camera is open.
                viewModelProductSettings.cameraImageUri =
                    GeneralUtils.getOutputImageFileUri(activity)

                val takePicture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // EXTRA_OUTPUT tells the capture activity where to write the full-size photo.
                takePicture.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    viewModelProductSettings.cameraImageUri
                )

                resultCameraLauncher.launch(takePicture)
            }
        }
    }

    private var resultCameraLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result ->

            if (result.resultCode == Activity.RESULT_OK) {
                // Uses the URI stored before launch. If it is null, for example after a second
                // result, nothing changes.
                viewModelProductSettings.cameraImageUri?.let { uriImage ->
                    viewModelProductSettings.product.value?.dbProduct?.customImage =
                        uriImage.toString()
                    updateImage(viewModelProductSettings.product.value?.dbProduct?.customImage)

                    // Cleared once applied so a later result cannot reuse the old photo URI. It is
                    // not cleared on cancel.
                    viewModelProductSettings.cameraImageUri = null
                }
            }
        }
}
