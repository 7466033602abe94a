/*
 * Reads a machine description XML document into CoffeeMachine models with an XmlPullParser. One
 * shared instance is created by initialize; parse(proxy) loads the document named after the
 * machine's model, either through an injected loader or from bundled assets, fills the proxy, and
 * then parses the same document again into a fresh CoffeeMachine stored as factorySettings.
 * readFeed dispatches each top-level section to a reader, and the readers nest. Most readers
 * expect the parser on their element's start tag and leave it on that element's end tag, so the
 * enclosing loop's next() moves past it. Required attributes are checked after each attribute
 * loop, and a missing one throws, which aborts the whole document.
 */
package allatro.src.shared_helpers

import java.io.IOException
import java.io.InputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import allatro.src.connection.bluetooth.interfaces.IContext
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.interfaces.Xml
import allatro.src.connection.bluetooth.interfaces.XmlFactoryException
import allatro.src.shared_model.Alert
import allatro.src.shared_model.Bank
import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.Link
import allatro.src.shared_model.MachineSettings
import allatro.src.shared_model.MaintenanceAlert
import allatro.src.shared_model.MaintenanceInstruction
import allatro.src.shared_model.Mutex
import allatro.src.shared_model.MutexCommand
import allatro.src.shared_model.ProcessType
import allatro.src.shared_model.StateArgument
import allatro.src.shared_model.Statistic
import allatro.src.shared_model.Step
import allatro.src.shared_model.TextItem
import allatro.src.shared_model.WifiCMTypeInfo
import allatro.src.shared_model.XmlInfo
import allatro.src.shared_model.interfaces.PreselectArgument
import allatro.src.shared_model.product.Picture
import allatro.src.shared_model.product.PreselectionProductArgument
import allatro.src.shared_model.product.Product
import allatro.src.shared_model.product.ProductArgument
import allatro.src.shared_model.product.ProductUIInfo
import allatro.src.shared_model.product.SliderType
import allatro.src.shared_model.product.ValueItems
import allatro.src.shared_model.product.ValueRange
import allatro.src.shared_model.settings.Item
import allatro.src.shared_model.settings.Items
import allatro.src.shared_model.settings.SettingCombobox
import allatro.src.shared_model.settings.SettingElement
import allatro.src.shared_model.settings.SettingSlider
import allatro.src.shared_model.settings.SettingSwitch
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * The constructor is private, so instances come only from initialize. loadServerDocument maps an
 * upper-cased model name to a stream and a version number, or to null when nothing is available.
 * handleErrorMessage receives the text of a failed server parse. Both are optional. When the
 * loader is absent, documents come from the context's assets instead.
 */
