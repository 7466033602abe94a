/*
 * Settings menu entry with an on/off state that picks which of two stored ini values to report.
 * The id and code are set at construction. The two state values and the starting state are
 * optional. getIniFileCodeValue reads the current state on each call, so setToggleState changes
 * what it returns next.
 */
package ch.zenrizo.joe.model.menu;

public class SwitchSettingsMenuItem implements SettingsMenuItem {


    private int internalLinkId = -1;
    private String iniFileCode = "";
    private String iniFileCodeValueStateTrue = "";
    private String iniFileCodeValueStateFalse = "";
    private boolean toggleState = false;



    /**
     * Both state values stay empty here and in the constructor that takes only a state. They have
     * no setter, so getIniFileCodeValue returns an empty string for such items.
     */
    public SwitchSettingsMenuItem(int internalLinkId, String iniFileCode) {
        this.internalLinkId = internalLinkId;
        this.iniFileCode = iniFileCode;
    }

    public SwitchSettingsMenuItem(int internalLinkId, String iniFileCode, String iniFileCodeValueStateTrue, String iniFileCodeValueStateFalse) {
        this.internalLinkId = internalLinkId;
        this.iniFileCode = iniFileCode;
        this.iniFileCodeValueStateTrue = iniFileCodeValueStateTrue;
        this.iniFileCodeValueStateFalse = iniFileCodeValueStateFalse;
    }

    public SwitchSettingsMenuItem(int internalLinkId, String iniFileCode, String iniFileCodeValueStateTrue, String iniFileCodeValueStateFalse, boolean toggleState) {
        this.internalLinkId = internalLinkId;
        this.iniFileCode = iniFileCode;
        this.iniFileCodeValueStateTrue = iniFileCodeValueStateTrue;
        this.iniFileCodeValueStateFalse = iniFileCodeValueStateFalse;
        this.toggleState = toggleState;
    }

    public SwitchSettingsMenuItem(int internalLinkId, String iniFileCode, boolean toggleState) {
        this.internalLinkId = internalLinkId;
        this.iniFileCode = iniFileCode;
        this.toggleState = toggleState;
    }


    @Override
    public String getIniFileCode() {
        return iniFileCode;
    }

    @Override
    public int getInternalLinkId() {
        return internalLinkId;
    }

    /**
     * Example: built with values "1" and "0" and state true, this returns "1"; after
     * setToggleState(false) it returns "0".
     */
    public String getIniFileCodeValue() {
        if (toggleState) {
            return iniFileCodeValueStateTrue;
        } else {
            return iniFileCodeValueStateFalse;
        }
    }

    public boolean isToggleState() {
        return toggleState;
    }

    public void setToggleState(boolean toggleState) {
        this.toggleState = toggleState;
    }
}
