/*
 * Holds Bank objects grouped by purpose: two single entries, lists for product counters, daily
 * counters and the maintenance page, and a daily-reset string. There is no logic; callers read and
 * replace these fields through the accessors.
 */
package ch.zenrizo.joe.model;

import java.util.ArrayList;
import java.util.List;

public class Statistic {
	private Bank releaseKey;
	private Bank remoteScreen;
	/**
	 * Starts as an empty list, so getProductCounter returns null only if a caller has set null;
	 * maintenancePage works the same way.
	 */
	private List<Bank> productCounter = new ArrayList<Bank>();
	private String dailyReset;
	/**
	 * Unlike the other two lists this one has no initializer and stays null until setDailyCounter
	 * is called.
	 */
	private List<Bank> dailyCounter;
	private List<Bank> maintenancePage = new ArrayList<>();

	public Bank getRemoteScreen() {
		return remoteScreen;
	}

	public void setRemoteScreen(Bank remoteScreen) {
		this.remoteScreen = remoteScreen;
	}

	public List<Bank> getProductCounter() {
		return productCounter;
	}

	public void setProductCounter(List<Bank> productCounter) {
		this.productCounter = productCounter;
	}

	public String getDailyReset() {
		return dailyReset;
	}

	public void setDailyReset(String dailyReset) {
		this.dailyReset = dailyReset;
	}

	public List<Bank> getDailyCounter() {
		return dailyCounter;
	}

	public void setDailyCounter(List<Bank> dailyCounter) {
		this.dailyCounter = dailyCounter;
	}

	public List<Bank> getMaintenancePage() {
		return maintenancePage;
	}

	public void setMaintenancePage(List<Bank> maintenancePage) {
		this.maintenancePage = maintenancePage;
	}

	public Bank getReleaseKey() {
		return releaseKey;
	}

	public void setReleaseKey(Bank releaseKey) {
		this.releaseKey = releaseKey;
	}
}
