/*
 * Groups three mutable product maps: xml keyed by string, machine and app keyed by integer.
 */
package allatro.src.shared_model

import allatro.src.shared_model.product.Product

class Products {
    var xml: MutableMap<String, Product> = mutableMapOf()
    var machine: MutableMap<Int, Product> = mutableMapOf()
    var app: MutableMap<Int, Product> = mutableMapOf()
}