class XMLParser private constructor(
    private val context: IContext,
    private val loadServerDocument: ((fileName: String) -> Pair<InputStream, Float>?)? = null,
    private val handleErrorMessage: ((errorMessage: String) -> Unit)? = null,
) {
    /**
     * Holds the single shared instance and the fixed attribute and tag names that the readers
     * compare against.
     */
    companion object {
        /**
         * This stays null until initialize has run, so callers must initialize before they
         * dereference it.
         */
        var instance: XMLParser? = null
        /**
         * This guard makes every initialize call after the first a no-op, even when it passes a
         * different context or loader.
         */
        private var initialized: Boolean = false
        private const val TAG = "XMLPARSER"
        /**
         * This is a compile-time false, so every "skipped because it wasn't recognized" debug
         * branch guarded by it is inert unless the constant is changed.
         */
        private const val SHOW_SKIPPED = false
        /**
         * This one name is matched in readPreselection, readArgument and readItemArgument. Each of
         * them stores its value with toBoolean.
         */
        private const val PModeAdjust = "PModeAdjust" // hardcoded attribute in alot of Elements

        /**
         * To be used to initialize the XMLParser with the context and optionally a document loading function and an error handling function.
         */
        fun initialize(
            context: IContext,
            loadXMLServerDocument: ((fileUrl: String) -> Pair<InputStream, Float>?)? = null,
            handleErrorMessage: ((errorMessage: String) -> Unit)? = null,
        ) {
            // Only the first call builds the parser. A later call cannot replace the context or
            // callbacks, because instance is assigned only inside this branch.
            if (!initialized) {
                instance = XMLParser(
                    context = context,
                    loadServerDocument = loadXMLServerDocument,
                    handleErrorMessage = handleErrorMessage
                )
                initialized = true
            }
        }

        // attribute names of a PRESELECTION
        private const val COLDBREW_PRODUCT = "coldbrew"
        private const val DOUBLE_PRODUCT = "double"
        private const val SWEET_FOAM = "sweetfoam"
        private const val POWDER_PRODUCT = "powder"
        private const val XTRASHOT = "xtrashot"
        private const val FAKE_SWEET_FOAM = "fakesweetfoam"
        private const val LIGHT_BREW = "lightbrew"

        /**
         * MUTEX is matched as a top-level tag in readFeed. COMMAND is the child tag read by
         * readMutexBank. LOCK and UNLOCK are compared with the group element names inside MUTEX to
         * decide which command list receives each command.
         */
        private const val MUTEX = "MUTEX"
        private const val COMMAND = "COMMAND"
        private const val LOCK = "LOCK"
        private const val UNLOCK = "UNLOCK"

        /**
         * A null namespace makes require and getAttributeValue skip namespace checks. This fits
         * the parser having namespace processing turned off in parse(stream).
         */
        private val ns: String? = null
    }

    /**
     * The first load fills the caller's proxy and decides success: a null result, meaning an empty
     * model name or no document, returns null. The second load parses the same document into a new
     * CoffeeMachine with the same article number. That copy becomes proxy.factorySettings,
     * presumably as an untouched reference next to the proxy. Any exception from either pass is
     * logged, and the proxy is still returned, so the caller may get a partly filled machine.
     */
    fun parse(proxy: CoffeeMachine): CoffeeMachine? {
        try {
            if (loadXmlAndParse(proxy) == null) {
                return null
            }
            // The result of this second loadXmlAndParse is not checked. If it returns null,
            // factorySettings still receives this new, possibly empty machine.
            val coffeeMachine = CoffeeMachine(proxy.articleNumber)
            loadXmlAndParse(coffeeMachine)
            proxy.factorySettings = coffeeMachine
            return proxy
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.logAdvanced(TAG, "xml parsing failed: ${e.message}")
            return proxy
        }
    }

    /**
     * Parse the given InputStream as an XML document into the given CoffeeMachine.
     *
     * @param stream source of the machine XML, closed afterwards
     */
    @Throws(XmlPullParserException::class, IOException::class, XmlFactoryException::class)
    fun parse(stream: InputStream, coffeeMachine: CoffeeMachine) {
        // use closes the stream when parsing ends, whether it returns normally or throws, so
        // callers must not reuse the stream afterwards.
        stream.use {
            val parser: XmlPullParser = Xml.newPullParser()
            // With namespace processing off, prefixed names stay literal. This matches the null ns
            // used in every require and getAttributeValue call.
            parser.setFeature(
                "http://xmlpull.org/v1/doc/features.html#process-namespaces",
                false
            )
            // A null input encoding lets the parser detect the encoding from the document itself.
            parser.setInput(stream, null)
            // nextTag skips the prolog and whitespace and stops on the root start tag, which
            // readFeed then requires to be JOE.
            parser.nextTag()
            return readFeed(parser, coffeeMachine)
        }
    }

    /**
     * Loads the xml of the machine either with loadServerDocument or, if no such function is given,
     * from the bundled assets and parses it into the given machine.
     * Returns null if nothing could be parsed.
     */
    private fun loadXmlAndParse(coffeeMachine: CoffeeMachine): CoffeeMachine? {
        // The model name is upper-cased with Locale.US, so the result does not depend on the
        // device locale. For example, "x1" becomes "X1" and, on the asset path,
        // "machinefiles/X1.xml".
        val xmlFileName = coffeeMachine.modelName.uppercase(Locale.US)
        // An empty model name, or one that is empty after upper-casing, means there is no document
        // to look up, so nothing is parsed and null signals failure to parse(proxy).
        if (xmlFileName.isEmpty()) {
            return null
        }
        // When a loader is given, the assets are never consulted, even if the loader returns null.
        // In that case this function falls through to the final null.
        if (loadServerDocument != null) {
            // load xml from server with the given loadServerDocument function
            loadServerDocument.invoke(xmlFileName)?.let { (inputStream: InputStream, version: Float) ->
                try {
                    parse(stream = inputStream, coffeeMachine = coffeeMachine)
                    return coffeeMachine
                } catch (e: Exception) {
                    val errorMessage = "Parsing for server file $xmlFileName, version $version failed: ${e.message}"
                    handleErrorMessage?.invoke(errorMessage)
                    Logger.logAdvanced(TAG, errorMessage)
                }
            }
        } else {
            // load xml from local assets
            context.assets.open("machinefiles/$xmlFileName.xml")?.let { inputStream: InputStream ->
                parse(stream = inputStream, coffeeMachine = coffeeMachine)
                return coffeeMachine
            }
        }

        // This point is reached when the server loader returned null or its document failed to
        // parse. On the asset branch it is reached when the open call yields null.
        return null
    }

    /**
     * Reads the Group, Version and dated attributes of the root JOE element into an XmlInfo.
     */
    private fun parseXmlInfo(parser: XmlPullParser) {
        val xmlInfo = XmlInfo().apply {
            group = parser.getAttributeValue(ns, "Group")
            version = parser.getAttributeValue(ns, "Version")
        }
        val dateStr = parser.getAttributeValue(ns, "dated")
        // The dated attribute is read as day.month.four-digit year with Locale.ROOT. A
        // ParseException is printed and swallowed, so a malformed date does not stop the rest of
        // the document.
        val simpleDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.ROOT)
        try {
            xmlInfo.date = simpleDateFormat.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * The parser must be on the root JOE start tag, as left by parse(stream). The loop ends at the
     * first END_TAG this loop sees. Because every section reader leaves the parser on its own end
     * tag, that first END_TAG is the root's closing tag.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun readFeed(parser: XmlPullParser, coffeeMachine: CoffeeMachine): Unit {
        parser.require(XmlPullParser.START_TAG, ns, "JOE")
        parseXmlInfo(parser = parser)

        // Text, whitespace and comment events between sections are ignored by the continue below.
        // Only start tags are dispatched.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            // Repeated single-valued sections such as STATISTIC, MACHINESETTINGS, MUTEX or
            // WIFIONBOARDING overwrite the earlier value, so the last occurrence wins. Tags not
            // listed here are skipped whole, including their children.
            when (parser.name) {
                "PROGRESS_STATE_INTAKE" -> {
                    readStateArgument(parser, coffeeMachine)
                }

                "MULTIPLE_PRESELECTS" -> {
                    coffeeMachine.multiplePreselects = readMultiplePreselects(parser)
                }

                "STATISTIC" -> {
                    coffeeMachine.statistic = readStatistic(parser)
                }

                "MACHINESETTINGS" -> {
                    coffeeMachine.machineSettings = readMachineSettings(parser)
                }

                "PRODUCTS" -> {
                    iterateOverSubGroup(parser, coffeeMachine, "PRODUCTS")
                }

                "MANUALS" -> {
                    iterateOverSubGroup(parser, coffeeMachine, "MANUALS")
                }

                "PREDICTIVEMAINTENANCE" -> {
                    iterateOverSubGroup(parser, coffeeMachine, "PREDICTIVEMAINTENANCE")
                }

                "MAINTENANCEINSTRUCTIONS" -> {
                    iterateOverSubGroup(parser, coffeeMachine, "MAINTENANCEINSTRUCTIONS")
                }

                "MAINTENANCELIFETIME" -> {
                    iterateOverSubGroup(parser, coffeeMachine, "MAINTENANCELIFETIME")
                }

                "PROCESSES" -> {
                    iterateOverSubGroup(parser, coffeeMachine, "PROCESSES")
                }
                "ALERTS" -> {
                    iterateOverSubGroup(parser, coffeeMachine, "ALERTS")
                }

                MUTEX -> {
                    coffeeMachine.mutex = readMutex(parser)
                }

                "WIFIONBOARDING" -> {
                    coffeeMachine.wifiCMTypeInfo = readWiFiOnboarding(parser)
                }
                
                else -> skip(parser, parser.name)
            }
        }
    }

    /**
     * Shared by PRODUCTS, MANUALS, the maintenance groups, PROCESSES and ALERTS. The child tag
     * alone decides the handling, not nameParent. For example, an ALERT placed under PRODUCTS is
     * still added as an alert. nameParent is used only in the start-tag check.
     */
    private fun iterateOverSubGroup(parser: XmlPullParser, coffeeMachine: CoffeeMachine, nameParent: String) {
        parser.require(XmlPullParser.START_TAG, ns, nameParent)
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "PRODUCT" -> {
                    // parser.name is PRODUCT here, and readProduct requires exactly that tag name.
                    coffeeMachine.addProduct(readProduct(parser, parser.name))
                }

                "LINK" -> {
                    // The machine holds one manual, so with several LINK children the last one
                    // read replaces the earlier ones.
                    coffeeMachine.manual = readLink(parser)
                }

                "PROCESS" -> {
                    coffeeMachine.addProcess(readProcess(parser))
                }

                "ALERT" -> {
                    coffeeMachine.addAlert(readAlert(parser))
                }

                "LIFETIME" -> {
                    coffeeMachine.addMaintenanceLifetimeAlert(readMaintenanceLifetime(parser))
                }

                "BUTTON" -> {
                    coffeeMachine.addMaintenanceInstruction(readMaintenanceInstruction(parser))
                }

                "PREDICTIVEBUTTON" -> {
                    coffeeMachine.addPredictiveMaintenanceAlert(readPredictiveMaintenance(parser))
                }

                "TOTALCOUNTER" -> {
                    // TOTALCOUNTER is skipped whole, children included, the same as an unknown
                    // tag.
                    skip(parser, parser.name)
                }

                else -> skip(parser, parser.name)
            }
        }
    }

    /**
     * Predictive maintenance entries use the same reader as lifetime entries, but isLifeTime is
     * false, so their Threshold and Lifetime values are kept as written, with no conversion to
     * seconds.
     */
    private fun readPredictiveMaintenance(parser: XmlPullParser): MaintenanceAlert {
        return readMaintenanceAlert(parser, "PREDICTIVEBUTTON", false)
    }

    /**
     * Parses a PRODUCT element with its attributes, its product arguments and its idle screen.
     * Unknown child elements are skipped.
     */
    private fun readProduct(parser: XmlPullParser, nameParent: String): Product {
        // The element's attributes are read first, while the parser is still on its start tag. Its
        // child arguments are read afterwards, because moving into the children makes those
        // attributes unavailable.
        parser.require(XmlPullParser.START_TAG, ns, nameParent)

        var productName: String? = null
        var code: String? = null
        var text: String? = null
        var productGroup: Product.ProductGroup? = null
        var doubleShot: Boolean? = null
        val attributeCount: Int = parser.attributeCount
        var pictureProgress: String? = null
        var posCSV: Int? = null
        // Optional fields get defaults here: PosIdle and PosRondel become -1 when absent,
        // ProductSettings becomes false and Active becomes true. Every other attribute is required
        // by the check after the children.
        var posIdle = -1
        var productSettings = false
        var posRondel: Int = -1
        var pictureIdle: String? = null
        var pieChart: Product.ProductGroup? = null
        var bypass = false
        var active = true
        val productArguments: ArrayList<ProductArgument> = ArrayList()
        // Attributes are visited in document order. If one appears twice, the later value
        // overwrites the earlier one in the same variable.
        for (index: Int in 0 until attributeCount) {
            when (val attributeName: String? = parser.getAttributeName(index)) {
                "Name" -> {
                    productName = parser.getAttributeValue(ns, attributeName)
                }

                "Code" -> {
                    code = parser.getAttributeValue(ns, attributeName)
                }

                "Text" -> {
                    text = parser.getAttributeValue(ns, attributeName)
                }

                "P_Kind" -> {
                    val value: String = parser.getAttributeValue(ns, attributeName)
                    // valueOf throws IllegalArgumentException for a P_Kind that is not an exact
                    // ProductGroup constant name. That exception is not an XmlPullParserException,
                    // but it still ends the parse in parse(proxy).
                    productGroup = Product.ProductGroup.valueOf(value)
                }

                "PosCSV" -> {
                    posCSV = parser.getAttributeValue(ns, attributeName).toInt()
                }

                "PosRondel" -> {
                    posRondel = parser.getAttributeValue(ns, attributeName).toInt()
                }

                "PosIdle" -> {
                    posIdle = parser.getAttributeValue(ns, attributeName).toInt()
                }

                "ProductSettings" -> {
                    // toBoolean yields true only for "true" in any letter case. Any other text,
                    // such as "1" or "yes", gives false.
                    productSettings = parser.getAttributeValue(ns, attributeName).toBoolean()
                }

                "DoubleProduct" -> {
                    doubleShot = parser.getAttributeValue(ns, attributeName).toBoolean()
                }

                "PieChart" -> {
                    val value: String = parser.getAttributeValue(ns, attributeName)
                    pieChart = Product.ProductGroup.valueOf(value)
                }

                "Active" -> {
                    active = parser.getAttributeValue(ns, attributeName).toBoolean()
                }

                "PictureProgress" -> {
                    pictureProgress = parser.getAttributeValue(ns, attributeName)
                }

                "PictureIdle" -> {
                    // PictureIdle is lower-cased with Locale.ROOT, so the stored name does not
                    // depend on the device language.
                    pictureIdle = parser.getAttributeValue(ns, attributeName).lowercase(Locale.ROOT)
                }

                else -> {
                    // Unrecognized product attributes are ignored silently, because the debug log
                    // is compiled out while SHOW_SKIPPED is false.
                    if (SHOW_SKIPPED) {
                        Logger.debug(TAG, "${parser.getAttributeName(index)} in $nameParent skipped because it wasn't recognized")
                    }
                }
            }
        }

        var idleScreen: List<List<PreselectArgument>>? = null

        // Child arguments are appended in document order, so the order of productArguments follows
        // the XML. Unknown child tags are skipped with everything inside them.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "IDLE_SCREEN" -> {
                    idleScreen = readIdleScreen(parser)
                }

                "MILK_TEMP" -> {
                    productArguments.add(readArgument(parser, parser.name))
                }

                "WATER_AMOUNT" -> {
                    productArguments.add(readArgument(parser, parser.name))
                }

                "GRINDER_RATIO" -> {
                    // GRINDER_RATIO, COFFEE_STRENGTH, TEMPERATURE, GRINDER_FREENESS and SWEET_FOAM
                    // carry an ITEM list and go through readItemArgument. The other argument tags
                    // carry a numeric Min/Max/Value range and go through readArgument.
                    productArguments.add(readItemArgument(parser, parser.name))
                }

                "STROKE" -> {
                    productArguments.add(readArgument(parser, parser.name))
                }

                "MILK_BREAK" -> {
                    productArguments.add(readArgument(parser, parser.name))
                }

                "MILK_AMOUNT" -> {
                    productArguments.add(readArgument(parser, parser.name))
                }

                "COFFEE_STRENGTH" -> {
                    productArguments.add(readItemArgument(parser, parser.name))
                }

                "PRESELECTION" -> {
                    // readPreselection returns null when no preselect option besides NONE is
                    // enabled. In that case nothing is added for this element.
                    readPreselection(parser, parser.name)?.let(productArguments::add)
                }

                "TEMPERATURE" -> {
                    productArguments.add(readItemArgument(parser, parser.name))
                }

                "GRINDER_FREENESS" -> {
                    productArguments.add(readItemArgument(parser, parser.name))
                }

                "MILK_FOAM_AMOUNT" -> {
                    productArguments.add(readArgument(parser, parser.name))
                }

                "SWEET_FOAM" -> {
                    productArguments.add(readItemArgument(parser, parser.name))
                }

                "MILK_FOAM_TEMP" -> {
                    productArguments.add(readArgument(parser, parser.name))
                }

                "BYPASS" -> {
                    productArguments.add(readArgument(parser, parser.name))
                    // The presence of a BYPASS child alone sets the product's bypass flag,
                    // whatever its attribute values are. Without a BYPASS child the flag stays
                    // false.
                    bypass = true
                }

                else -> {
                    skip(parser, parser.name)
                }
            }
        }

        // The check runs after the children, so a product missing one of these nine attributes is
        // still read to its end tag before the exception aborts the whole document. PosRondel,
        // PosIdle, ProductSettings and Active are not checked because they have defaults.
        if (productName == null || code == null || text == null || productGroup == null || doubleShot == null || posCSV == null || pictureProgress == null || pictureIdle == null || pieChart == null) {
            throw XmlPullParserException("null value found")
        }
        // Layout and picture data are kept apart from the brewing data in a ProductUIInfo. A
        // missing PosIdle or PosRondel arrives here as -1.
        val productUIInfo: ProductUIInfo = ProductUIInfo(
            positionIdle = posIdle,
            positionRondel = posRondel,
            positionCSV = posCSV,
            pictureProgressBaseName = pictureProgress,
            pictureIdle = pictureIdle,
            pieChart = pieChart,
        )

        return Product(
            code = code,
            name = productName,
            textKey = text,
            productKind = productGroup,
            doubleProduct = doubleShot,
            hasProductSettings = productSettings,
            bypass = bypass,
            active = active,
            uiInfo = productUIInfo,
            arguments = productArguments,
            prefillIdleScreen = idleScreen,
        )
    }

    /**
     * Each JOE_PRODUCT child becomes one list of preselect arguments in document order. Other
     * children are skipped.
     */
    private fun readIdleScreen(parser: XmlPullParser): List<List<PreselectArgument>> {
        parser.require(XmlPullParser.START_TAG, ns, "IDLE_SCREEN")
        var productBinding = ArrayList<List<PreselectArgument>>()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "JOE_PRODUCT" -> {
                    // readPreselectCombination is told to require JOE_PRODUCT instead of its
                    // default COMBINATION tag name.
                    productBinding.add(readPreselectCombination(parser, "JOE_PRODUCT"))
                }

                else -> {
                    skip(parser, "JOE_PRODUCT")
                }
            }
        }
        return productBinding
    }


    // Parses a PRESELECTION element and yields the supported preselect states
    private fun readPreselection(parser: XmlPullParser, nameParent: String): ProductArgument? {
        // Builds a selectable option list from the boolean attributes of a PRESELECTION element.
        // The result is a PreselectionProductArgument whose default is NONE, or null when nothing
        // besides NONE is enabled.
        parser.require(XmlPullParser.START_TAG, ns, nameParent)
        var pmodeAdjust = true
        // "00" counts as no double shot, so when the attribute is missing the DOUBLE_SHOT option
        // is left out.
        var doubleShot = "00"
        var extraShot = false
        var powder = false
        var coldBrew = false
        var sweetFoam = false
        var fakeSweetFoam = false
        var lightBrew = false
        val attributeCount: Int = parser.attributeCount

        for (index: Int in 0 until attributeCount) {
            when (val attributeName: String? = parser.getAttributeName(index)) {
                DOUBLE_PRODUCT -> {
                    // :THIS_IS_NOT_A_BOOLEAN_VALUE:
                    doubleShot = parser.getAttributeValue(ns, attributeName)
                }

                POWDER_PRODUCT -> {
                    powder = parser.getAttributeValue(ns, attributeName).toBoolean()
                }

                XTRASHOT -> {
                    extraShot = parser.getAttributeValue(ns, attributeName).toBoolean()
                }

                COLDBREW_PRODUCT -> {
                    coldBrew = parser.getAttributeValue(ns, attributeName).toBoolean()
                }

                SWEET_FOAM -> {
                    sweetFoam = parser.getAttributeValue(ns, attributeName).toBoolean()
                }

                FAKE_SWEET_FOAM -> {
                    fakeSweetFoam = parser.getAttributeValue(ns, attributeName).toBoolean()
                }

                LIGHT_BREW -> {
                    lightBrew = parser.getAttributeValue(ns, attributeName).toBoolean()
                }

                PModeAdjust -> {
                    pmodeAdjust = parser.getAttributeValue(ns, attributeName).toBoolean()
                }

                else -> {
                    if (SHOW_SKIPPED) {
                        Logger.debug(TAG, "${parser.getAttributeName(index)} skipped because it wasn't recognized in $nameParent")
                    }
                }
            }
        }
        // PRESELECTION is expected to have no child elements. nextTag moves straight to its end
        // tag, and it would throw if a child start tag came first.
        parser.nextTag()

        // NONE is always added, the other preselect items only when they are enabled

        val items = mutableListOf<Item>()

        // Every type in allPreselectTypes is visited. Types not matched in the when below fall
        // into the empty else branch and never reach the list.
        PreselectArgument.allPreselectTypes.forEach {

            // Only the double-shot item carries a value, namely the raw double attribute text such
            // as "02". Every other item gets an empty value and an empty text key.
            val value = if (it == PreselectArgument.DOUBLE_SHOT_ITEM) {
                doubleShot
            } else {
                ""
            }

            val item = Item(
                name = it.name,
                textKey = "",
                value = value,
            )

            when (it) {
                PreselectArgument.NONE_ITEM -> {
                    items.add(item)
                }

                PreselectArgument.DOUBLE_SHOT_ITEM -> {
                    // An empty attribute value or the "00" default both leave the double option
                    // out. For example, double="02" adds it with value "02".
                    if (doubleShot.isNotEmpty() && doubleShot != "00") {
                        items.add(item)
                    }
                }

                PreselectArgument.EXTRA_SHOT_ITEM -> {
                    if (extraShot) {
                        items.add(item)
                    }
                }

                PreselectArgument.POWDER_ITEM -> {
                    if (powder) {
                        items.add(item)
                    }
                }

                PreselectArgument.COLD_BREW_ITEM -> {
                    if (coldBrew) {
                        items.add(item)
                    }
                }

                PreselectArgument.SWEET_FOAM_ITEM -> {
                    if (sweetFoam) {
                        items.add(item)
                    }
                }

                PreselectArgument.FAKE_SWEET_FOAM_ITEM -> {
                    if (fakeSweetFoam) {
                        items.add(item)
                    }
                }

                PreselectArgument.LIGHT_BREW_ITEM -> {
                    if (lightBrew) {
                        items.add(item)
                    }
                }

                else -> {}
            }
        }

        // NONE alone gives a size of 1, so the size must be at least 2 for at least one real
        // option to exist. For example, xtrashot="true" with everything else off gives [NONE,
        // EXTRA_SHOT] and an argument. When every option is off, the result is null.
        return if (items.size >= 2) {
            // The argument code and the empty text key are fixed here for every preselection, so
            // none of these values comes from the XML except pmodeAdjust.
            PreselectionProductArgument(
                options = ValueItems(
                    defaultValue/* none */ = PreselectArgument.NONE_ITEM.name,
                    items = Items(items.toList()),
                ), argument = "F0",
                textKey/* no text */ = "",
                pmodeAdjust = pmodeAdjust,
            )
        } else {
            null
        }
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun readMultiplePreselects(parser: XmlPullParser): ArrayList<List<PreselectArgument>> {
        val preselects: ArrayList<List<PreselectArgument>> = ArrayList()
        parser.require(XmlPullParser.START_TAG, ns, "MULTIPLE_PRESELECTS")

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "COMBINATION" -> {
                    // The default requiredTag is COMBINATION, so this call checks the child's tag
                    // name.
                    preselects.add(readPreselectCombination(parser))
                }

                else -> {
                    skip(parser, "COMBINATION")
                }
            }
        }
        return preselects
    }

    /**
     * Turns each attribute whose value is true into the PreselectArgument mapped from the
     * attribute's name. The element is expected to have no children.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun readPreselectCombination(
        parser: XmlPullParser,
        requiredTag: String = "COMBINATION",
    ): List<PreselectArgument> {
        parser.require(XmlPullParser.START_TAG, ns, requiredTag)
        val preselectArgs: MutableList<PreselectArgument> = mutableListOf()

        for (index: Int in 0 until parser.attributeCount) {
            val name: String = parser.getAttributeName(index)
            val parsedValue: String = parser.getAttributeValue(ns, name)
            // Attribute names missing from xmlValueMapping give null and are dropped, whatever
            // their value is.
            val mapping: PreselectArgument? = PreselectArgument.xmlValueMapping[name]

            // The value is lower-cased before the strict check, so "TRUE" and "True" count.
            // "false" and anything that is not a boolean, such as "1", are dropped. For example,
            // a="true" b="no" keeps only the mapping for a.
            if (parsedValue.lowercase(Locale.ROOT).toBooleanStrictOrNull() == true && mapping != null) {
                preselectArgs.add(mapping)
            } else {
                if (SHOW_SKIPPED) {
                    Logger.debug(TAG, "$name skipped because it wasn't recognized in COMBINATION")
                }
            }
        }
        // This moves a single event forward. For an element without content, that single step
        // lands on its end tag, which is what the caller's next() loop expects.
        parser.next()
        return preselectArgs
    }

    /***
     * Reads the StateArguments of PROGRESS_STATE_INTAKE
     * e.g. ENJOYSCREEN or STATE
     */
    private fun readStateArgument(parser: XmlPullParser, coffeeMachine: CoffeeMachine) {

        // Each ENJOYSCREEN or STATE child becomes one StateArgument on the machine, in document
        // order. Other children are skipped.
        parser.require(XmlPullParser.START_TAG, ns, "PROGRESS_STATE_INTAKE")

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "ENJOYSCREEN", "STATE" -> {
                    // Both tag names go through the same reader and the same list. readState
                    // requires the tag name it is given, so passing parser.name keeps that check
                    // consistent.
                    coffeeMachine.addStateArgument(readState(parser, parser.name))
                }

                else -> skip(parser, parser.name)
            }
        }

    }

    /***
     * Parse a single machine state
     */
    private fun readState(parser: XmlPullParser, nameParent: String): StateArgument {
        // Reads one state from attributes only. Value and Name are required, and the rest stay
        // null when absent.
        parser.require(XmlPullParser.START_TAG, ns, nameParent)
        var value: String? = null
        var name: String? = null
        var title: String? = null
        var linkAlert: Int? = null
        var progress: Boolean? = null
        var message: String? = null
        var picture: String? = null
        var acceptCommand: String? = null
        val attributeCount: Int = parser.attributeCount

        for (index: Int in 0 until attributeCount) {
            when (val attributeName: String? = parser.getAttributeName(index)) {
                "Value" -> {
                    value = parser.getAttributeValue(ns, attributeName)
                }

                "Name" -> {
                    name = parser.getAttributeValue(ns, attributeName)
                }

                "Title" -> {
                    title = parser.getAttributeValue(ns, attributeName)
                }

                "LinkAlert" -> {
                    // LinkAlert must be a decimal integer. Any other text throws
                    // NumberFormatException and aborts the document.
                    linkAlert = parser.getAttributeValue(ns, attributeName).toInt()
                }

                "Progress" -> {
                    progress = parser.getAttributeValue(ns, attributeName).toBoolean()
                }

                "Message" -> {
                    message = parser.getAttributeValue(ns, attributeName)
                }

                "Picture" -> {
                    picture = parser.getAttributeValue(ns, attributeName)
                }

                "AcceptCommand" -> {
                    acceptCommand = parser.getAttributeValue(ns, attributeName)
                }

                else -> {
                    if (SHOW_SKIPPED) {
                        Logger.debug(TAG, "${parser.getAttributeName(index)} in $nameParent skipped because it wasn't recognized")
                    }
                }
            }
        }
        // The state element must have no children, because nextTag moves straight to its end tag.
        // The required check comes after this move, so the parser is already on the end tag when
        // the check runs.
        parser.nextTag()
        // Title, LinkAlert, Progress, Message, Picture and AcceptCommand may be missing. Only a
        // missing Value or Name fails the document.
        if (value == null || name == null) {
            throw XmlPullParserException("null value found")
        }
        return StateArgument(
            value = value,
            name = name,
            title = title,
            linkAlert = linkAlert,
            hasProgress = progress,
            message = message,
            picture = picture,
            acceptCommand = acceptCommand,
        )
    }

    /**
     * Parses a product argument with a value range (Min, Max, Value, Step); the value is stored as hex.
     */
    private fun readArgument(parser: XmlPullParser, nameParent: String): ProductArgument {
        // Builds a numeric product argument. Min, Max and Step are read as decimal integers, and
        // Value is converted from decimal to a hex string before it is stored as the range's
        // default value.
        parser.require(XmlPullParser.START_TAG, ns, nameParent)
        var min: Int? = null
        var max: Int? = null
        var value: String? = null
        var order: String? = null
        var text: String? = null

        var pmodeAdjust: Boolean? = null

        var textUnit: String? = null
        var tacho: String? = null
        var picture: Picture? = null
        var pictureProgressTo: Int? = null
        var pictureProgressFrom: Int? = null

        var progressAdjust: String? = null
        var step: Int? = null
        val attributeCount: Int = parser.attributeCount

        for (index: Int in 0 until attributeCount) {
            when (val attributeName: String? = parser.getAttributeName(index)) {
                "Min" -> {
                    min = parser.getAttributeValue(ns, attributeName).toInt()
                }

                "Max" -> {
                    max = parser.getAttributeValue(ns, attributeName).toInt()
                }

                "Step" -> {
                    step = parser.getAttributeValue(ns, attributeName).toInt()
                }

                "Value" -> {
                    value = parser.getAttributeValue(ns, attributeName)
                }

                "Text" -> {
                    text = parser.getAttributeValue(ns, attributeName)
                }

                "ProgressAdjust" -> {
                    progressAdjust = parser.getAttributeValue(ns, attributeName)
                }

                "Argument" -> {
                    order = parser.getAttributeValue(ns, attributeName)
                }

                "TextUnit" -> {
                    textUnit = parser.getAttributeValue(ns, attributeName)
                }

                "Tacho" -> {
                    tacho = parser.getAttributeValue(ns, attributeName)
                }

                "PictureProgressFrom" -> {
                    pictureProgressFrom = parser.getAttributeValue(ns, attributeName).toInt()
                }

                "PictureProgressTo" -> {
                    pictureProgressTo = parser.getAttributeValue(ns, attributeName).toInt()
                }

                PModeAdjust -> {
                    pmodeAdjust = parser.getAttributeValue(ns, attributeName).toBoolean()
                }

                else -> {
                    if (SHOW_SKIPPED) {
                        Logger.debug(TAG, "${parser.getAttributeName(index)} in $nameParent skipped because it wasn't recognized")
                    }
                }
            }
        }
        parser.nextTag()
        // Min, Max and Value are checked explicitly. Argument and Text are enforced later by !!,
        // which throws NullPointerException rather than XmlPullParserException. Either exception
        // ends the document in parse(proxy).
        if (min == null || max == null || value == null) {
            throw XmlPullParserException("null value found")
        }
        // The progress picture is built only when both PictureProgressFrom and PictureProgressTo
        // are present. With only one of them, picture stays null.
        if (pictureProgressFrom != null && pictureProgressTo != null) {
            picture = Picture(
                pictureProgressFrom,
                pictureProgressTo,
            )
        }

        // Value is parsed as base 10 and written as lower-case base 16, for example "60" becomes
        // "3c" and "255" becomes "ff". Min and Max stay plain decimal integers, so only the
        // default is in hex. A non-numeric Value throws NumberFormatException.
        val hexValue: String = value.toInt(radix = 10).toString(radix = 16)

        // A missing, zero or negative Step falls back to 1. For example, Step="5" keeps 5, while
        // Step="0" becomes 1.
        val savedStep: Int = if (step != null && step > 0) {
            step
        } else {
            1
        }

        val valueRange = ValueRange(
            min = min,
            max = max,
            defaultValue = hexValue,
            step = savedStep,
        )

        // The Argument attribute is stored in the order variable and becomes the argument code
        // here. pmodeAdjust stays null when the attribute is absent, which keeps it apart from an
        // explicit false.
        return ProductArgument(
            options = valueRange,
            argument = order!!,
            textKey = text!!,
            progressAdjust = progressAdjust,
            pmodeAdjust = pmodeAdjust,
            picture = picture,
            tacho = tacho,
            unitTextKey = textUnit,
        )
    }

    /**
     * Reads one ALERT from attributes only. Name, Title and Message are required, and so is Bit,
     * through !!. Everything else is optional.
     */
    private fun readAlert(parser: XmlPullParser): Alert {
        parser.require(XmlPullParser.START_TAG, ns, "ALERT")

        var process: ProcessType? = null
        var name: String? = null
        var title: String? = null
        var text: String? = null
        var shopText: String? = null
        var cancelButton: String? = null
        var processButton: String? = null
        var shopURL: String? = null
        var type: Alert.AlertType? = null
        var disabled: String? = null
        var blocked: Product.ProductGroup? = null
        var bit: Int? = null
        var picture: String? = null


        val attributeCount: Int = parser.attributeCount

        for (index: Int in 0 until attributeCount) {
            when (val attributeName: String? = parser.getAttributeName(index)) {
                "Bit" -> {
                    bit = parser.getAttributeValue(ns, attributeName).toInt()
                }

                "Name" -> {
                    name = parser.getAttributeValue(ns, attributeName)
                }

                "Title" -> {
                    title = parser.getAttributeValue(ns, attributeName)
                }

                "Message" -> {
                    text = parser.getAttributeValue(ns, attributeName)
                }

                "Type" -> {
                    val attributeValue: String = parser.getAttributeValue(ns, attributeName)
                    // An unknown Type throws IllegalArgumentException and aborts the document,
                    // while an unknown Process below is only logged. The two attributes react
                    // differently to bad values.
                    type = Alert.AlertType.valueOf(attributeValue)
                }

                "Picture" -> {
                    picture = parser.getAttributeValue(ns, attributeName).lowercase(Locale.ROOT)
                }

                "ShopButton" -> {
                    shopText = parser.getAttributeValue(ns, attributeName)
                }

                "Process" -> {
                    // A Process value that is not a ProcessType constant is logged and leaves
                    // process null, so the alert is still created without a process.
                    try {
                        val processValue = parser.getAttributeValue(ns, attributeName)
                        process = ProcessType.valueOf(processValue)
                    } catch (e: Exception) {
                        Logger.debug(TAG, "Processtype not element of enum")
                    }
                }

                "ShopURL" -> {
                    shopURL = parser.getAttributeValue(ns, attributeName)
                }

                "ProcessButton" -> {
                    processButton = parser.getAttributeValue(ns, attributeName)
                }

                "CancelButton" -> {
                    cancelButton = parser.getAttributeValue(ns, attributeName)
                }

                "Disabled" -> {
                    disabled = parser.getAttributeValue(ns, attributeName)
                    Logger.debug(TAG, "${parser.getAttributeName(index)} skipped because it wasn't recognized")
                }

                "Blocked" -> {
                    val value: String = parser.getAttributeValue(ns, attributeName)
                    blocked = Product.ProductGroup.valueOf(value)
                }

                else -> {
                    if (SHOW_SKIPPED) {
                        Logger.debug(TAG, "${parser.getAttributeName(index)} skipped because it wasn't recognized")
                    }
                }
            }
        }
        parser.nextTag()

        // The Message attribute was stored in text, so this check demands Name, Title and Message.
        if (name == null || title == null || text == null) {
            throw XmlPullParserException("null value found")
        }

        // Bit is not part of the explicit check above. A missing Bit throws NullPointerException
        // here, which ends parsing like the other failures.
        return Alert(
            bit = bit!!,
            name = name,
            title = title,
            message = text,
            shopButton = shopText,
            shopURL = shopURL,
            picture = picture,
            processButton = processButton,
            cancelButton = cancelButton,
            type = type,
            blocked = blocked,
            process = process,
            disabled = disabled,
            shouldShrink = false,
        )
    }

    /**
     * Lifetime entries set isLifeTime, so their Threshold or Lifetime value is multiplied by
     * 86400. For example, 30 becomes 2592000.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun readMaintenanceLifetime(parser: XmlPullParser): MaintenanceAlert {
        return readMaintenanceAlert(parser, "LIFETIME", true)
    }

    /**
     * Fills a mutable MaintenanceInstruction straight from the BUTTON attributes. No attribute is
     * required, so missing ones keep whatever defaults the instruction class has.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun readMaintenanceInstruction(parser: XmlPullParser): MaintenanceInstruction {
        val maintenanceInstruction = MaintenanceInstruction()
        parser.require(XmlPullParser.START_TAG, ns, "BUTTON")
        val attributeCount: Int = parser.attributeCount
        var i: Int = 0
        // An index-based while loop that visits each attribute once. It does the same work as the
        // for loops elsewhere.
        while (i < attributeCount) {
            when (val attrName = parser.getAttributeName(i)) {
                "Pos" -> {
                    maintenanceInstruction.pos = parser.getAttributeValue(ns, attrName).toInt()
                }

                "Progress" -> {
                    maintenanceInstruction.isProgress = parser.getAttributeValue(ns, attrName).toBoolean()
                }

                "Name" -> {
                    maintenanceInstruction.name = parser.getAttributeValue(ns, attrName)
                }

                "Text" -> {
                    maintenanceInstruction.text = parser.getAttributeValue(ns, attrName)
                }

                "Title" -> {
                    maintenanceInstruction.title = parser.getAttributeValue(ns, attrName)
                }

                "MessageText" -> {
                    maintenanceInstruction.message = parser.getAttributeValue(ns, attrName)
                }

                "PDF_Text" -> {
                    maintenanceInstruction.pdfText = parser.getAttributeValue(ns, attrName)
                }

                "Shop_Text" -> {
                    maintenanceInstruction.shopText = parser.getAttributeValue(ns, attrName)
                }

                "Video_Text" -> {
                    maintenanceInstruction.videoText = parser.getAttributeValue(ns, attrName)
                }

                "PDFURL" -> {
                    maintenanceInstruction.pdfURL = parser.getAttributeValue(ns, attrName)
                }

                "ShopURL" -> {
                    maintenanceInstruction.shopURL = parser.getAttributeValue(ns, attrName)
                }

                "VideoURL" -> {
                    maintenanceInstruction.videoURL = parser.getAttributeValue(ns, attrName)
                }

                "Type" -> {
                    try {
                        val processValue = parser.getAttributeValue(ns, attrName)
                        maintenanceInstruction.type = ProcessType.valueOf(processValue)
                    } catch (e: Exception) {
                        Logger.debug(TAG, "Processtype not element of enum")
                    }
                }

                "ProcessButton" -> {
                    maintenanceInstruction.processButton = parser.getAttributeValue(ns, attrName)
                }

                "Process" -> {
                    maintenanceInstruction.process = parser.getAttributeValue(ns, attrName)
                }

                else -> {
                    if (SHOW_SKIPPED) {
                        Logger.debug(TAG, "$attrName skipped because it wasn't recognized")
                    }
                }
            }
            i++
        }
        // BUTTON must be childless, because nextTag moves straight to its end tag.
        parser.nextTag();
        return maintenanceInstruction
    }

    /**
     * Shared reader for LIFETIME and PREDICTIVEBUTTON elements; the tag to require and the
     * lifetime flag come from the caller. Name, Title, MessageText, Picture, a valid Process and
     * one of Threshold or Lifetime are required.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun readMaintenanceAlert(parser: XmlPullParser, tag: String, isLifeTime: Boolean): MaintenanceAlert {
        parser.require(XmlPullParser.START_TAG, ns, tag)
        var process: ProcessType? = null
        var name: String? = null
        var title: String? = null
        var text: String? = null
        var messageText: String? = null
        var pdfText: String? = null
        var shopText: String? = null
        var videoText: String? = null
        var cancelButton: String? = null
        var processButton: String? = null
        var pdfUrl: String? = null
        var shopURL: String? = null
        var videoURL: String? = null
        var dismissCheckbox: String? = null
        var picture: String? = null
        var threshold: Int? = null

        val attributeCount: Int = parser.attributeCount

        for (index: Int in 0 until attributeCount) {
            when (val attributeName: String? = parser.getAttributeName(index)) {
                "Name" -> {
                    name = parser.getAttributeValue(ns, attributeName)
                }

                "Title" -> {
                    title = parser.getAttributeValue(ns, attributeName)
                }

                "Text" -> {
                    text = parser.getAttributeValue(ns, attributeName)
                }

                "Picture" -> {
                    picture = parser.getAttributeValue(ns, attributeName).lowercase(Locale.ROOT)
                }

                "PDFURL" -> {
                    pdfUrl = parser.getAttributeValue(ns, attributeName)
                }

                "PDF_Text" -> {
                    pdfText = parser.getAttributeValue(ns, attributeName)
                }

                "ShopURL" -> {
                    shopURL = parser.getAttributeValue(ns, attributeName)
                }

                "Shop_Text" -> {
                    shopText = parser.getAttributeValue(ns, attributeName)
                }

                "CancelButton" -> {
                    cancelButton = parser.getAttributeValue(ns, attributeName)
                }

                "ProcessButton" -> {
                    processButton = parser.getAttributeValue(ns, attributeName)
                }

                "DismissCheckbox" -> {
                    dismissCheckbox = parser.getAttributeValue(ns, attributeName)
                }

                "VideoURL" -> {
                    videoURL = parser.getAttributeValue(ns, attributeName)
                }

                "Video_Text" -> {
                    videoText = parser.getAttributeValue(ns, attributeName)
                }

                "Process" -> {
                    val processValue = parser.getAttributeValue(ns, attributeName)

                    try {
                        process = ProcessType.valueOf(processValue)
                    } catch (e: Exception) {
                        Logger.debug(TAG, "Processtype not element of enum $processValue")
                    }
                }

                "Threshold" -> {
                    // With the lifetime flag set, the value is multiplied as an Int. Values above
                    // 24855 exceed Int.MAX_VALUE after multiplying by 86400 and wrap around to a
                    // negative threshold.
                    val factor = if (isLifeTime) {
                        86400
                    } else {
                        1
                    }
                    threshold = parser.getAttributeValue(ns, attributeName).toInt() * factor
                }

                "MessageText" -> {
                    messageText = parser.getAttributeValue(ns, attributeName)
                }

                "Lifetime" -> {
                    val factor = if (isLifeTime) {
                        86400 // seconds in one day
                    } else {
                        1
                    }
                    // Threshold and Lifetime write the same variable, so when both are present the
                    // one later in attribute order wins.
                    threshold = parser.getAttributeValue(ns, attributeName).toInt() * factor
                }

                "Bit", "Type", "Disabled", "Blocked" -> {
                    // These attribute names belong to alerts. Finding one on a maintenance element
                    // aborts the whole document instead of being ignored.
                    throw XmlPullParserException("this state should not be reached")
                }

                else -> {
                    if (SHOW_SKIPPED) {
                        Logger.debug(TAG, "${parser.getAttributeName(index)} skipped because it wasn't recognized")
                    }
                }
            }
        }

        parser.nextTag()

        // An unknown Process value is only logged above, but it leaves process null, so it still
        // fails here. Text and the link and button fields stay optional.
        if (name == null || title == null || messageText == null || picture == null || process == null || threshold == null) {
            throw XmlPullParserException("null value found")
        }

        return MaintenanceAlert(
            name = name,
            title = title,
            messageText = messageText,
            picture = picture,
            processType = process,
            lifetimeThreshold = threshold,
            subtitle = text,
            pdfURL = pdfUrl,
            pdfButtonText = pdfText,
            shopURL = shopURL,
            shopButtonText = shopText,
            videoURL = videoURL,
            videoButtonText = videoText,
            dismissText = dismissCheckbox,
            cancelButton = cancelButton,
            processButton = processButton,
            isLifetime = isLifeTime
        )

    }

    /**
     * Reads every sub-xmlTag of a Commandmode bank, expects the next resulting event to be END_TAG.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun readBank(parser: XmlPullParser): Bank {
        // Reads a bank's attributes and then its TEXTITEM children in document order. Children
        // with other names are skipped.
        parser.require(XmlPullParser.START_TAG, ns, "BANK")
        // name and command use lateinit. If either attribute is missing, reading it when the Bank
        // is built throws UninitializedPropertyAccessException, which ends the document.
        lateinit var name: String
        lateinit var command: String
        var commandArgument: String? = null
        var reset: String? = null

        val attributeCount: Int = parser.attributeCount

        for (index: Int in 0 until attributeCount) {
            when (val attributeName: String? = parser.getAttributeName(index)) {
                "Name" -> {
                    name = parser.getAttributeValue(ns, attributeName)
                }

                "Command" -> {
                    command = parser.getAttributeValue(ns, attributeName)
                }

                "CommandArgument" -> {
                    commandArgument = parser.getAttributeValue(ns, attributeName)
                }

                "Reset" -> {
                    reset = parser.getAttributeValue(ns, attributeName)
                }

                else -> {
                    if (SHOW_SKIPPED) {
                        Logger.debug(TAG, "${parser.getAttributeName(index)} skipped because it wasn't recognized")
                    }
                }
            }
        }
        val textitems: MutableList<TextItem> = mutableListOf<TextItem>()
        // The attributes are already captured at this point, so moving into the children is
        // allowed. The loop stops at the bank's own end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "TEXTITEM" -> {
                    textitems.add(readTextItem(parser, parser.name))
                }

                else -> {
                    skip(parser, parser.name)
                }
            }
        }
        return Bank(
            name = name,
            command = command,
            commandArgument = commandArgument,
            reset = reset,
            textItems = textitems.toMutableList(),
        )
    }

    /**
     * Text is required through lateinit. Type is optional and stays null when it is missing or not
     * a ProcessType constant.
     */
    private fun readTextItem(parser: XmlPullParser, nameParent: String): TextItem {
        parser.require(XmlPullParser.START_TAG, ns, nameParent)
        // A missing Text attribute throws UninitializedPropertyAccessException when the TextItem
        // is constructed.
        lateinit var text: String
        var type: ProcessType? = null
        val attributeCount = parser.attributeCount
        for (index in 0 until attributeCount) {
            when (val attributeName: String? = parser.getAttributeName(index)) {
                "Text" -> {
                    text = parser.getAttributeValue(ns, attributeName)
                }

                "Type" -> {
                    try {
                        val typeValue = parser.getAttributeValue(ns, attributeName)
                        type = ProcessType.valueOf(typeValue)
                    } catch (e: Exception) {
                        Logger.debug(TAG, "Processtype not element of enum")
                    }
                }

                else -> {
                    if (SHOW_SKIPPED) {
                        Logger.debug(TAG, "${parser.getAttributeName(index)} in $nameParent skipped because it wasn't recognized")
                    }
                }
            }
        }
        parser.nextTag()
        return TextItem(
            text = text,
            type = type,
        )
    }

    /**
     * Reads the attributes of a LINK, expects the next resulting event to be END_TAG.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun readLink(parser: XmlPullParser): Link {
        // Copies Name and URL onto a new Link. Both are optional, and LINK must be childless for
        // nextTag to land on its end tag.
        val link = Link()
        parser.require(XmlPullParser.START_TAG, ns, "LINK")

        val attributeCount: Int = parser.attributeCount

        for (index: Int in 0 until attributeCount) {
            when (val attributeName: String? = parser.getAttributeName(index)) {
                "Name" -> {
                    link.name = parser.getAttributeValue(ns, attributeName)
                }

                "URL" -> {
                    link.url = parser.getAttributeValue(ns, attributeName)
                }

                else -> {
                    if (SHOW_SKIPPED) {
                        Logger.debug(TAG, "${parser.getAttributeName(index)} skipped because it wasn't recognized")
                    }
                }
            }
        }
        parser.nextTag()
        return link
    }

    /**
     * Reads every sub-xmlTag of a Mutex, expects the next resulting event to be END_TAG.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun readMutex(parser: XmlPullParser): Mutex {
        // Each child of MUTEX is treated as a command group. Its tag name is passed on so that
        // readMutexCommand can sort the commands into lock or unlock lists.
        val mutex = Mutex()
        parser.require(XmlPullParser.START_TAG, ns, MUTEX)

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            // The group's name is captured before the call, because readMutexCommand moves the
            // parser into the group's children.
            val currentParent: String = parser.name
            readMutexCommand(parser, currentParent, mutex)
        }
        return mutex
    }

    /**
     * Reads the COMMANDs of a LOCK or UNLOCK group into the given Mutex
     *
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun readMutexCommand(parser: XmlPullParser, parent: String, mutex: Mutex) {
        // Starts on the group's start tag without requiring a name, and consumes events until the
        // group's end tag. Only COMMAND children of a LOCK or UNLOCK group are kept. Commands in
        // any other group, and non-COMMAND children, are skipped.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                COMMAND -> {
                    // The constant is compared first, so a null parent would not throw here. The
                    // comparison is case-sensitive, so "lock" would not match LOCK.
                    if (LOCK == parent) {
                        mutex.addLockCommand(readMutexBank(parser))
                    } else if (UNLOCK == parent) {
                        mutex.addUnlockCommand(readMutexBank(parser))
                    } else {
                        skip(parser, parser.name)
                    }
                }

                else -> {
                    skip(parser, parser.name)
                }
            }
        }
    }

    /**
     * Reads a single COMMAND of a mutex and moves on to its end tag.
     *
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun readMutexBank(parser: XmlPullParser): MutexCommand {
        // Reads the five COMMAND attributes by name, not by looping. order must parse as a decimal
        // Int, or NumberFormatException aborts the document.
        parser.require(XmlPullParser.START_TAG, ns, COMMAND)
        val order = parser.getAttributeValue(ns, "order").toInt()
        val commandHead = parser.getAttributeValue(ns, "commandHead")
        val commandBody = parser.getAttributeValue(ns, "commandBody")
        val characteristic = parser.getAttributeValue(ns, "characteristic")
        val name = parser.getAttributeValue(ns, "name")
        val mutexCommand = MutexCommand(
            order = order,
            commandHead = commandHead,
            commandBody = commandBody,
            characteristic = characteristic,
            name = name,
        );
        // The empty loop consumes events up to the first END_TAG. For a childless COMMAND, that is
        // its own end tag, where the caller's loop expects the parser to be.
        while (parser.next() != XmlPullParser.END_TAG) {

        }
        return mutexCommand
    }

    /**
     * Reads the banks and counters of the STATISTIC element
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun readStatistic(parser: XmlPullParser): Statistic {
        // Reads the STATISTIC section. Direct BANK children fill the two named single banks, and
        // the counter sections each hold a list of banks.
        parser.require(XmlPullParser.START_TAG, ns, "STATISTIC")
        var remoteScreen: Bank? = null
        var dailyCounterReset: String? = null
        var productCounterBanks: List<Bank>? = null
        var maintenanceBanks: List<Bank>? = null
        var dailyCounterBanks: List<Bank>? = null
        var releaseKeys: Bank? = null

        while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG) {
                    continue
                }
            val eventTagName: String = parser.name
                when (parser.name) {
                    "BANK" -> {
                        val bankItem = readBank(parser)
                        // Only banks named exactly "Remote Screen" or "Release Keys" are kept. A
                        // direct bank with any other name is parsed fully and then dropped. With
                        // duplicate names, the later bank wins.
                        if (bankItem.name == "Remote Screen") {
                            remoteScreen = bankItem
                        } else if (bankItem.name == "Release Keys") {
                            releaseKeys = bankItem
                        }
                    }

                    "DAILYCOUNTER" -> {
                        // Reset must be read before readBankList, because the attribute belongs to
                        // the DAILYCOUNTER start tag and is no longer readable once the parser
                        // moves into the child banks.
                        dailyCounterReset = parser.getAttributeValue(ns, "Reset")
                        dailyCounterBanks = readBankList(parser, eventTagName)
                    }

                    "PRODUCTCOUNTER" -> {
                        productCounterBanks = readBankList(parser, eventTagName)
                    }

                    "MAINTENANCEPAGE" -> {
                        maintenanceBanks = readBankList(parser, eventTagName)
                    }

                    else -> skip(parser, eventTagName)

                }

        }
        return Statistic(
            remoteScreen = remoteScreen,
            productCounter = productCounterBanks,
            dailyReset = dailyCounterReset,
            dailyCounter = dailyCounterBanks,
            maintenancePage = maintenanceBanks,
            releaseKey = releaseKeys,
        )
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun readBankList(parser: XmlPullParser, eventTagName: String): List<Bank> {
        // Collects each BANK child of the given counter element, in order. The caller passes the
        // tag it matched so that require checks that same tag.
        val bankList: MutableList<Bank> = mutableListOf()
        parser.require(XmlPullParser.START_TAG, ns, eventTagName)

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "BANK" -> {
                    bankList.add(readBank(parser))
                }

                else -> {
                    skip(parser, parser.name)
                }
            }
        }
        return bankList

    }

    /**
     * MachineSettings = BANK,SWITCH,SLIDER,COMBOBOX as Children
     */

    @Throws(IOException::class, XmlPullParserException::class)
    private fun readMachineSettings(parser: XmlPullParser): MachineSettings {

        // Reads the two machine-level attributes, then the settings controls. Sliders, switches
        // and comboboxes are added in document order, and a BANK replaces setting, so the last
        // BANK wins.
        val machineSettings = MachineSettings()
        parser.require(XmlPullParser.START_TAG, ns, "MACHINESETTINGS")
        // reading MACHINESETTING
        val attributeCount: Int = parser.attributeCount
        for (index in 0 until attributeCount) {
            // This when has no else branch, so unknown attributes are ignored without even the
            // optional debug log.
            when (val attributeName: String? = parser.getAttributeName(index)) {
                "Productprogramming" -> {
                    // A missing attribute leaves the MachineSettings default in place. A present
                    // one is converted, so a non-numeric slot count throws NumberFormatException.
                    parser.getAttributeValue(ns, attributeName)?.let {
                        machineSettings.isProductProgramming = it.toBoolean()
                    }
                }

                "NumberOfSlotsForProductProgramming" -> {
                    parser.getAttributeValue(ns, attributeName)?.let {
                        machineSettings.numberOfSlotsForProductProgramming = it.toInt()
                    }
                }
            }
        }

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                                    continue
            }

            when (parser.name) {
                "BANK" -> machineSettings.setting = readBank(parser)
                "SLIDER" -> machineSettings.addSettings(readSlider(parser))
                "SWITCH" -> machineSettings.addSettings(readSwitch(parser))
                "COMBOBOX" -> machineSettings.addSettings(readComboBox(parser))
                else -> {
                    skip(parser, parser.name)
                }
            }

        }
        return machineSettings
    }

    /**
     * Reads every sub-xmlTag of a combobox, expects the next resulting event to be END_TAG.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun readComboBox(parser: XmlPullParser): SettingElement {
        // A combobox needs all six attributes, checked before its ITEM children are read. Its
        // options are the ITEMs in document order.
        parser.require(XmlPullParser.START_TAG, ns, "COMBOBOX");
        var name: String? = null
        var position: Int? = null
        var text: String? = null
        var pArgument: String? = null
        var default: String? = null
        var read: String? = null
        val attributeCount: Int = parser.attributeCount
        for (index: Int in 0 until attributeCount) {
            when (val attributeName: String? = parser.getAttributeName(index)) {
                "Default" -> {
                    default = parser.getAttributeValue(ns, attributeName)
                }

                "P_Argument" -> {
                    pArgument = parser.getAttributeValue(ns, attributeName)
                }

                "Name" -> {
                    name = parser.getAttributeValue(ns, attributeName)
                }

                "Pos" -> {
                    position = parser.getAttributeValue(ns, attributeName).toInt()
                }


                "Text" -> {
                    text = parser.getAttributeValue(ns, attributeName)
                }

                "Read" -> {
                    read = parser.getAttributeValue(ns, attributeName)
                }

                else -> {
                    if (SHOW_SKIPPED) {
                        Logger.debug(TAG, "${parser.getAttributeName(index)} skipped because it wasn't recognized")
                    }
                }
            }
        }
        // The check runs before the children are read, so a failing combobox throws while still on
        // its start tag.
        if (
            default == null ||
            pArgument == null ||
            name == null ||
            position == null ||
            text == null ||
            read == null
        ) {
            throw XmlPullParserException("null value found")
        }
        // Each ITEM goes through readItemNew, which needs Name, Text and Value. Other children are
        // skipped.
        var items = mutableListOf<Item>()
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "ITEM" -> {
                    items.add(readItemNew(parser))
                }

                else -> {
                    skip(parser, parser.name)
                }
            }
        }
        return SettingCombobox(name = name, position = position, textKey = text, storageKey = pArgument, defaultValue = default, options = Items(items));
    }


    /**
     * Reads every sub-xmlTag of a slider, expects the next resulting event to be END_TAG.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun readSlider(parser: XmlPullParser): SettingElement {
        // A slider has two forms. An ItemSlider takes its options from ITEM children, and any
        // other SliderType, including a missing one, is treated as a numeric range that needs Min,
        // Max, a positive Step and Default.
        parser.require(XmlPullParser.START_TAG, ns, "SLIDER");
        var name: String? = null
        var position: Int? = null
        var text: String? = null
        var textUnit: String? = null
        var pArgument: String? = null
        var default: String? = null
        var sliderType: SliderType? = null
        var min: Int? = null
        var max: Int? = null
        var step: Int? = null
        val attributeCount: Int = parser.attributeCount
        for (index: Int in 0 until attributeCount) {
            when (val attributeName: String? = parser.getAttributeName(index)) {
                "SliderType" -> {
                    val sliderTypeString = parser.getAttributeValue(ns, attributeName)
                    // valueOf throws IllegalArgumentException for a name that is not a SliderType
                    // constant. That aborts the document.
                    sliderType = SliderType.valueOf(sliderTypeString)
                }

                "Min" -> {
                    min = parser.getAttributeValue(ns, attributeName).toInt()
                }

                "Max" -> {
                    max = parser.getAttributeValue(ns, attributeName).toInt()
                }

                "Step" -> {
                    step = parser.getAttributeValue(ns, attributeName).toInt()
                }

                "Default" -> {
                    default = parser.getAttributeValue(ns, attributeName)
                }

                "P_Argument" -> {
                    pArgument = parser.getAttributeValue(ns, attributeName)
                }

                "TextUnit" -> {
                    textUnit = parser.getAttributeValue(ns, attributeName)
                }

                "Name" -> {
                    name = parser.getAttributeValue(ns, attributeName)
                }

                "Pos" -> {
                    position = parser.getAttributeValue(ns, attributeName).toInt()
                }


                "Text" -> {
                    text = parser.getAttributeValue(ns, attributeName)
                }

                else -> {
                    if (SHOW_SKIPPED) {
                        Logger.debug(TAG, "${parser.getAttributeName(index)} skipped because it wasn't recognized")
                    }
                }
            }
        }

        var valueRange: ValueRange? = null

        // On the item path, Default is checked before the children are read, and the name fields
        // are checked after them. The loop stops on the slider's end tag, so this branch returns
        // without calling nextTag.
        if (sliderType == SliderType.ItemSlider) {
            if (default == null) {
                throw XmlPullParserException("null value found")
            }
            var items = mutableListOf<Item>()
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG) continue
                when (parser.name) {
                    "ITEM" -> {
                        items.add(readItemNew(parser))
                    }

                    else -> {
                        skip(parser, parser.name)
                    }
                }
            }
            if (name == null || text == null || pArgument == null || position == null) {
                throw XmlPullParserException("null value found")
            }
            // Item sliders get min and max fixed at 0 and no unit text. Step falls back to 1 when
            // it is absent.
            return SettingSlider(name = name, position = position, textKey = text, storageKey = pArgument, defaultValue = default, min = 0, max = 0, step = step ?: 1, options = Items(items.toList()), unitTextKey = null);

        } else {
            // Numeric sliders must state both bounds, even when a valid range could otherwise be
            // built.
            if (min == null || max == null) {
                throw XmlPullParserException("null value found")
            }

            // without a positive step and a default there is no valid range
            valueRange = if (step != null && step > 0 && default != null) {
                ValueRange(
                    min = min, max = max, defaultValue = default, step = step
                )
            } else {
                null
            }
        }


        // A numeric slider must be childless, because nextTag moves straight to its end tag.
        parser.nextTag()

        // A null valueRange fails here, so a numeric slider with Step="0", a negative Step, a
        // missing Step or a missing Default throws. For example, Min=0, Max=10, Step=0 is
        // rejected.
        if (name == null || text == null || pArgument == null || valueRange == null || default == null || position == null) {
            throw XmlPullParserException("null value found")
        }

        return SettingSlider(
            name = name,
            position = position,
            textKey = text,
            storageKey = pArgument,
            defaultValue = default,
            min = min,
            max = max,
            step = step ?: 1,
            unitTextKey = textUnit,
        );
    }

    /**
     * Reads every sub-xmlTag of a switchtype, expects the next resulting event to be END_TAG.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun readSwitch(parser: XmlPullParser): SettingElement {
        // A switch needs all five attributes, checked before its ITEM children. Its options are
        // those ITEMs in document order.
        parser.require(XmlPullParser.START_TAG, ns, "SWITCH");
        var name: String? = null
        var position: Int? = null
        var text: String? = null
        var pArgument: String? = null
        var default: String? = null
        val attributeCount: Int = parser.attributeCount
        for (index: Int in 0 until attributeCount) {
            when (val attributeName: String? = parser.getAttributeName(index)) {
                "Default" -> {
                    default = parser.getAttributeValue(ns, attributeName)
                }

                "P_Argument" -> {
                    pArgument = parser.getAttributeValue(ns, attributeName)

                }

                "Name" -> {
                    name = parser.getAttributeValue(ns, attributeName)
                }

                "Pos" -> {
                    position = parser.getAttributeValue(ns, attributeName).toInt()
                }


                "Text" -> {
                    text = parser.getAttributeValue(ns, attributeName)
                }

                else -> {
                    if (SHOW_SKIPPED) {
                        Logger.debug(TAG, "${parser.getAttributeName(index)} skipped because it wasn't recognized")
                    }
                }
            }
        }
        // All five attributes are required, so a missing Pos or P_Argument fails the whole
        // document.
        if (
            default == null ||
            text == null ||
            name == null ||
            pArgument == null ||
            position == null
        ) {
            throw XmlPullParserException("null value found")
        }
        var items = mutableListOf<Item>()
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "ITEM" -> {
                    items.add(readItemNew(parser))
                }

                else -> {
                    skip(parser, parser.name)
                }
            }
        }
        return SettingSwitch(name = name, position = position, textKey = text, storageKey = pArgument, defaultValue = default, options = Items(items));
    }

    /**
     * Reads an ITEM of a setting, expects the next resulting event to be END_TAG.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun readItemNew(parser: XmlPullParser): Item {
        // Reads an ITEM that has no children. Name, Text and Value are all required, and the
        // values are kept as the raw attribute text.
        parser.require(XmlPullParser.START_TAG, ns, "ITEM")
        var name: String? = null
        var text: String? = null
        var value: String? = null
        val attributeCount: Int = parser.attributeCount

        for (index: Int in 0 until attributeCount) {
            when (val attributeName: String? = parser.getAttributeName(index)) {
                "Name" -> {
                    name = parser.getAttributeValue(ns, attributeName)
                }

                "Text" -> {
                    text = parser.getAttributeValue(ns, attributeName)
                }

                "Value" -> {
                    value = parser.getAttributeValue(ns, attributeName)
                }

                else -> {
                    if (SHOW_SKIPPED) {
                        Logger.debug(TAG, "${parser.getAttributeName(index)} skipped because it wasn't recognized")
                    }
                }
            }
        }


        // nextTag moves to the ITEM's end tag and would throw if the ITEM had a child element.
        parser.nextTag()

        if(
            name == null || text  == null || value == null
        ) {
            throw XmlPullParserException("null value found")
        }

        return Item(
            name = name,
            textKey = text,
            value = value,
        )
    }

    /**
     * Reads an ITEM of a product argument, expects the next resulting event to be END_TAG.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun readItem(parser: XmlPullParser): Item {
        // Reads a product argument's ITEM exactly like readItemNew: the same three required
        // attributes, and the same expectation that the element has no children.
        parser.require(XmlPullParser.START_TAG, ns, "ITEM")
        var name: String? = null
        var text: String? = null
        var value: String? = null
        val attributeCount: Int = parser.attributeCount

        for (index: Int in 0 until attributeCount) {
            when (val attributeName: String? = parser.getAttributeName(index)) {
                "Name" -> {
                    name = parser.getAttributeValue(ns, attributeName)
                }

                "Text" -> {
                    text = parser.getAttributeValue(ns, attributeName)
                }

                "Value" -> {
                    value = parser.getAttributeValue(ns, attributeName)
                }

                else -> {
                    if (SHOW_SKIPPED) {
                        Logger.debug(TAG, "${parser.getAttributeName(index)} skipped because it wasn't recognized")
                    }
                }
            }
        }


        parser.nextTag()

        if(
            name == null ||
            text  == null ||
            value == null
        ) {
            throw XmlPullParserException("null value found")
        }

        return Item(
            name = name,
            textKey = text,
            value = value,
        )
    }

    /**
     * Reads a product argument with a list of ITEMs, expects the next resulting event to be END_TAG.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun readItemArgument(parser: XmlPullParser, nameParent: String): ProductArgument {
        // Builds a list-based product argument. Default, Argument and Text are required, while the
        // progress and picture fields are optional.
        parser.require(XmlPullParser.START_TAG, ns, nameParent)

        var default: String? = null
        var order: String? = null
        var text: String? = null
        var pictureProgressTo: Int? = null
        var pictureProgressFrom: Int? = null
        var progressAdjust: String? = null
        var adjust: Boolean? = null
        val attributeCount: Int = parser.attributeCount

        for (index: Int in 0 until attributeCount) {
            when (val attributeName: String? = parser.getAttributeName(index)) {
                "Default" -> {
                    default = parser.getAttributeValue(ns, attributeName)
                }

                "Argument" -> {
                    order = parser.getAttributeValue(ns, attributeName)
                }

                "Text" -> {
                    text = parser.getAttributeValue(ns, attributeName)
                }

                "ProgressAdjust" -> {
                    progressAdjust = parser.getAttributeValue(ns, attributeName)
                }

                "PictureProgressFrom" -> {
                    pictureProgressFrom = parser.getAttributeValue(ns, attributeName).toInt()
                }

                "PictureProgressTo" -> {
                    pictureProgressTo = parser.getAttributeValue(ns, attributeName).toInt()
                }

                PModeAdjust -> {
                    adjust = parser.getAttributeValue(ns, attributeName).toBoolean()
                }

                else -> {
                    if (SHOW_SKIPPED) {
                        Logger.debug(TAG, "${parser.getAttributeName(index)} in $nameParent skipped because it wasn't recognized")
                    }
                }
            }
        }

        // These are checked before the ITEM children are read, so a missing value throws while the
        // parser is still on the argument's start tag.
        if (
            default == null ||
            order == null ||
            text == null
        ) {
            throw XmlPullParserException("null value found")
        }

        val items = mutableListOf<Item>()
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "ITEM" -> {
                    items.add(readItem(parser))
                }

                else -> {
                    skip(parser, parser.name)
                }
            }
        }

        // Unlike readArgument, the Default value is stored as written, with no decimal-to-hex
        // conversion. tacho and unit text are always null for list arguments.
        return ProductArgument(
            options = ValueItems(
                defaultValue = default,
                items = Items(items.toList())),
            argument = order,
            textKey = text,
            progressAdjust = progressAdjust,
            pmodeAdjust = adjust,
            picture = if (pictureProgressFrom != null && pictureProgressTo != null) Picture(
                progressFrom = pictureProgressFrom,
                progressTo = pictureProgressTo
            ) else null,
            tacho = null,
            unitTextKey = null,
        )
    }

    /**
     * Reads every sub-xmlTag of a process, expects the next resulting event to be END_TAG.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun readProcess(parser: XmlPullParser): allatro.src.shared_model.Process {
        // Reads the process attributes first and then its STEP children, appended in document
        // order. Type must name a ProcessType constant, and Progress and Title must be present.
        parser.require(XmlPullParser.START_TAG, ns, "PROCESS")

        var progress: Boolean? = null
        var title: String? = null
        var pdfButtonText: String? = null
        var pdfUrl: String? = null
        var videoButtonText: String? = null
        var videoUrl: String? = null
        var executeCommand: String? = null
        var type: ProcessType? = null
        var picture: String? = null
        val attributeCount: Int = parser.attributeCount

        for (index: Int in 0 until attributeCount) {
            when (val attributeName: String? = parser.getAttributeName(index)) {
                "Title" -> title = parser.getAttributeValue(ns, attributeName)
                "ExecuteCommand" -> executeCommand = parser.getAttributeValue(ns, attributeName)
                "PDF_Text" -> pdfButtonText = parser.getAttributeValue(ns, attributeName)
                "PDFURL" -> pdfUrl = parser.getAttributeValue(ns, attributeName)
                "Video_Text" -> videoButtonText = parser.getAttributeValue(ns, attributeName)
                "VideoURL" -> videoUrl = parser.getAttributeValue(ns, attributeName)
                "Progress" -> progress = parser.getAttributeValue(ns, attributeName).toBoolean()
                "Picture" -> picture = parser.getAttributeValue(ns, attributeName)
                "Type" -> {
                    try {
                        val typeValue = parser.getAttributeValue(ns, attributeName)
                        type = ProcessType.valueOf(typeValue)
                    } catch (e: Exception) {
                        Logger.debug(TAG, "Processtype not element of enum")
                    }
                }

                else -> {
                    if (SHOW_SKIPPED) {
                        Logger.debug(TAG, "${parser.getAttributeName(index)} skipped because it wasn't recognized")
                    }
                }
            }
        }
        // An unknown Type is only logged above but leaves type null, so such a process fails here
        // as well.
        if (type == null || progress == null || title == null) {
            throw XmlPullParserException("unexpected null value found")
        }

        val process = allatro.src.shared_model.Process(
            type = type,
            isProgress = progress,
            title = title,
            executeCommand = executeCommand,
            pdfText = pdfButtonText,
            pdfURL = pdfUrl,
            videoText = videoButtonText,
            videoURL = videoUrl,
            picture = picture,
        )

        // The process object exists before its steps are read, so addStep grows it while the
        // children are consumed up to the process's end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "STEP" -> {
                    process.addStep(readStep(parser))
                }

                else -> {
                    skip(parser, parser.name)
                }
            }
        }
        return process
    }

    /**
     * Reads every sub-xmlTag of a step, expects the next resulting event to be END_TAG.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun readStep(parser: XmlPullParser): Step {
        // Every step attribute is optional and is written straight onto the mutable Step. Picture
        // is lower-cased with Locale.ROOT.
        parser.require(XmlPullParser.START_TAG, ns, "STEP")
        val step = Step()

        val attributeCount: Int = parser.attributeCount

        for (index: Int in 0 until attributeCount) {
            when (val attributeName: String? = parser.getAttributeName(index)) {
                "Name" -> step.name = parser.getAttributeValue(ns, attributeName)
                "Text" -> step.text  = parser.getAttributeValue(ns, attributeName)
                "Picture" -> step.picture = parser.getAttributeValue(ns, attributeName).lowercase(Locale.ROOT)
                "Value" -> step.value  = parser.getAttributeValue(ns, attributeName)
                "AcceptCommand" -> step.acceptCommand = parser.getAttributeValue(ns, attributeName)
                else -> {
                    if (SHOW_SKIPPED) {
                        Logger.debug(TAG, "${parser.getAttributeName(index)} skipped because it wasn't recognized")
                    }
                }
            }
        }
        // STEP must be childless, because nextTag moves straight to its end tag.
        parser.nextTag()

        return step
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun skip(parser: XmlPullParser, name: String) {
        if (SHOW_SKIPPED) {
            Logger.debug(TAG, "Group $name skipped because it wasn't recognized")
        }
        // check throws IllegalStateException unless the parser is on a start tag, so skip must be
        // called at the element to discard.
        check(parser.eventType == XmlPullParser.START_TAG)
        var depth: Int = 1
        // depth counts open elements. For <A><B/><C>t</C></A>, depth goes 1, then 2 and 1 for B,
        // then 2 and 1 for C, and 0 at A's end. The loop stops on A's end tag, as the callers'
        // loops expect.
        while (depth != 0) {
            when (parser.next()) {
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.START_TAG -> depth++
            }
        }

    }

    /**
     * Both attributes are optional. skipLeavePmodeStep stays null when it is absent, which keeps
     * absence apart from false.
     */
    private fun readWiFiOnboarding(parser: XmlPullParser): WifiCMTypeInfo {
        parser.require(XmlPullParser.START_TAG, ns, "WIFIONBOARDING")
        var skipLeavePmodeStep: Boolean? = null
        var firstConnectText: String? = null
        val attributeCount = parser.attributeCount
        for (index in 0 until attributeCount) {
            val attributeName = parser.getAttributeName(index)
            when (attributeName) {
                "SkipLeavePmodeStep" -> {
                    // toBoolean counts only "true" in any letter case. Any other present value
                    // gives false.
                    skipLeavePmodeStep = parser.getAttributeValue(ns, attributeName)?.toBoolean()
                }

                "FirstConnectText" -> {
                    firstConnectText = parser.getAttributeValue(ns, attributeName)
                }

                else -> {
                    if (SHOW_SKIPPED) {
                        Logger.debug(TAG, "${parser.getAttributeName(index)} skipped because it wasn't recognized")
                    }
                }
            }
        }
        // WIFIONBOARDING must be childless, because nextTag moves straight to its end tag.
        parser.nextTag()

        return WifiCMTypeInfo(
            firstConnectText = firstConnectText,
            skipLeavePmodeStep = skipLeavePmodeStep)

    }

}
