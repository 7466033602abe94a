/*
 * Carries one batch of statistic values together with a timestamp and a flag telling whether
 * loading has completed. The date defaults to the moment the object is built, and setValueList
 * replaces the list reference instead of copying its entries.
 */
package ch.zenrizo.joe.bluetooth.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatisticStateEmit {
    private Date date = new Date();
    private boolean loadingFinished = false;
    List<StatisticValue> valueList = new ArrayList<StatisticValue>();

    public List<StatisticValue> getValueList() {
        return valueList;
    }

    public void setValueList(List<StatisticValue> valueList) {
        this.valueList = valueList;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isLoadingFinished() {
        return loadingFinished;
    }

    public void setLoadingFinished(boolean loadingFinished) {
        this.loadingFinished = loadingFinished;
    }
}
