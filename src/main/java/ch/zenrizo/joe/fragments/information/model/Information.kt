/*
 * Holds one menu entry: display texts, icon resource, kind and target URL.
 */
package ch.zenrizo.joe.fragments.information.model

data class Information(val name: String, val title: String?, val imageRes: Int, val type: InformationMenu, val url: String?)
