/*
 * Captures a CoffeeMachine's product list, custom name and PIN in the constructor and writes them
 * back to a machine with restore.
 */
package ch.zenrizo.joe.model.json;

import ch.zenrizo.joe.model.CoffeeMachine;
import ch.zenrizo.joe.model.product.Product;

import java.util.ArrayList;
import java.util.List;

public class CoffeeMachineJsonSave {
	private List<Product> productList = new ArrayList<Product>();
	private String displayName;
	private String pin = "";

	public CoffeeMachineJsonSave() {

	}

	public CoffeeMachineJsonSave(CoffeeMachine coffeeMachine) {
		// Copies into a new ArrayList, so later adds or removes on the machine's list leave this
		// snapshot unchanged, while the Product objects themselves are shared. getProductList()
		// must not return null, since the ArrayList copy constructor throws on a null collection.
		this.productList = new ArrayList<Product>(coffeeMachine.getProductList());
		this.setDisplayName(coffeeMachine.getCustomName());
		this.setPin(coffeeMachine.getPin());
	}

	public List<Product> getProductList() {
		return productList;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	/**
	 * Hands over this object's own list, not a copy, so the machine and this object share it
	 * afterwards. The name is applied only when non-null and non-empty, otherwise the machine
	 * keeps its current name; the PIN is always applied, even when empty.
	 */
	public void restore(CoffeeMachine coffeeMachine) {
		coffeeMachine.setProductList(this.productList);
		if (displayName != null && !displayName.isEmpty()) {
			coffeeMachine.setCustomName(this.displayName);
		}
		coffeeMachine.setPin(this.pin);
	}
}
