/*
 * Empty abstract class: it cannot be instantiated and declares no members.
 */
package com.lanmezo.getmedia.di;

public abstract class MediaScopeMarker {
}
