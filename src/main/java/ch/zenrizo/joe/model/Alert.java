/*
 * Holds the display data of one machine alert: texts, picture, button labels, a shop link, an
 * AlertType, a product group, a process type and the product codes it blocks. It is a plain bean.
 * Its String fields start empty, while its enum, group and list fields start null until set.
 * MaintenanceAlert extends it with maintenance-specific fields.
 */
package ch.zenrizo.joe.model;

import ch.zenrizo.joe.model.product.Product;

import java.util.ArrayList;
import java.util.List;

public class Alert {
    /**
     * The three alert kinds are lowercase constants, so their name() and toString() give lowercase
     * text.
     */
    public enum AlertType {
        block, info, ip
    }

    private int bit;
    private String name = "";
    private String title = "";
    private String message = "";
    private String picture = "";
    private  AlertType type;
    private Product.ProductGroup blocked;
    private Process.ProcessType process;
    private String processButton = "";
    private String shopButton = "";
    private String shopURL = "";
    private String cancelButton = "";
    /**
     * Null until one of the two setBlockedProducts overloads runs; the list overload keeps the
     * caller's list reference, while the String overload builds a new list.
     */
    private List<String> blockedProducts;

    public int getBit() {
        return bit;
    }

    public void setBit(int bit) {
        this.bit = bit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public AlertType getType() {
        return type;
    }

    public void setType(AlertType type) {
        this.type = type;
    }

    public Product.ProductGroup getBlocked() {
        return blocked;
    }

    public void setBlocked(Product.ProductGroup blocked) {
        this.blocked = blocked;
    }

    public String getProcessButton() {
        return processButton;
    }

    public void setProcessButton(String processButton) {
        this.processButton = processButton;
    }

    public String getShopButton() {
        return shopButton;
    }

    public void setShopButton(String shopButton) {
        this.shopButton = shopButton;
    }

    public String getShopURL() {
        return shopURL;
    }

    public void setShopURL(String shopURL) {
        this.shopURL = shopURL;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(String cancelButton) {
        this.cancelButton = cancelButton;
    }

    public Process.ProcessType getProcess() {
        return process;
    }

    public void setProcess(Process.ProcessType process) {
        this.process = process;
    }

    public List<String> getBlockedProducts() {
        return blockedProducts;
    }

    public void setBlockedProducts(List<String> blockedProducts) {
        this.blockedProducts = blockedProducts;
    }

    // Splits the string into consecutive two-character product codes.
    public void setBlockedProducts(String hexString) {
        // The string must be non-null and of even length: each pass takes characters i and i+1, so
        // an odd length makes the last substring end past the string and throw. Example: "0A1B"
        // gives ["0A", "1B"], and an empty string gives an empty list.
        this.blockedProducts = new ArrayList<>();
        int i = 0;
        while (i < hexString.length()) {
            String bit = hexString.substring(i, i + 2);
            blockedProducts.add(bit);
            i = i+2;
        }
    }
}
