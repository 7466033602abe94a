/*
 * Empty abstract class with no members; it cannot be instantiated and declares nothing callable.
 */
package com.lanmezo.core.di;

abstract public class AbstractDiMarkerA {
}
