/*
 * Holder for the article number, machine number and production date of an order. The no-argument
 * constructor leaves the numbers at zero and the date null. The setter stores the given Date
 * object and the getter returns that same object, so changing it changes this record.
 */
package ch.zenrizo.joe.model.product;

import java.util.Date;

public class OrderMachineInfo {

    private int articleNr;
    private Date productionDate;
    private int machineNr;

    public OrderMachineInfo() {

    }

    public OrderMachineInfo(int articleNr, Date productionDate, int machineNr) {
        this.articleNr = articleNr;
        this.productionDate = productionDate;
        this.machineNr = machineNr;
    }

    public int getArticleNr() {
        return articleNr;
    }

    public void setArticleNr(int articleNr) {
        this.articleNr = articleNr;
    }

    public Date getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(Date productionDate) {
        this.productionDate = productionDate;
    }

    public int getMachineNr() {
        return machineNr;
    }

    public void setMachineNr(int machineNr) {
        this.machineNr = machineNr;
    }
}
