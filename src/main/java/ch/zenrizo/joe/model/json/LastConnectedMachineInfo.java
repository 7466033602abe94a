/*
 * Holds an article number, a production date and a machine number for one machine.
 */
package ch.zenrizo.joe.model.json;

import java.util.Date;

public class LastConnectedMachineInfo {


    private int articleNr;
    private Date productionDate;
    private int machineNr;


    /**
     * Leaves both numbers at 0 and productionDate null.
     */
    public LastConnectedMachineInfo() {

    }
    /**
     * Stores the given Date reference as is, without any checks.
     */
    public LastConnectedMachineInfo(int articleNr, Date productionDate, int machineNr) {
        this.articleNr = articleNr;
        this.productionDate = productionDate;
        this.machineNr = machineNr;
    }

    public int getArticleNr() {
        return articleNr;
    }

    public Date getProductionDate() {
        return productionDate;
    }

    public int getMachineNr() {
        return machineNr;
    }

    public void setArticleNr(int articleNr) {
        this.articleNr = articleNr;
    }

    public void setProductionDate(Date productionDate) {
        this.productionDate = productionDate;
    }

    public void setMachineNr(int machineNr) {
        this.machineNr = machineNr;
    }
}
