/*
 * Models one connected coffee machine: its products, alerts, maintenance processes and
 * instructions, settings, statistics emitters and the Mutex used to wrap BLE commands. Article
 * number, production date and machine number are read from the BlueFrog passed to the constructor,
 * and a few setters write flags straight through to it. Product lists are reordered in place by
 * idle or rondel position, and setProductList merges incoming products into the already known ones
 * instead of replacing the list. Getters hand out the live lists, so callers that change them
 * change this machine's state.
 */
package ch.zenrizo.joe.model;

import ch.zenrizo.joe.bluetooth.model.BlueFrog;
import ch.zenrizo.joe.bluetooth.model.StatisticStateEmit;
import ch.zenrizo.joe.model.product.Item;
import ch.zenrizo.joe.model.product.ItemArgument;
import ch.zenrizo.joe.model.product.Product;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CoffeeMachine {

    /**
     * Defaults to "Test", and customName defaults to empty; neither is derived from the BlueFrog.
     */
    private String name = "Test";
    private String customName = "";
    private String pin = "";

    private MachineSettings machineSettings;

    private int type = 1;
    private String version = "";

    /**
     * Acts as the catalogue of known product codes: restoreProductList keeps only incoming
     * products whose code already appears here, so products must be added before a list is
     * restored.
     */
    private List<Product> productList = new ArrayList<>();
    private List<Product> currentlyUnavailableProductsList = new ArrayList<>();
    private List<StateArgument> progressStateList = new ArrayList<>();
    private List<Alert> alertList = new ArrayList<>();
    private List<Process> processList = new ArrayList<>();
    private List<MaintenanceInstruction> maintenanceInstructionList = new ArrayList<>();
    private List<MaintenanceAlert> predictiveMaintenanceAlertList = new ArrayList<>();
    private List<MaintenanceAlert> maintenanceLifetimeAlertList = new ArrayList<>();
    private Statistic statistic;
    /**
     * Each machine starts with its own Mutex built by getDefaultMutex, holding one lock and one
     * unlock command.
     */
    private Mutex mutex = Mutex.getDefaultMutex();
    private Link manual;
    private String modelName;
    private CoffeeMachine factorySettings;
    private StatisticStateEmit productStatisticStateEmit, dailyProductStatisticStateEmit;
    private StatisticStateEmit maintenanceStatisticCounterStateEmit, maintenanceStatisticStatusStateEmit;
    /**
     * Required: the constructor does not check it, and getUniqueName, getArticleNumber and the
     * milk, incasso and BLE-only setters all call it directly, so a null value fails there.
     */
    private BlueFrog blueFrog;
    private Product productToRead;
    private boolean maintenancePModeReadFinished;
    private XmlInfo xmlInfo;

    public CoffeeMachine(BlueFrog blueFrog) {
        this.maintenancePModeReadFinished = false;
        this.blueFrog = blueFrog;
    }

    public void orderTheProductsWithIdlePos() {
        // Sorts productList in place by ascending idle position; Collections.sort is stable, so
        // products with equal positions keep their previous relative order, and holders of the
        // list from getProductList see the new order.
        Collections.sort(productList, new Comparator<Product>() {
            @Override
            public int compare(Product p1, Product p2) {
                return p1.getPosIdle() < p2.getPosIdle() ? -1 : (p1.getPosIdle() > p2.getPosIdle() ? 1 : 0);
            }
        });
    }

    public void orderTheProductsWithRondelPos() {
        // Same in-place stable sort, by ascending rondel position; calling one ordering after the
        // other leaves the list in the last one's order.
        Collections.sort(productList, new Comparator<Product>() {
            @Override
            public int compare(Product p1, Product p2) {
                return p1.getPosRondel() < p2.getPosRondel() ? -1 : (p1.getPosRondel() > p2.getPosRondel() ? 1 : 0);
            }
        });
    }

    public String getUniqueName() {
        // Concatenates the production date as yyyyMMdd with the machine number, giving eight date
        // digits followed directly by the number with no separator.
        String strDate = dateToString(blueFrog.getMachineProductionDate());
        return strDate + blueFrog.getMachineNumber();
    }

    public String buildMachineFileName() {
        // Uses the unique name plus a .json suffix, so two machines with the same production date
        // and machine number map to the same file name.
        return getUniqueName() + ".json";
    }

    private String dateToString(Date date) {
        String pattern = "yyyyMMdd";
        // Locale.ROOT keeps the digits independent of the device locale; a new formatter per call
        // avoids sharing a SimpleDateFormat's mutable state between callers.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ROOT);
        return simpleDateFormat.format(date);
    }

    public String getMachineUnits() {
        // Looks for the setting argument "08" (matched case-insensitively) and returns the text of
        // the item whose value equals that argument's default value. It returns an empty string
        // when settings are null, no argument is "08", or no item matches; with several "08"
        // arguments, the first one with a matching item wins.
        MachineSettings settings = getMachineSettings();
        if (settings != null) {
            for (ItemArgument itemArgument : settings.getSettings()) {
                if (!itemArgument.getArgument().equalsIgnoreCase("08")) {
                    continue;
                }

                for (Item item : itemArgument.getItems()) {
                    if (item.getValue().equalsIgnoreCase(itemArgument.getDefaultValue())) {
                        return item.getText();
                    }
                }
            }
        }

        return "";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public MachineSettings getMachineSettings() {
        return machineSettings;
    }

    public void setMachineSettings(MachineSettings machineSettings) {
        this.machineSettings = machineSettings;
    }

    public List<StateArgument> getProgressStateList() {
        return progressStateList;
    }

    public void setProgressStateList(List<StateArgument> progressStateList) {
        this.progressStateList = progressStateList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        // Does not store the given list: it delegates to restoreProductList, which builds a new
        // list from the products already held.
        restoreProductList(productList);
    }

    // Keeps only products already known by code, each copied and restored from the given one.
    private void restoreProductList(List<Product> productList) {
        // For each incoming product, the first current product with the same code is copied with
        // the Product copy constructor and then restored from the incoming one. Unknown incoming
        // codes are dropped, known products absent from the input are dropped too, and the result
        // follows the input's order. Example: current [A, B] and input [B, C] give [copy of B
        // restored from input B]. With an empty current list the result is always empty.
        List<Product> restoredList = new ArrayList<>();
        for (Product product : productList ) {
            Product existingProduct = null;
            for (Product currentProduct : this.productList) {
                if (currentProduct.getCode().equals(product.getCode())) {
                    existingProduct = currentProduct;
                    break;
                } 
            }
            
            if (existingProduct != null) {
                Product restoredProduct = new Product(existingProduct);
                restoredProduct.restore(product);
                restoredList.add(restoredProduct);
            }
        }
        
        // Replaced only after the loop, so the lookup above searches the old list throughout.
        this.productList = restoredList;
    }
    /**
     * Linear search returning the first product whose code equals the argument, or null when none
     * does.
     */
    public Product getProductWithCode(String code) {
        for (Product product : productList) {
            if (product.getCode().equals(code)) {
                return product;
            }
        }
        return null;
    }

    /**
     * Returned and stored by reference, like the other list accessors here, unlike setProductList.
     */
    public List<Product> getCurrentlyUnavailableProductsList() {
        return currentlyUnavailableProductsList;
    }

    public void setCurrentlyUnavailableProductsList(List<Product> currentlyUnavailableProductsList) {
        this.currentlyUnavailableProductsList = currentlyUnavailableProductsList;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public int getArticleNumber() {
        return blueFrog.getArticleNumber();
    }

    public void addProduct(Product product) {
        productList.add(product);
    }

    public List<Alert> getAlertList() {
        return alertList;
    }

    public void setAlertList(List<Alert> alertList) {
        this.alertList = alertList;
    }

    /**
     * Appends without checking for duplicates; the same holds for addProduct, addProcess and the
     * maintenance add methods.
     */
    public void addAlert(Alert alert) {
        alertList.add(alert);
    }

    public Statistic getStatistic() {
        return statistic;
    }

    public void setStatistic(Statistic statistic) {
        this.statistic = statistic;
    }

    public Mutex getMutex() {
        return mutex;
    }

    public void setMutex(Mutex mutex) {
        this.mutex = mutex;
    }

    public List<Process> getProcessList() {
        return processList;
    }

    public void setProcessList(List<Process> processList) {
        this.processList = processList;
    }

    public void addProcess(Process process) {
        this.processList.add(process);
    }

    public List<MaintenanceInstruction> getMaintenanceInstructionList() {
        return maintenanceInstructionList;
    }

    public void setMaintenanceInstructionList(List<MaintenanceInstruction> maintenanceInstructionList) {
        this.maintenanceInstructionList = maintenanceInstructionList;
    }

    public void addMaintenanceInstruction(MaintenanceInstruction maintenanceInstruction) {
        this.maintenanceInstructionList.add(maintenanceInstruction);
    }

    /**
     * Predictive and lifetime maintenance alerts live in two separate lists of the same element
     * type; nothing here moves an alert between them.
     */
    public List<MaintenanceAlert> getPredictiveMaintenanceAlertList() {
        return predictiveMaintenanceAlertList;
    }

    public void setPredictiveMaintenanceAlertList(List<MaintenanceAlert> maintenanceAlertList) {
        this.predictiveMaintenanceAlertList = maintenanceAlertList;
    }

    public void addPredictiveMaintenanceAlert(MaintenanceAlert maintenanceAlert) {
        this.predictiveMaintenanceAlertList.add(maintenanceAlert);
    }

    public List<MaintenanceAlert> getMaintenanceLifetimeAlertList() {
        return maintenanceLifetimeAlertList;
    }

    public void setMaintenanceLifetimeAlertList(List<MaintenanceAlert> maintenanceAlertList) {
        this.maintenanceLifetimeAlertList = maintenanceAlertList;
    }

    public void addMaintenanceLifetimeAlert(MaintenanceAlert maintenanceAlert) {
        this.maintenanceLifetimeAlertList.add(maintenanceAlert);
    }

    public Link getManual() {
        return manual;
    }

    public void setManual(Link manual) {
        this.manual = manual;
    }

    public BlueFrog getBlueFrog() { return this.blueFrog; }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public CoffeeMachine getFactorySettings() {
        return factorySettings;
    }

    public void setFactorySettings(CoffeeMachine factorySettings) {
        this.factorySettings = factorySettings;
    }

    public StatisticStateEmit getProductStatisticStateEmit() {
        return productStatisticStateEmit;
    }

    public void setProductStatisticStateEmit(StatisticStateEmit productStatisticStateEmit) {
        this.productStatisticStateEmit = productStatisticStateEmit;
    }

    public StatisticStateEmit getDailyProductStatisticStateEmit() {
        return dailyProductStatisticStateEmit;
    }

    public void setDailyProductStatisticStateEmit(StatisticStateEmit dailyProductStatisticStateEmit) {
        this.dailyProductStatisticStateEmit = dailyProductStatisticStateEmit;
    }

    public StatisticStateEmit getMaintenanceStatisticCounterStateEmit() {
        return maintenanceStatisticCounterStateEmit;
    }

    public void setMaintenanceStatisticCounterStateEmit(StatisticStateEmit maintenanceStatisticCounterStateEmit) {
        this.maintenanceStatisticCounterStateEmit = maintenanceStatisticCounterStateEmit;
    }

    public StatisticStateEmit getMaintenanceStatisticStatusStateEmit() {
        return maintenanceStatisticStatusStateEmit;
    }

    public void setMaintenanceStatisticStatusStateEmit(StatisticStateEmit maintenanceStatisticStatusStateEmit) {
        this.maintenanceStatisticStatusStateEmit = maintenanceStatisticStatusStateEmit;
    }

    public XmlInfo getXmlInfo() {
        return xmlInfo;
    }

    public void setXmlInfo(XmlInfo xmlInfo) {
        this.xmlInfo = xmlInfo;
    }

    /**
     * These three setters keep no state on this object and write straight through to the BlueFrog.
     */
    public void setMilkContainerConnected(boolean isMilkContainerConnected) { blueFrog.setHasMilk(isMilkContainerConnected); }

    public void setIncassoConnected(boolean isIncassoConnected) { blueFrog.setHasIncasso(isIncassoConnected); }

    public void setBleOnlyMode(boolean bleOnlyMode) { blueFrog.setBleOnly(bleOnlyMode); }

    /**
     * Holds a single product reference set and read by callers; this class never assigns it
     * itself.
     */
    public Product getProductToRead() {
        return productToRead;
    }

    public void setProductToRead(Product productToRead) {
        this.productToRead = productToRead;
    }

    /**
     * Separate from the MachineSettings pModeReadFinished flag; setting one does not change the
     * other.
     */
    public boolean isMaintenancePModeReadFinished() {
        return maintenancePModeReadFinished;
    }

    public void setMaintenancePModeReadFinished(boolean maintenancePModeReadFinished) {
        this.maintenancePModeReadFinished = maintenancePModeReadFinished;
    }
}
