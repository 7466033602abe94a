/*
 * Contract shared by settings menu entries: an ini file code and link id.
 */
package ch.zenrizo.joe.model.menu;

public interface SettingsMenuItem {

    String getIniFileCode();

    int getInternalLinkId();
}
