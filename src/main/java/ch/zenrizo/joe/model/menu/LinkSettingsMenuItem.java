/*
 * Settings menu entry that carries only a link id and an ini file code, both set at construction
 * and read back through the SettingsMenuItem getters.
 */
package ch.zenrizo.joe.model.menu;

public class LinkSettingsMenuItem implements SettingsMenuItem {

    private int internalLinkId = -1;
    private String iniFileCode = "";

    public LinkSettingsMenuItem(int internalLinkId, String iniFileCode) {
        this.internalLinkId = internalLinkId;
        this.iniFileCode = iniFileCode;
    }


    @Override
    public String getIniFileCode() {
        return iniFileCode;
    }

    @Override
    public int getInternalLinkId() {
        return internalLinkId;
    }
}
