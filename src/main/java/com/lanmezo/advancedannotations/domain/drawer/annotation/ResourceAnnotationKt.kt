/*
 * String helpers that turn an SVG fragment into a drawable: wrap it in an svg root with the
 * setting's width and height, replace every #COLOR and #STROKE placeholder with the colour's or
 * its stroke's hex value, then parse with AndroidSVG and render to a Picture.
 */
@file:JvmName("ResourceAnnotationKt")

package com.lanmezo.advancedannotations.domain.drawer.annotation

import android.graphics.drawable.PictureDrawable
import com.caverock.androidsvg.SVG
import com.lanmezo.advancedannotations.domain.drawer.AnnotationColor
import com.lanmezo.advancedannotations.domain.drawer.getStroke
import com.lanmezo.advancedannotations.domain.settings.Setting

internal fun String.addSVGTags(setting: Setting) = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"${setting.width}\" height=\"${setting.height}\" version=\"1.1\">\n${this}</svg>"

internal fun String.replaceColor(color: AnnotationColor) = replace("#COLOR", "#${color.value}")

internal fun String.replaceStroke(color: AnnotationColor) = replace("#STROKE", "#${color.getStroke().value}")

/**
 * SVG.getFromString throws SVGParseException when the markup cannot be parsed.
 */
internal fun String.toDrawable() = PictureDrawable(SVG.getFromString(this).renderToPicture())
