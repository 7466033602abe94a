/*
 * Holds the machine's setting arguments as ItemArguments, plus a Bank and two flags: product
 * programming, which defaults to true, and whether the P-mode read has finished.
 */
package ch.zenrizo.joe.model;

import ch.zenrizo.joe.model.product.ItemArgument;

import java.util.ArrayList;
import java.util.List;

public class MachineSettings{
    private boolean productProgramming = true;
    private boolean pModeReadFinished = false;
    private Bank setting;
    private List<ItemArgument> settings = new ArrayList<>();

    public Bank getSetting() {
        return setting;
    }

    public void setSetting(Bank setting) {
        this.setting = setting;
    }

    public List<ItemArgument> getSettings() {
        return settings;
    }

    public void setSettings(List<ItemArgument> settings) {
        this.settings = settings;
    }

    public void addSettings(ItemArgument itemArgument) {
        this.settings.add(itemArgument);
    }

    public boolean ispModeReadFinished() {
        return pModeReadFinished;
    }

    public boolean isProductProgramming() {
        return productProgramming;
    }

    public void setProductProgramming(boolean productProgramming) {
        this.productProgramming = productProgramming;
    }
    /**
     * Clearing the flag also clears pModeRead on every ItemArgument in settings, so all must be
     * read again; setting it to true leaves the arguments' own flags as they are.
     */
    public void setpModeReadFinished(boolean pModeReadFinished) {
        this.pModeReadFinished = pModeReadFinished;
        if (!pModeReadFinished) {
            for (ItemArgument itemArgument : settings) {
                itemArgument.setpModeRead(false);
            }
        }
    }
}
