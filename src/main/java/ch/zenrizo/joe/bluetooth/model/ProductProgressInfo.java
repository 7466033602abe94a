/*
 * Tracks the progress of a product being prepared. Heating, waiting, finished and milk-foam pause
 * adjustment act as mutually exclusive phases: each phase setter stores its own value and clears
 * the other three. The timer flags, the view-update flag, the water-cancel flag and the state code
 * are independent and change only through their own setters or reset. isWaterState classifies the
 * current state code, and reset returns the whole object to its initial values.
 */
package ch.zenrizo.joe.bluetooth.model;

public class ProductProgressInfo {
    private boolean timerRunning = false;
    private boolean heatingTimerStarted = false;
    private boolean heating = false;
    private boolean waiting = false;
    private boolean finished = false;
    private boolean onlyViewUpdate = false;
    private String currentState = "";
    private boolean isWaterCancelable = false;
    private boolean milkFoamPauseAdjustmentActive = false;

    public boolean isHeating() {
        return heating;
    }

    /**
     * Clears the other three phases whatever the argument is, so setHeating(false) leaves every
     * phase flag false.
     */
    public void setHeating(boolean heating) {
        this.heating = heating;
        waiting = false;
        finished = false;
        milkFoamPauseAdjustmentActive = false;
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
        heating = false;
        finished = false;
        milkFoamPauseAdjustmentActive = false;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
        heating = false;
        waiting = false;
        milkFoamPauseAdjustmentActive = false;
    }

    public boolean isOnlyViewUpdate() {
        return onlyViewUpdate;
    }

    public void setOnlyViewUpdate(boolean onlyViewUpdate) {
        this.onlyViewUpdate = onlyViewUpdate;
    }

    public String getCurrentState() {
        return currentState;
    }

    /**
     * Null is accepted here, but isWaterState then throws a NullPointerException because it calls
     * matches on the value.
     */
    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public boolean isWaterCancelable() {
        return isWaterCancelable;
    }

    public void setWaterCancelable(boolean waterCancelable) {
        isWaterCancelable = waterCancelable;
    }

    public boolean isHeatingTimerStarted() {
        return heatingTimerStarted;
    }

    public void setHeatingTimerStarted(boolean heatingTimerStarted) {
        this.heatingTimerStarted = heatingTimerStarted;
    }

    public boolean isTimerRunning() {
        return timerRunning;
    }

    public void setTimerRunning(boolean timerRunning) {
        this.timerRunning = timerRunning;
    }

    /**
     * String.matches must match the whole string, so a state of "41" counts as a water state but
     * "410" or "141" does not.
     */
    public boolean isWaterState() {
        // Matches the states 41, 3C and 37, and also an empty state
        if (currentState.matches("41|3C|37|")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isMilkFoamPauseAdjustmentActive() {
        return milkFoamPauseAdjustmentActive;
    }

    public void setMilkFoamPauseAdjustmentActive(boolean milkFoamPauseAdjustmentActive) {
        this.milkFoamPauseAdjustmentActive = milkFoamPauseAdjustmentActive;
        finished = false;
        heating = false;
        waiting = false;
    }

    /**
     * Puts every field back to its declared initial value, so the object can be reused for the
     * next product without being recreated.
     */
    public void reset() {
        timerRunning = false;
        heatingTimerStarted = false;
        heating = false;
        waiting = false;
        finished = false;
        onlyViewUpdate = false;
        currentState = "";
        isWaterCancelable = false;
        milkFoamPauseAdjustmentActive = false;
    }
}
