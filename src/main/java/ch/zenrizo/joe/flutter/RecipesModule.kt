/*
 * Connects a Flutter recipes screen, run in its own engine, to the coffee machine connection.
 * Construction starts the engine, then registers one method channel for calls from Dart and three
 * event channels that push connection state, production progress and machine readiness as JSON
 * strings. Each event channel starts a coroutine on IO when Dart listens and cancels it when Dart
 * stops listening. Progress and machine readiness also restart an inner collector whenever the
 * connected frog changes. Results and events are posted back to the main looper, and
 * registerFragment must be called before the exit call can pop the back stack.
 */
package ch.zenrizo.joe.flutter

import android.os.Handler
import android.os.Looper
import ch.zenrizo.joe.fragments.more.flutter_recipes.FlutterRecipesFragment
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.model.product.AppProduct
import com.google.gson.Gson
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import javax.inject.Inject
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Progress
import allatro.src.connection.common.Status
import allatro.src.connection.enums.ConnectionState
import allatro.src.connection.enums.ProgressState
import allatro.src.shared_model.interfaces.PreselectArgument
import allatro.src.shared_model.product.ProductStartData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RecipesModule @Inject constructor(private val _flutterIntegration: FlutterIntegration) {
    companion object {
        /**
         * Passed to startEngine together with the "main" entrypoint.
         */
        const val FLUTTER_ENGINE_ID = "Flutter.Engine.Module.Recipes"

        const val METHOD_CHANNEL_ID = "MethodChannel.Recipes"

        /**
         * Channel names are matched by string, so the Dart side must use exactly these values.
         */
        const val CONNECTION_STATE_EVENT_CHANNEL_ID = "EventChannel.ConnectionState"
        const val PRODUCTION_PROGRESS_EVENT_CHANNEL_ID = "EventChannel.ProductionProgress"
        const val COFFEE_MACHINE_STATE_EVENT_CHANNEL_ID = "EventChannel.CoffeeMachineState"
    }

    /**
     * Compared against call.method in _handleMethodCall; any other name gets no reply at all.
     */
    private object MethodNames {
        const val METHOD_EXIT = "Methods.Exit"
        const val METHOD_DOES_MACHINE_SUPPORT = "Methods.DoesMachineSupport"
        const val METHOD_BEGIN_PRODUCTION = "Methods.BeginProduction"
    }

    /**
     * Gson serializes these into JSON strings sent through the event sinks, and the property names
     * become the JSON keys.
     */
    class ToFlutterDto {
        data class Progress(
            val value: Int,
            val maxValue: Int,
            val code: String,
            val isFinished: Boolean
        )
        data class ConnectionState(
            val state: String
        )
        data class CoffeeMachineState(
            val canProduceCoffee: Boolean
        )
    }

    /**
     * Built by Gson from the JSON string that Dart passes as the call arguments.
     */
    class FromFlutterDto {
        data class Product(
            val code: String,
            val parameters: List<Parameter>
        )
        /**
         * argument is matched against product argument names such as "F3", and value is kept as a
         * string.
         */
        data class Parameter(
            val argument: String,
            val value: String
        )
    }


    val gson = Gson()
    /**
     * Coroutines here run off the main thread, which is why every sink call and channel reply is
     * posted to the main looper.
     */
    val _scope = CoroutineScope(Dispatchers.IO)
    internal val _connection = Connection
    private val _engine: FlutterEngine
    private val _methodChannel: MethodChannel

    private val _connectionStateEventChannel: EventChannel
    private var _connectionStateFlowSubscription: Job? = null
    private var _connectedToFrogStateFlowSubscription: Job? = null
    internal var _productProgressStateFlowSubscription: Job? = null

    private val _productionProgressEventChannel: EventChannel
    internal var _coffeeMachineStateFlowSubscription: Job? = null
    private var _machineStateConnectedToFrogStateFlowSubscription: Job? = null

    private val _coffeeMachineStateEventChannel: EventChannel

    /**
     * Stays null until registerFragment is called, and exit does nothing while it is null.
     */
    private var _fragment: FlutterRecipesFragment? = null

    init {
        // Must run first, because every channel below is built on this engine's binary messenger.
        _engine = _flutterIntegration.startEngine(FLUTTER_ENGINE_ID, "main")
        _methodChannel = MethodChannel(_engine.dartExecutor.binaryMessenger, METHOD_CHANNEL_ID)
        _methodChannel.setMethodCallHandler { call, result ->
            _handleMethodCall(call, result)
        }
        _connectionStateEventChannel = EventChannel(_engine.dartExecutor.binaryMessenger, CONNECTION_STATE_EVENT_CHANNEL_ID)
        _connectionStateEventChannel.setStreamHandler(
            StreamHandler(
                { arguments, events ->
                    _connectionStateFlowSubscription = _scope.launch(Dispatchers.IO) {
                        // Each emitted ConnectionState goes to the ConnectionState overload of
                        // _updateFlutter.
                        _connection.connectionStateFlow.collect {
                            _updateFlutter(events, it)
                        }
                    }
                },
                { arguments ->
                    _connectionStateFlowSubscription?.cancel()
                    _connectionStateFlowSubscription = null
                })
        )
        _productionProgressEventChannel = EventChannel(_engine.dartExecutor.binaryMessenger, PRODUCTION_PROGRESS_EVENT_CHANNEL_ID)
        _productionProgressEventChannel.setStreamHandler(
            StreamHandler(
                { arguments, events ->
                    _connectedToFrogStateFlowSubscription = _scope.launch(Dispatchers.IO) {
                        // Re-runs on every change of the connected frog, so progress always
                        // follows the current device.
                        _connection.connectedToFrogStateFlow.collect { frog ->
                            if (frog == null) {
                                // With no frog connected, the previous progress collector is
                                // stopped and nothing is sent to Flutter.
                                _productProgressStateFlowSubscription?.cancel()
                                _productProgressStateFlowSubscription = null
                                return@collect
                            } else {
                                _productProgressStateFlowSubscription?.cancel()
                                // Launched from the outer coroutine, so it is that coroutine's
                                // child and is cancelled with it. The previous child is cancelled
                                // first, so only one progress collector runs at a time.
                                _productProgressStateFlowSubscription = launch(Dispatchers.IO) {
                                    frog.progressStateFlow.collect {
                                        // Null progress values are skipped and never reach
                                        // Flutter.
                                        if (it == null) {
                                            return@collect
                                        }
                                        print("Progress State:${it.state}")
                                        _updateFlutter(events, it)
                                    }
                                }
                            }
                        }
                    }
                },
                { arguments ->
                    _connectedToFrogStateFlowSubscription?.cancel()
                    _productProgressStateFlowSubscription?.cancel()
                    _connectedToFrogStateFlowSubscription = null
                    _productProgressStateFlowSubscription = null
                })
        )
        _coffeeMachineStateEventChannel = EventChannel(_engine.dartExecutor.binaryMessenger, COFFEE_MACHINE_STATE_EVENT_CHANNEL_ID)
        _coffeeMachineStateEventChannel.setStreamHandler(
            StreamHandler(
                { arguments, events ->
                    _machineStateConnectedToFrogStateFlowSubscription = _scope.launch(Dispatchers.IO) {
                        // Uses the same outer and inner pattern as the progress channel, but with
                        // statusStateFlow.
                        _connection.connectedToFrogStateFlow.collect { frog ->
                            if (frog == null) {
                                _coffeeMachineStateFlowSubscription?.cancel()
                                _coffeeMachineStateFlowSubscription = null
                                return@collect
                            } else {
                                _coffeeMachineStateFlowSubscription?.cancel()
                                _coffeeMachineStateFlowSubscription = launch(Dispatchers.IO) {
                                    frog.statusStateFlow.collect {
                                        if (it == null) {
                                            return@collect
                                        }
                                        _updateFlutter(events, it)
                                    }
                                }
                            }
                        }
                    }
                },
                { arguments ->
                    _machineStateConnectedToFrogStateFlowSubscription?.cancel()
                    _coffeeMachineStateFlowSubscription?.cancel()
                    _machineStateConnectedToFrogStateFlowSubscription = null
                    _coffeeMachineStateFlowSubscription = null
                })
        )
    }

    /**
     * Posts to the main looper because Flutter event sinks must be called on the platform thread.
     * A null sink makes the post do nothing.
     */
    private fun _updateFlutter(events: EventChannel.EventSink?, connectionState: ConnectionState) {
        Handler(Looper.getMainLooper()).post { ->
            if (events == null) {
                return@post
            }
            events.success(
                gson.toJson(
                    ToFlutterDto.ConnectionState(
                        when (connectionState) {
                            ConnectionState.DISCONNECTED -> "DISCONNECTED"
                            ConnectionState.SCANNING -> "SCANNING"
                            ConnectionState.SCANNING_STOPPED_WITH_DEVICE -> "SCANNING_STOPPED_WITH_DEVICE"
                            ConnectionState.CONNECTED -> "CONNECTED"
                            ConnectionState.SCANNING_STOPPED_WITHOUT_DEVICE -> "SCANNING_STOPPED_WITHOUT_DEVICE"
                            ConnectionState.ON_CONNECTION_NEAR_TIMEOUT -> "ON_CONNECTION_NEAR_TIMEOUT"
                            ConnectionState.CONNECTING -> "CONNECTING"
                        })))
        }
    }

    private fun _updateFlutter(events: EventChannel.EventSink?, progress: Progress) {
        Handler(Looper.getMainLooper()).post { ->
            if (events == null) {
                return@post
            }
            // A null currentProgress or maxProgress becomes 0; for example, null current with max
            // 100 sends value 0 and maxValue 100. isFinished is true when the state equals the
            // ENJOY code or the progress is invalid.
            events.success(
                gson.toJson(
                    ToFlutterDto.Progress(
                        progress.currentProgress ?: 0,
                        progress.maxProgress ?: 0,
                        progress.code,
                        progress.state == ProgressState.ENJOY.stringCodeValue ||
                                progress.isInvalid))
            )
        }
    }

    private fun _updateFlutter(events: EventChannel.EventSink?, status: Status) {
        Handler(Looper.getMainLooper()).post { ->
            if (events == null) {
                return@post
            }
            // Only coffeeReadyFlag is forwarded, as canProduceCoffee.
            events.success(
                gson.toJson(
                    ToFlutterDto.CoffeeMachineState(
                        status.coffeeReadyFlag
                    ))
            )
        }
    }

    /**
     * Returns without doing anything if no fragment is registered or it has no nav controller.
     */
    private fun _exitModule() {
        val fragment = _fragment ?: return
        val navController = fragment.findNavControllerOrNull() ?: return
        navController.popBackStack()
    }

    /**
     * Support and production reply from IO coroutines, so their results are wrapped to reply on
     * the main looper. Exit replies at once on the calling thread.
     */
    private fun _handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            MethodNames.METHOD_DOES_MACHINE_SUPPORT -> _handleDoesMachineSupport(call, _onMainThread(result))
            MethodNames.METHOD_BEGIN_PRODUCTION -> _handleProduceProduct(call, _onMainThread(result))
            MethodNames.METHOD_EXIT -> _handleExit(call, result)
            else -> {
            }
        }
    }

    /**
     * The JSON parsing runs before the coroutine and outside its try, so only failures after
     * parsing are turned into a false reply.
     */
    private fun _handleDoesMachineSupport(call: MethodCall, result: MethodChannel.Result) {
        val flutterProduct = gson.fromJson(
            call.arguments as String,
            FromFlutterDto.Product::class.java) as FromFlutterDto.Product
        _scope.launch {
            try {
                // Looks the product up by code in the machine's xml product map. A missing frog,
                // machine, product list or product replies false.
                val product = _connection.frog?.coffeeMachine?.products?.xml?.get(flutterProduct.code) ?: run {
                    result.success(false)
                    return@launch
                }
                // A preselection is sent as parameter "F<argPos + 1>" carrying the preselection's value
                val coldBrewFlag = flutterProduct.parameters.firstOrNull {
                    it.argument == "F${PreselectArgument.COLD_BREW_ITEM.argPos!! + 1}" &&
                            it.value == PreselectArgument.COLD_BREW_ITEM.argValue
                }
                val powderFlag = flutterProduct.parameters.firstOrNull {
                    it.argument == "F${PreselectArgument.POWDER_ITEM.argPos!! + 1}" &&
                            it.value == PreselectArgument.POWDER_ITEM.argValue
                }
                val extraShotFlag = flutterProduct.parameters.firstOrNull {
                    it.argument == "F${PreselectArgument.EXTRA_SHOT_ITEM.argPos!! + 1}" &&
                            it.value == PreselectArgument.EXTRA_SHOT_ITEM.argValue
                }
                // Any preselection that Dart requests but the product does not support makes the
                // whole answer false.
                if (coldBrewFlag != null && !product.isPreselectionSupported(PreselectArgument.COLD_BREW_ITEM)) {
                    result.success(false)
                    return@launch
                }
                if (powderFlag != null && !product.isPreselectionSupported(PreselectArgument.POWDER_ITEM)) {
                    result.success(false)
                    return@launch
                }
                if (extraShotFlag != null && !product.isPreselectionSupported(PreselectArgument.EXTRA_SHOT_ITEM)) {
                    result.success(false)
                    return@launch
                }
                // Every parameter must name an existing product argument. The first unknown name
                // replies false and ends the coroutine.
                flutterProduct.parameters.forEach {
                    val argument = product.arguments.firstOrNull { arg -> arg.argument == it.argument } ?: run {
                        result.success(false)
                        return@launch
                    }
                    val currentOptions = argument.options
                }
                // Reached only when every check above has passed.
                result.success(true)
            } catch (e: Exception) {
                // Any exception replies false instead of an error, including a null argPos hit by
                // the !! operators above.
                result.success(false)
            }
        }
    }

    /**
     * Returns a Result that forwards each of the three reply kinds to the wrapped result through a
     * main-looper post.
     */
    private fun _onMainThread(result: MethodChannel.Result): MethodChannel.Result {
        val handler = Handler(Looper.getMainLooper())
        return object : MethodChannel.Result {
            override fun success(value: Any?) {
                handler.post { result.success(value) }
            }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                handler.post { result.error(errorCode, errorMessage, errorDetails) }
            }
            override fun notImplemented() {
                handler.post { result.notImplemented() }
            }
        }
    }

    /**
     * Pops the back stack first, then replies null.
     */
    private fun _handleExit(call: MethodCall, result: MethodChannel.Result) {
        _exitModule()
        result.success(null)
    }

    private fun _handleProduceProduct(call: MethodCall, result: MethodChannel.Result) {
        val flutterProduct = gson.fromJson(
            call.arguments as String,
            FromFlutterDto.Product::class.java) as FromFlutterDto.Product
        _scope.launch {
            try {
                val code = flutterProduct.code
                // associate keeps the last value when an argument repeats, so [F1=a, F1=b] becomes
                // {F1=b}.
                val parameters = flutterProduct.parameters.associate { it.argument to it.value }.toMap()
                _produceProduct(code, parameters)
                result.success(null)
            } catch (e: Exception) {
                // Any failure in parsing the parameters or in _produceProduct becomes an error
                // reply carrying this message.
                result.error("", "can not produce product", "")
            }
        }
    }

    /**
     * Throws when there is no adapter. The !! lookup also throws when the code is unknown, and
     * _handleProduceProduct turns both into an error reply.
     */
    private suspend fun _produceProduct(code: String, parameters: Map<String, String>) {
        if (this._connection.frog?.adapter == null) {
            throw Exception()
        }

        val product = _connection.frog!!.coffeeMachine.products.xml[code]!!
        val productInstance = AppProduct(product, _connection.frog!!.uniqueName, 1)
        parameters.entries.forEach {
            // Each parameter is applied by its argument name before the arguments are saved.
            productInstance.setValue(it.key, it.value)
        }
        // Called once after all values are set and before ordering, so the order is placed with
        // the saved arguments.
        productInstance.saveArguments()
        // Orders the product with only NONE_ITEM as the preselection and with both the frother and
        // grinder flags false.
        _connection.frog?.adapter?.orderProduct(
            productInstance,
            ProductStartData(
                listOf(PreselectArgument.NONE_ITEM),
                frotherInstructions = false,
                grinderInstructions = false))
    }

    /**
     * Replaces any previously registered fragment. _exitModule uses the stored fragment to find
     * its nav controller.
     */
    fun registerFragment(fragment: FlutterRecipesFragment) {
        this._fragment = fragment
    }

    fun willShow() {
        // Sends the app's current configuration to the engine's localization plugin, so Flutter
        // gets the device locales each time the screen is shown.
        _engine.localizationPlugin.sendLocalesToFlutter(_flutterIntegration.context.resources.configuration)
    }
}
