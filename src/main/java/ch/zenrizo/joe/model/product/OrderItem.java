/*
 * Pairs an order's machine details with the ordered product, using the Product imported from
 * another package rather than this package's own. The no-argument constructor leaves both null
 * until the setters fill them.
 */
package ch.zenrizo.joe.model.product;

import allatro.src.shared_model.product.Product;

public class OrderItem {

    private OrderMachineInfo orderMachineInfo;
    private Product product;

    public OrderItem() {
    }

    public OrderItem(OrderMachineInfo orderMachineInfo, Product product) {
        this.orderMachineInfo = orderMachineInfo;
        this.product = product;
    }

    public OrderMachineInfo getOrderMachineInfo() {
        return orderMachineInfo;
    }

    public void setOrderMachineInfo(OrderMachineInfo orderMachineInfo) {
        this.orderMachineInfo = orderMachineInfo;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
