/*
 * Snapshot of one machine's statistics for saving. It holds identity data (unique id, names,
 * serial, article and machine numbers), version strings, a PIN flag, the production date and the
 * save time. It also holds four StatisticValue lists: product, maintenance counter, maintenance
 * status and daily product. The CoffeeMachine constructor fills every field in one pass, taking
 * most identity data from getBlueFrog(). getCounterAndStatusValueList joins the two maintenance
 * lists, and StatisticsJsonSave keys these objects by machineUniqueId.
 */
package ch.zenrizo.joe.model.json;

import ch.zenrizo.joe.bluetooth.model.StatisticValue;
import ch.zenrizo.joe.model.CoffeeMachine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatisticMachineSave {
    private String machineUniqueId = "";
    private String name = "";
    private String customName = "";
    private int serialNr = 0;
    /**
     * Set to the creation time here and again in the machine constructor, where it marks when the
     * snapshot was taken.
     */
    private Date date = new Date();
    /**
     * None of the four lists has an initializer, so after the no-arg constructor all of them are
     * null until set.
     */
    private List<StatisticValue> productStatistic;
    private List<StatisticValue> maintenanceCounterStatistic;
    private List<StatisticValue> maintenanceStatusStatistic;
    private List<StatisticValue> productDailyStatistic;
    private String xmlVersion = "";
    private String machineNr = "";
    private String articleNr = "";
    private String appVersion = "";
    private String smartConnectVersion = "";
    /**
     * Initialized to the current time; the machine constructor overwrites it with the machine's
     * production date.
     */
    private Date producationDate = new Date();
    private boolean pinEnabled = false;

    /**
     * Leaves the strings empty, serialNr at 0, both dates at the current time and all four lists
     * null.
     */
    public StatisticMachineSave() {

    }

    /**
     * coffeeMachine, its getBlueFrog() and its product, maintenance counter and maintenance status
     * emits must be non-null, because each is dereferenced directly. Only the daily product emit
     * may be null. appVersion is stored as passed.
     */
    public StatisticMachineSave(CoffeeMachine coffeeMachine, String appVersion) {
        this.setMachineUniqueId(coffeeMachine.getUniqueName());
        this.setName(coffeeMachine.getName());
        this.setCustomName(coffeeMachine.getCustomName());
        this.setSerialNr(coffeeMachine.getBlueFrog().getSerialNumber());
        this.setDate(new Date());
        // The lists returned by getValueList are stored as received, not copied here.
        this.setProductStatistic(coffeeMachine.getProductStatisticStateEmit().getValueList());
        this.setMaintenanceCounterStatistic(coffeeMachine.getMaintenanceStatisticCounterStateEmit().getValueList());
        this.setMaintenanceStatusStatistic(coffeeMachine.getMaintenanceStatisticStatusStateEmit().getValueList());
        // A missing daily emit yields an empty list instead of null, so productDailyStatistic is
        // non-null after this constructor.
        if (coffeeMachine.getDailyProductStatisticStateEmit() == null) {
            this.setProductDailyStatistic(new ArrayList<>());
        } else {
            this.setProductDailyStatistic(coffeeMachine.getDailyProductStatisticStateEmit().getValueList());
        }

        // Article and machine numbers are stored as decimal strings, so 1234 becomes "1234", while
        // serialNr stays an int.
        this.setArticleNr(String.valueOf(coffeeMachine.getArticleNumber()));
        this.setMachineNr(String.valueOf(coffeeMachine.getBlueFrog().getMachineNumber()));
        this.setSmartConnectVersion(coffeeMachine.getBlueFrog().buildSmartConnectVersionName());
        this.setXmlVersion(coffeeMachine.getBlueFrog().getCoffeeMachineVersionString());
        this.setPinEnabled(coffeeMachine.getBlueFrog().requiresPin());
        // producationDate still holds its initializer's Date at this point, so the condition holds
        // and the production date is always taken from getBlueFrog().
        if(producationDate != null) {
            this.setProducationDate(coffeeMachine.getBlueFrog().getMachineProductionDate());
        }
        this.setAppVersion(appVersion);
    }

    /**
     * Returns a new list with all counter values followed by all status values, so 3 counters and
     * 2 statuses give 5 entries in that order. If either list is null the result is empty, even
     * when the other list has entries.
     */
    public List<StatisticValue> getCounterAndStatusValueList() {
        List<StatisticValue> list = new ArrayList<>();
        if(maintenanceCounterStatistic != null && maintenanceStatusStatistic != null) {
            list.addAll(maintenanceCounterStatistic);
            list.addAll(maintenanceStatusStatistic);
        }
        return list;
    }

    public String getMachineUniqueId() {
        return machineUniqueId;
    }

    public List<StatisticValue> getProductStatistic() {
        return productStatistic;
    }

    public List<StatisticValue> getProductDailyStatistic() {
        return productDailyStatistic;
    }

    public Date getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public int getSerialNr() {
        return serialNr;
    }

    public void setMachineUniqueId(String machineUniqueId) {
        this.machineUniqueId = machineUniqueId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSerialNr(int serialNr) {
        this.serialNr = serialNr;
    }

    public void setDate(Date date) {
        this.date = date;
    }


    public void setProductStatistic(List<StatisticValue> productStatistic) {
        this.productStatistic = productStatistic;
    }

    public void setProductDailyStatistic(List<StatisticValue> productDailyStatistic) {
        this.productDailyStatistic = productDailyStatistic;
    }

    public String getXmlVersion() {
        return xmlVersion;
    }

    public void setXmlVersion(String xmlVersion) {
        this.xmlVersion = xmlVersion;
    }

    public String getMachineNr() {
        return machineNr;
    }

    public void setMachineNr(String machineNr) {
        this.machineNr = machineNr;
    }

    public String getArticleNr() {
        return articleNr;
    }

    public void setArticleNr(String articleNr) {
        this.articleNr = articleNr;
    }

    public String getSmartConnectVersion() {
        return smartConnectVersion;
    }

    public void setSmartConnectVersion(String smartConnectVersion) {
        this.smartConnectVersion = smartConnectVersion;
    }

    public boolean isPinEnabled() {
        return pinEnabled;
    }

    public void setPinEnabled(boolean pinEnabled) {
        this.pinEnabled = pinEnabled;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public Date getProducationDate() {
        return producationDate;
    }

    public void setProducationDate(Date producationDate) {
        this.producationDate = producationDate;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public List<StatisticValue> getMaintenanceCounterStatistic() {
        return maintenanceCounterStatistic;
    }

    /**
     * Writes only maintenanceCounterStatistic despite the parameter name it shares with the status
     * setter below.
     */
    public void setMaintenanceCounterStatistic(List<StatisticValue> maintenanceStatistic) {
        this.maintenanceCounterStatistic = maintenanceStatistic;
    }

    public List<StatisticValue> getMaintenanceStatusStatistic() {
        return maintenanceStatusStatistic;
    }

    public void setMaintenanceStatusStatistic(List<StatisticValue> maintenanceStatistic) {
        this.maintenanceStatusStatistic = maintenanceStatistic;
    }
}
