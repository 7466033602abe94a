/*
 * Shows the idle screen for a connected coffee machine and starts coffee production from it. The
 * Compose tree first waits on Connection.offlineCoffeeMachineFlow, then on the product list, and
 * picks an empty-state view, a landscape ViewPager2 carousel or a portrait lazy grid, with a
 * tutorial overlay on the last two until the tutorial is passed. A product tap runs through
 * onProductItemClicked and produceCoffee, which works out a disabled flag and hands control to
 * GodActivity.actionIfAllowedByCM. On view creation the fragment runs either a one-time
 * supported-version check or a happy-moment check that opens a chain of rating dialogs. All state
 * is shared through activity-scoped view models.
 */
package ch.zenrizo.joe.fragments.idle_screen

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.activities.GodActivityViewModel
import ch.zenrizo.joe.api.repositories.checkSupportedVersionAndShowPopup
import ch.zenrizo.joe.compose.components.BaseScreenTemplate
import ch.zenrizo.joe.compose.components.JoeTextButton
import ch.zenrizo.joe.compose.components.preselect.IdlePreselectDropdown
import ch.zenrizo.joe.compose.components.product.ProductCard
import ch.zenrizo.joe.compose.components.product.ProductLazyGrid
import ch.zenrizo.joe.compose.components.recyclerview.GenericComposeAdapter
import ch.zenrizo.joe.compose.theme.BROWN_TEXT
import ch.zenrizo.joe.compose.theme.HALF_STANDARD_PADDING
import ch.zenrizo.joe.compose.theme.HORIZONTAL_PADDING
import ch.zenrizo.joe.compose.theme.ROUNDED_CORNER
import ch.zenrizo.joe.compose.theme.SIZE_24
import ch.zenrizo.joe.compose.theme.STANDARD_PADDING
import ch.zenrizo.joe.compose.theme.size
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.fragments.more.contactus.SupportContactViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.model.PreselectItem
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.model.product.IdleProduct
import ch.zenrizo.joe.utils.isAnyAccessibilityServiceEnabled

import com.google.android.material.button.MaterialButton
import com.google.android.play.core.review.ReviewManagerFactory

import dagger.hilt.android.AndroidEntryPoint

import allatro.src.connection.common.Connection

import unnamed.NoConnectedCoffeeMachine

@AndroidEntryPoint
class IdleScreenFragment : Hilt_IdleScreenFragment() {
    override val hideToolBar = false

    /**
     * Activity-scoped view models are shared with other fragments of the same activity, so values
     * such as the tutorial status and the version-popup flag outlive this fragment's view.
     */
    val viewModel: ProductListViewModel by activityViewModels()
    private val supportContactViewModel: SupportContactViewModel by activityViewModels()
    internal val activityViewModel: GodActivityViewModel by activityViewModels()
    internal val viewModelProduct: ProductViewModel by activityViewModels()
    /**
     * Held as Compose state so the composition picks up the value written in onViewCreated. It is
     * set once per view creation and not refreshed while the view lives.
     */
    private val isAccessibilityEnabled = mutableStateOf(false)

