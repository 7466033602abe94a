/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.lanmezo.universal.ui;

abstract public class UniversalUiBase {
}
