/*
 * Converts annotations to and from the text carried in in-band messages. For incoming messages,
 * parseMessage pushes each one into a subject; annotationParameters decodes it with unSerialize,
 * drops the ones that fail, and replays the latest result to new subscribers. For outgoing
 * messages, messageCommands takes the event interpreter's transmittable commands and encodes their
 * parameters with serialize. Decoding works by a chain of single-character instruction parsers
 * that each consume their part of the text and keep the value they parsed.
 */
package com.lanmezo.advancedannotations.domain.parser

import com.lanmezo.advancedannotations.AdvancedAnnotationsAPI
import com.lanmezo.advancedannotations.AdvancedAnnotationsAPI.InbandMessageAnnotation
import com.lanmezo.advancedannotations.domain.drawer.AnnotationColor
import com.lanmezo.advancedannotations.domain.drawer.AnnotationId
import com.lanmezo.advancedannotations.domain.drawer.AnnotationParameters
import com.lanmezo.advancedannotations.domain.drawer.AnnotationPosition
import com.lanmezo.advancedannotations.domain.drawer.AnnotationRotation
import com.lanmezo.advancedannotations.domain.drawer.AnnotationScale
import com.lanmezo.advancedannotations.domain.drawer.AnnotationSenderId
import com.lanmezo.advancedannotations.domain.drawer.ResourceId
import com.lanmezo.advancedannotations.domain.drawer.TextParameters
import com.lanmezo.advancedannotations.domain.event.EventInterpreter
import com.lanmezo.libraries.rx.Optional
import com.lanmezo.libraries.rx.filterIfPresent

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * eventInterpreter is used only to build messageCommands. senderIdGetter is queried each time a
 * Local sender id is serialized.
 */
class AdvancedAnnotationsParserImpl(eventInterpreter: EventInterpreter.Out,
                                    private val senderIdGetter: AdvancedAnnotationsAPI.SenderIdGetter) : AdvancedAnnotationsParser, AdvancedAnnotationsParser.In, AdvancedAnnotationsParser.Out {

    /**
     * parseMessage feeds this subject. A PublishSubject keeps nothing, so the replay below is what
     * holds the last result.
     */
    private val inBandMessages: PublishSubject<InbandMessageAnnotation> = PublishSubject.create()
    /**
     * Holds the replay connection so that clear() can tear it down.
     */
    private val disposables = CompositeDisposable()

    /**
     * autoConnect(0) connects at construction, so messages are parsed even before anyone
     * subscribes. replay(1) then hands the latest parsed value to late subscribers.
     */
    override val annotationParameters: Observable<AnnotationParameters> =
        inBandMessages
                .map { Optional.ofNullable(unSerialize(it)) }
                .filterIfPresent()
                .replay(1)
                .autoConnect(0) { disposables.add(it) }

    override val messageCommands: Observable<InbandMessageAnnotation> =
        eventInterpreter.annotationCommands
                .filter { it.transmittable }
                .map { InbandMessageAnnotation(serialize(it.parameters)) }

    /**
     * Disposing the connection stops the pipeline; autoConnect does not reconnect, so later
     * parseMessage calls no longer reach annotationParameters.
     */
    override fun clear() {
        disposables.clear()
    }

    override fun parseMessage(message: InbandMessageAnnotation) {
        inBandMessages.onNext(message)
    }

    private fun getLocalSenderId() = senderIdGetter.getUserId()

    // The sender's hex id and the annotation id are parted by ':', so the parser can tell them apart.
    private fun serialize(parameters: AnnotationParameters) =
            "@${when (val senderId = parameters.senderId) {
                is AnnotationSenderId.Local -> getLocalSenderId()
                is AnnotationSenderId.Remote -> senderId.id
            }.toString(16)}:${when (val id = parameters.annotationId) {
                AnnotationId.All -> '*'
                is AnnotationId.Specific -> id.id
            }}${when {
                parameters.delete -> "D"
                else -> {
                    val image = parameters.resourceId?.let { "N${it.value}" } ?: ""
                    val line = parameters.line?.let { "L${serialize(it)}" } ?: ""
                    val position = parameters.position?.let { "P${serialize(it)}" } ?: ""
                    val scale = parameters.scale?.takeIf { !it.isHundred }?.let { "S${it.getPercentString()}" } ?: ""
                    val rotation = parameters.rotation.takeIf { it?.value?.equals(0) == false }?.let {
                        "R${(if (it.value < 0) it.value + 360 else it.value)}"
                    } ?: ""
                    val color = parameters.color?.let { "C${it.value}" } ?: ""
                    val text = parameters.text?.let { "T${serialize(it.position)}_${it.message}" } ?: ""
                    "$image$line$position$scale$rotation$color$text"
                }
            }}"

    @Suppress("UNCHECKED_CAST")
    private fun unSerialize(annotation: InbandMessageAnnotation): AnnotationParameters? {
        // Puts a leading '@' in front when it is missing, so the text begins like serialize's
        // output.
        var message = if (annotation.message.startsWith('@')) annotation.message else "@${annotation.message}"
        // New parser instances are created for each message because each one keeps its parsed
        // value, which is read back after the loop.
        val parsers = mutableListOf<InstructionParser<*>>(
                AnnotationParser(),
                ResourceParser(),
                DeleteParser(),
                PositionParser(),
                LineParser(),
                ScaleParser(),
                RotationParser(),
                ColorParser(),
                TextParser()
        )
        return try {
            while (message.isNotBlank()) {
                // Each parser's parse returns the text left after its part. An unknown leading
                // character ends the loop through ?: break, and the fields parsed so far are kept.
                val parser = parsers.find { message[0] == it.delimiter }
                message = parser?.parse(message) ?: break
            }
            // Both ids come from the AnnotationParser's Pair. If either is missing the result is
            // null, and filterIfPresent drops that message.
            val senderId = (parsers.find { it is AnnotationParser }?.getParsedValue() as Pair<AnnotationSenderId?, *>?)?.first
            val annotationId = (parsers.find { it is AnnotationParser }?.getParsedValue() as Pair<*, AnnotationId?>?)?.second
            if (senderId != null && annotationId != null) {
                AnnotationParameters(
                        senderId,
                        annotationId = annotationId,
                        resourceId = parsers.find { it is ResourceParser }?.getParsedValue() as ResourceId?,
                        delete = parsers.find { it is DeleteParser }?.getParsedValue() as Boolean? ?: false,
                        position = parsers.find { it is PositionParser }?.getParsedValue() as AnnotationPosition?,
                        line = parsers.find { it is LineParser }?.getParsedValue() as AnnotationPosition?,
                        scale = parsers.find { it is ScaleParser }?.getParsedValue() as AnnotationScale?,
                        rotation = parsers.find { it is RotationParser }?.getParsedValue() as AnnotationRotation?,
                        color = parsers.find { it is ColorParser }?.getParsedValue() as AnnotationColor?,
                        text = parsers.find { it is TextParser }?.getParsedValue() as TextParameters?)
            } else null
        } catch (e: Exception) {
            // Any exception while parsing or casting makes the message decode to null, so it is
            // dropped rather than ending the stream.
            null
        }
    }
}
