/*
 * Pairs a text with an optional process type.
 */
package allatro.src.shared_model

class TextItem(val text: String, val type: ProcessType?)
