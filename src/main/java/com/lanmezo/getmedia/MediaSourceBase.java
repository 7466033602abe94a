/*
 * Empty abstract class: it cannot be instantiated and declares no members.
 */
package com.lanmezo.getmedia;

public abstract class MediaSourceBase {
}
