package com.lanmezo.advancedannotations.domain.parser

import com.lanmezo.advancedannotations.domain.drawer.AnnotationColor
import com.lanmezo.advancedannotations.domain.drawer.AnnotationId
import com.lanmezo.advancedannotations.domain.drawer.AnnotationPosition
import com.lanmezo.advancedannotations.domain.drawer.AnnotationRotation
import com.lanmezo.advancedannotations.domain.drawer.AnnotationScale
import com.lanmezo.advancedannotations.domain.drawer.AnnotationSenderId
import com.lanmezo.advancedannotations.domain.drawer.ResourceId
import com.lanmezo.advancedannotations.domain.drawer.TextParameters
import java.util.Locale

/** The characters that start an instruction of an annotation message. */
private const val DELIMITERS = "@NDPLSRCT"

/** A position as the messages carry it: "x,y", fractions of the view. */
internal fun serialize(position: AnnotationPosition) =
        String.format(Locale.US, "%.4f,%.4f", position.x, position.y)

private fun unSerializePosition(value: String) =
        value.split(',').takeIf { it.size == 2 }?.let { (x, y) -> AnnotationPosition(x.toDouble(), y.toDouble()) }

/**
 * Reads one instruction: its delimiter, then its value up to the next delimiter. parse returns
 * the rest of the message, or null when the value can't be read; the value read is kept.
 */
abstract class InstructionParser<T : Any>(val delimiter: Char) {
    private var value: T? = null

    fun getParsedValue(): T? = value

    fun parse(message: String): String? {
        val body = message.substring(1)
        val length = length(body)
        value = read(body.substring(0, length)) ?: return null
        return body.substring(length)
    }

    protected open fun length(body: String) =
            body.indexOfFirst { it in DELIMITERS }.let { if (it < 0) body.length else it }

    protected abstract fun read(value: String): T?
}

/** "@<sender id in hex>:<annotation id or *>". */
class AnnotationParser : InstructionParser<Pair<AnnotationSenderId?, AnnotationId?>>('@') {
    override fun read(value: String): Pair<AnnotationSenderId?, AnnotationId?>? {
        val (sender, id) = value.split(':').takeIf { it.size == 2 } ?: return null
        return AnnotationSenderId.Remote(sender.toLong(16)) to
                (if (id == "*") AnnotationId.All else AnnotationId.Specific(id.toInt()))
    }
}

class ResourceParser : InstructionParser<ResourceId>('N') {
    override fun read(value: String) = ResourceId(value.toInt())
}

class DeleteParser : InstructionParser<Boolean>('D') {
    override fun length(body: String) = 0
    override fun read(value: String) = true
}

class PositionParser : InstructionParser<AnnotationPosition>('P') {
    override fun read(value: String) = unSerializePosition(value)
}

class LineParser : InstructionParser<AnnotationPosition>('L') {
    override fun read(value: String) = unSerializePosition(value)
}

class ScaleParser : InstructionParser<AnnotationScale>('S') {
    override fun read(value: String) = AnnotationScale(value.toInt())
}

class RotationParser : InstructionParser<AnnotationRotation>('R') {
    override fun read(value: String) = AnnotationRotation(value.toInt())
}

/** Six hex digits, which may hold the letters of other delimiters. */
class ColorParser : InstructionParser<AnnotationColor>('C') {
    override fun length(body: String) = minOf(6, body.length)
    override fun read(value: String) = value.takeIf { it.length == 6 }?.let { AnnotationColor(it) }
}

/** "T<position>_<message>": the message runs to the end. */
class TextParser : InstructionParser<TextParameters>('T') {
    override fun length(body: String) = body.length
    override fun read(value: String): TextParameters? {
        val separator = value.indexOf('_').takeIf { it >= 0 } ?: return null
        return unSerializePosition(value.substring(0, separator))?.let { TextParameters(it, value.substring(separator + 1)) }
    }
}
