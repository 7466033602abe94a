/*
 * Empty abstract class with no members, constructors or annotations.
 */
package com.lanmezo.mediacapture.di;

public abstract class MediaCaptureBaseComponent {
}