    @Composable
    override fun ComposeContent() {
        BaseScreenTemplate {
            // With an initial value of null, the first frames show NoConnectedCoffeeMachine until
            // the flow emits a machine.
            val coffeeMachine = Connection.offlineCoffeeMachineFlow.collectAsStateWithLifecycle(initialValue = null)

            if (coffeeMachine.value == null) {
                NoConnectedCoffeeMachine()
            } else {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    val products = viewModel.productsFlow.collectAsStateWithLifecycle(initialValue = null).value

                    // Nothing is shown while the product list has not been loaded yet
                    products?.let { productList ->
                        if (productList.isEmpty()) {
                            // An empty, loaded list gets the empty-state view, and its add action
                            // leads to the same customization screen as the accessibility button
                            // below.
                            NoProductsView(onClickAdd = ::navigateToCustomization)
                        } else {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = HORIZONTAL_PADDING),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                IdlePreselectDropdown(viewModel.idleScreenPreselectManager)
                                Spacer(modifier = Modifier.weight(1f))
                                // The button appears only when onViewCreated found an enabled
                                // accessibility service. It navigates to customization rather than
                                // to any accessibility setting.
                                if (isAccessibilityEnabled.value) {
                                    TextButton(
                                        onClick = { navigateToCustomization() }
                                    ) {
                                        Text(text = "Accessibility ON")
                                    }
                                }
                            }

                            // Starts as an empty list, so cards get no global preselects until the
                            // preselect manager emits. The State object, not its value, is passed
                            // down so that lambdas built once can still read the latest
                            // configuration.
                            val globalPreselectState = viewModel.idleScreenPreselectManager.currentPreselectConfiguration.collectAsStateWithLifecycle(initialValue = emptyList())

                            // The orientation comes from LocalConfiguration, so a rotation
                            // recomposes this branch and swaps the carousel for the grid and back.
                            if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                Box {
                                    LandscapeProductCarousel(productList, globalPreselectState)
                                    // As in portrait, the overlay covers the carousel until the
                                    // tutorial is passed.
                                    if (!viewModel.passedTutorial.value) {
                                        TutorialComposable(viewModel::finishTutorial)
                                    }
                                }
                            } else {
                                // Called inside the Column's scope so the grid can use weight(1f)
                                // and take the height left below the preselect row.
                                PortraitProductGrid(productList, globalPreselectState)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The version check runs only when the activity-level flag is still set and the user is
        // logged in. In every other case the happy-moment check runs, and its callback opens the
        // rating dialog chain.
        if (!activityViewModel.updateEnforcementPopupOnFirstLaunch || viewModel.supportedVersionRepository.isUserLoggedIn().not()) {
            viewModel.checkIfHappyMoment {
                showLikeJoePopup()
            }
        } else {
            // Clearing the flag on the shared activity view model keeps later view creations from
            // repeating the version popup.
            activityViewModel.updateEnforcementPopupOnFirstLaunch = false
            activity.checkSupportedVersionAndShowPopup(viewModel.supportedVersionRepository)
        }

        viewModel.loadTutorialStatus()

        // The check needs the fragment's context, so it runs here rather than at construction.
        isAccessibilityEnabled.value = context.isAnyAccessibilityServiceEnabled()

    }

    /**
     * The factory lambda of AndroidView runs once per view instance, so the adapter is built from
     * the product list present at that moment. Each card and click handler reads
     * globalPreselectState.value when it runs.
     */
    @Composable
    private fun LandscapeProductCarousel(
        products: List<IdleProduct> = emptyList(),
        globalPreselectState: State<List<PreselectItem>>
    ) {
        AndroidView(
            factory = {
                LayoutInflater.from(it).inflate(R.layout.idle_screen_carousel, null, false)
                    .apply {
                        findViewById<ViewPager2>(R.id.idle_carousel).apply {
                            // Keeps one page on each side already built, so swiping to a neighbour
                            // does not compose the card from scratch.
                            offscreenPageLimit = 1
                            orientation = ViewPager2.ORIENTATION_HORIZONTAL
                            adapter = GenericComposeAdapter(
                                items = products,
                                getId = { item -> item.appProduct.dbProduct.uid },
                                getLayoutParams = { _, _ -> ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
                            ) { item, _ ->
                                ProductCard(
                                    appProduct = item.appProduct,
                                    globalPreselectConfiguration = globalPreselectState.value,
                                    onClickCard = { onProductItemClicked(item.appProduct, globalPreselectState.value) }
                                )
                            }

                            // While the window has lost focus, for example while a dialog window
                            // is on top, swiping between pages is disabled. It is enabled again
                            // when focus returns.
                            viewTreeObserver.addOnWindowFocusChangeListener { hasFocus ->
                                this.isUserInputEnabled = hasFocus
                            }

                            // Runs once after the first layout pass, when the pager's inner
                            // RecyclerView has a measured height. The listener removes itself
                            // first, so later layouts do not shrink the view again.
                            this.viewTreeObserver.addOnGlobalLayoutListener(object :
                                ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    this@apply.viewTreeObserver.removeOnGlobalLayoutListener(
                                        this
                                    )
                                    // Relies on the pager's first child being its RecyclerView;
                                    // the cast throws if it is not.
                                    val recyclerView = this@apply.getChildAt(0) as RecyclerView
                                    val recyclerViewHeight = recyclerView.height

                                    recyclerView.apply {
                                        // The padding is in pixels, and with clipToPadding off,
                                        // pages are drawn into the padded edges instead of being
                                        // cut at them.
                                        setPadding(23, 0, 23, 0)
                                        clipToPadding = false
                                        layoutParams?.let {
                                            // Keeps the original width and sets the height to four
                                            // fifths of the measured one in integer arithmetic: a
                                            // height of 1000 px gives 800 and 999 gives 799.
                                            // Nothing changes when layoutParams is null.
                                            layoutParams = FrameLayout.LayoutParams(it.width, recyclerViewHeight * 4 / 5)
                                        }
                                    }
                                }
                            })
                        }
                    }
            },
            modifier = Modifier.fillMaxSize()
        )
    }


    @Composable
    private fun ColumnScope.PortraitProductGrid(
        products: List<IdleProduct>,
        globalPreselectState: State<List<PreselectItem>>
    ) {
        // The tutorial overlay is placed after the grid in the same Box, so it is drawn above the
        // grid and covers it until the tutorial is passed.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {

            ProductLazyGrid(
                modifier = Modifier
                    .fillMaxSize(),
                content = PortraitProductGridContent(products, globalPreselectState, this@IdleScreenFragment)
            )
            if (!viewModel.passedTutorial.value) {
                TutorialComposable(viewModel::finishTutorial)
            }
        }
    }

