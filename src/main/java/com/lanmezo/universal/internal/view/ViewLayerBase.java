/*
 * Empty abstract base type in the view package, with no members.
 */
package com.lanmezo.universal.internal.view;

public abstract class ViewLayerBase {
}
