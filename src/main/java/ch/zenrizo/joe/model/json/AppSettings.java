/*
 * Holds application settings as plain fields with defaults. They cover display units, a PIN, a
 * wrong-try count with a lock date and lock flag, a preparation-settings switch, an e-mail
 * address, and a countdown length with its on/off flag. Nothing here validates input or applies
 * locking; each setter stores its argument as given.
 */
package ch.zenrizo.joe.model.json;

import java.util.Date;

public class AppSettings {
	/**
	 * ML and OZ are the two unit codes stored in units; OZ_STEP is a separate numeric constant
	 * that this class never reads.
	 */
	public static final String ML = "6";
	public static final double OZ_STEP = 0.5;
	public static final String OZ = "7";
	
	/**
	 * Public as well as exposed through getUnits and setUnits, so it can also be changed directly;
	 * it defaults to ML.
	 */
	public String units = ML;
	
	/**
	 * TEXT and HTML hold dotted key strings rather than format text, and no field of this class
	 * refers to them.
	 */
	public static final String TEXT = "app.settings.menu.statistics.settings.email.format.text";
	public static final String HTML = "app.settings.menu.statistics.settings.email.format.html";
	private String appPin = "";
	private int nrOfWrongTries = 0;
	/**
	 * Null until setDateOfLock is called; locked, nrOfWrongTries and this date are independent
	 * fields and nothing here keeps them in step.
	 */
	private Date dateOfLock;
	private boolean locked = false;
	private boolean allowPreparationSettings = true;
	private String email = "";
	/**
	 * Defaults to 3, with the countdown enabled.
	 */
	private int countDownSeconds = 3;
	private boolean countDownActive = true;
	
	/**
	 * Leaves every field at its declared default.
	 */
	public AppSettings() {

	}

	public String getAppPin() {
		return this.appPin;
	}

	public void setAppPin(String appPin) {
		this.appPin = appPin;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public int getNrOfWrongTries() {
		return nrOfWrongTries;
	}

	public void setNrOfWrongTries(int nrOfWrongTries) {
		this.nrOfWrongTries = nrOfWrongTries;
	}

	public Date getDateOfLock() {
		return dateOfLock;
	}

	public void setDateOfLock(Date dateOfLock) {
		this.dateOfLock = dateOfLock;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public int getCountDownSeconds() {
		return countDownSeconds;
	}

	public void setCountDownSeconds(int countDownSeconds) {
		this.countDownSeconds = countDownSeconds;
	}

	public boolean isCountDownActive() {
		return countDownActive;
	}

	public void setCountDownActive(boolean countDownActive) {
		this.countDownActive = countDownActive;
	}

	public boolean isAllowPreparationSettings() {
		return allowPreparationSettings;
	}

	public void setAllowPreparationSettings(boolean allowPreparationSettings) {
		this.allowPreparationSettings = allowPreparationSettings;
	}
}