    @Composable
    private fun NoProductsView(
        onClickAdd: () -> Unit
    ) {
        Column {
            Image(
                painter = painterResource(id = R.drawable.no_products),
                contentDescription = null,
                modifier = Modifier.padding(STANDARD_PADDING),
                contentScale = ContentScale.Fit
            )
            // NoProductsViewContent returns a composable function, and the trailing parentheses
            // invoke it here below the image.
            NoProductsViewContent(onClickAdd)()
        }
    }

    /**
     * By default the click opens the recipes destination. The minimum intrinsic height makes the
     * text column and the image share the row's height.
     */
    @Composable
    internal fun RecipeBanner(modifier: Modifier = Modifier, onClick: () -> Unit = ::onRecipeBannerClicked) {
        Row(
            modifier
                .height(IntrinsicSize.Min)
                .fillMaxWidth()
                .clip(ROUNDED_CORNER)
                .background(Color(0xFFCFCFCF)),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Weight 3 here against the image's non-filling weight 2 gives this column three
            // fifths of the width: in a 500 dp row it gets 300 dp and the image at most 200 dp.
            Column(
                modifier = Modifier
                    .padding(start = STANDARD_PADDING)
                    .padding(vertical = STANDARD_PADDING)
                    .height(IntrinsicSize.Min)
                    .weight(3f)
                    .align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(id = R.string.joe_recipe_banner_titleText),
                    style = BROWN_TEXT.size(SIZE_24)
                )

                JoeTextButton(
                    stringResource(id = R.string.joe_recipe_banner_btnText),
                    Modifier.padding(top = STANDARD_PADDING, bottom = HALF_STANDARD_PADDING),
                    onClick = onClick
                )
            }

            // With fill set to false the image may take less than its two-fifths share. Any space
            // it leaves is spread by SpaceBetween.
            Image(
                painter = painterResource(id = R.drawable.recipe_banner_image),
                contentDescription = null,
                modifier = Modifier
                    .weight(2f, false)
                    .wrapContentHeight()
                    .align(Alignment.Bottom),
                alignment = Alignment.BottomEnd
            )
        }
    }

    @Composable
    private fun TutorialComposable(
        onClick: () -> Unit
    ) {
        // The overlay is inflated from XML. Its start button calls onClick, which the callers pass
        // as viewModel::finishTutorial.
        AndroidView(
            factory = { context ->
                LayoutInflater.from(context).inflate(R.layout.tutorial_overlay, null, false).apply {
                    findViewById<MaterialButton>(R.id.tutorialStartButton).apply {
                        setOnClickListener { onClick() }
                    }
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .padding(STANDARD_PADDING)
        )
    }

    internal fun onProductItemClicked(
        appProduct: AppProduct,
        globalPreselectState: List<PreselectItem>
    ) {
        // Taps are ignored until the tutorial has been passed, whichever layout the tap came from.
        if (viewModel.passedTutorial.value) {
            produceCoffee(appProduct, globalPreselectState)
        }
    }

    private fun produceCoffee(product: AppProduct, globalPreselectState: List<PreselectItem>) {
        // Reads the current machine status once at tap time. If Connection.frog, its status flow
        // or the current status is null, the product counts as not disabled.
        val disabled = Connection.frog?.statusStateFlow?.value?.let { status ->
            product.xmlProduct.checkIfDisabledisDisabled(
                status.blockedGroup,
                status.blockedProducts.toList()
            )
        } ?: false

        (activity as? GodActivity)?.let { godActivity ->
            // The first action shows an error dialog when the coffee machine is not ready
            godActivity.actionIfAllowedByCM(disabled,
                {
                    // The error dialog has a title, a message and only a cancel label. It is shown
                    // under the shared "genericFragment" tag used by every dialog in this class.
                    getString(R.string.joe_general_error).let { title ->
                        getString(R.string.joe_idle_cm_not_ready).let { content ->
                            GenericFragmentDialog.newInstance(
                                title,
                                content,
                                getString(R.string.joe_general_cancel)
                            )
                        }
                    }.show(
                        godActivity.supportFragmentManager,
                        "genericFragment"
                    )
                }) {
                // The trailing lambda is the other action given to actionIfAllowedByCM. It builds
                // ProduceCoffeeOnClick from the disabled flag, this fragment, the product and the
                // preselects, then invokes the result at once. Nothing happens if the activity is
                // not a GodActivity.
                ProduceCoffeeOnClick(disabled, this, product, globalPreselectState)()
            }
        }
    }

    /**
     * A null product marks a recipe. Being an inner class, each instance keeps a reference to this
     * fragment.
     */
    inner class ProductOrRecipe(val product: AppProduct?) {
        val isRecipe: Boolean get() = product == null
    }

    /**
     * Uses the Play Core review API: it first requests a ReviewInfo and launches the review flow
     * only if that request succeeds. A failed request is dropped silently, and the method returns
     * at once if the fragment has no activity.
     */
    private fun launchInAppRating() {
        val activity = activity ?: return

        val manager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                manager.launchReviewFlow(activity, reviewInfo)
            }
        }
    }

    /**
     * Navigation is skipped when no nav controller can be found.
     */
    internal fun navigateToCustomization() {
        val navController = findNavControllerOrNull()
        navController?.navigateSafely(R.id.product_overview_edit_destination)
    }

    /**
     * The bundle carries a cached engine id under the "cached_engine_id" key for the Flutter
     * recipe destination. Without a nav controller the call does nothing.
     */
    internal fun onRecipeBannerClicked() {
        val bundle = Bundle()
        bundle.putString(
            "cached_engine_id",
            "Flutter.Engine.Module.Recipes"
        )
        val navController = findNavControllerOrNull()
        navController?.navigateSafely(R.id.more_joe_flutter_recipe_destination, bundle)
    }

    /**
     * Shown after the user declines the like dialog. Its right option sends a support email intent
     * through the shared contact view model. No dialog is shown when the fragment has no activity.
     */
    private fun Fragment.showFeedbackJoePopup() {
        activity?.let { fragmentActivity ->
            val dialog = GenericFragmentDialog.newInstance(
                getString(R.string.joe_rating_feedback_popup_title),
                getString(R.string.joe_rating_feedback_popup_message),
                getString(R.string.joe_general_no),
                getString(R.string.joe_general_yes)
            )
            dialog.onRightOptionClicked = {
                supportContactViewModel.sendEmailIntent(fragmentActivity)
            }
            dialog.show(fragmentActivity.supportFragmentManager, "genericFragment")
        }
    }

    /**
     * Starts the rating chain chosen by checkIfHappyMoment. Each answer stores the outcome through
     * viewModel before the next dialog appears on the activity's fragment manager.
     */
    private fun Fragment.showLikeJoePopup() {
        activity?.let { fragmentActivity ->
            val dialog = GenericFragmentDialog.newInstance(
                getString(R.string.joe_rating_like_popup_title),
                getString(R.string.joe_rating_like_popup_message),
                getString(R.string.joe_general_no),
                getString(R.string.joe_general_yes)
            )
            // Declining opens the feedback dialog and records the happy moment as false.
            dialog.onLeftOptionClicked = {
                this@showLikeJoePopup.showFeedbackJoePopup()
                viewModel.storeHappyMomentInDatabase(false)
            }
            // Accepting opens the rate dialog and records the happy moment as true.
            dialog.onRightOptionClicked = {
                this@showLikeJoePopup.showRateJoePopup()
                viewModel.storeHappyMomentInDatabase(true)
            }
            dialog.show(fragmentActivity.supportFragmentManager, "genericFragment")
        }
    }

    private fun Fragment.showRateJoePopup() {
        activity?.let { fragmentActivity ->
            val dialog = GenericFragmentDialog.newInstance(
                getString(R.string.joe_rating_popup_title),
                getString(R.string.joe_rating_popup_message),
                getString(R.string.joe_general_no),
                getString(R.string.joe_general_yes)
            )
            // Only the right option does anything. It starts the in-app review, and any other
            // choice just closes the dialog.
            dialog.onRightOptionClicked = {
                launchInAppRating()
            }
            dialog.show(fragmentActivity.supportFragmentManager, "genericFragment")
        }
    }
}
