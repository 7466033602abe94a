/*
 * Keeps the saved StatisticMachineSave entries; savePut replaces any entries for the same machine
 * unique id.
 */
package ch.zenrizo.joe.model.json;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class StatisticsJsonSave {
    private List<StatisticMachineSave> statisticsJsonSaveList = new ArrayList<>();

    public StatisticsJsonSave() {

    }

    public List<StatisticMachineSave> getStatisticsJsonSaveList() {
        return statisticsJsonSaveList;
    }

    public void setStatisticsJsonSaveList(List<StatisticMachineSave> statisticsJsonSaveList) {
        this.statisticsJsonSaveList = statisticsJsonSaveList;
    }

    /**
     * Removes every entry whose machineUniqueId equals the new one, then appends the new entry, so
     * an updated machine moves to the end: entries for machines a, b, a become b followed by the
     * new a. Removal goes through the iterator to avoid ConcurrentModificationException. Existing
     * entries must have a non-null id, because equals is called on it.
     */
    public void savePut(StatisticMachineSave statisticMachineSave) {
        ListIterator<StatisticMachineSave> listIterator = statisticsJsonSaveList.listIterator();
        while (listIterator.hasNext()) {
            StatisticMachineSave listEntry = listIterator.next();

            if(listEntry.getMachineUniqueId().equals(statisticMachineSave.getMachineUniqueId())) {
                listIterator.remove();
            }
        }
        statisticsJsonSaveList.add(statisticMachineSave);
    }
}
