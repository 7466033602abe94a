/*
 * Holds the drawn annotations, keyed by sender and specific id, and sends each incoming change to
 * create, update, fade or remove one. draw picks the case. create picks the kind of annotation
 * from the fields the first change carries. update applies each field through the setter interface
 * the annotation implements and skips fields it lacks. Settings are read through the function at
 * each use, so a resource id resolves against the current list.
 */
package com.lanmezo.advancedannotations.domain.drawer

import android.view.ViewGroup
import com.lanmezo.advancedannotations.domain.drawer.annotation.AddPosition
import com.lanmezo.advancedannotations.domain.drawer.annotation.Annotation
import com.lanmezo.advancedannotations.domain.drawer.annotation.LineAnnotation
import com.lanmezo.advancedannotations.domain.drawer.annotation.PointerAnnotation
import com.lanmezo.advancedannotations.domain.drawer.annotation.ResourceAnnotation
import com.lanmezo.advancedannotations.domain.drawer.annotation.SetColor
import com.lanmezo.advancedannotations.domain.drawer.annotation.SetPosition
import com.lanmezo.advancedannotations.domain.drawer.annotation.SetRotation
import com.lanmezo.advancedannotations.domain.drawer.annotation.SetScale
import com.lanmezo.advancedannotations.domain.drawer.annotation.SetSetting
import com.lanmezo.advancedannotations.domain.drawer.annotation.SetText
import com.lanmezo.advancedannotations.domain.drawer.annotation.TextAnnotation
import com.lanmezo.advancedannotations.domain.settings.Setting
import com.lanmezo.advancedannotations.domain.settings.pointerSetting
import io.reactivex.rxjava3.core.Scheduler

/**
 * Keeps the annotations of every sender in the view and applies each change to them: the first
 * change of an id creates the annotation (text, line, drop or pointer, after what it carries),
 * later ones set what they carry; delete removes one id or, with All, all of that sender's.
 */
internal class AnnotationsDrawer(
    private val view: ViewGroup,
    private val mainScheduler: Scheduler,
    private val defaultColor: AnnotationColor,
    private val settings: () -> List<Setting>,
) {
    /**
     * The key pairs sender with id, so two senders can use the same number without clashing;
     * iteration follows creation order.
     */
    private val annotations = LinkedHashMap<Pair<AnnotationSenderId, AnnotationId.Specific>, Annotation>()

    fun draw(parameters: AnnotationParameters) {
        val sender = parameters.senderId
        val id = parameters.annotationId
        when {
            // Delete is tested first, so a change that deletes and also carries other fields only
            // deletes. All matches every id of that sender, while a specific id matches one entry.
            parameters.delete -> remove { (key, _) -> key.first == sender && (id == AnnotationId.All || key.second == id) }
            // A change that does not delete and names All does nothing.
            id !is AnnotationId.Specific -> Unit
            // Fading an unknown id does nothing, and its completion is then never called.
            parameters.fadeOut -> annotations[sender to id]?.fadeOut { parameters.fadeOutCompletion?.invoke() }
            else -> annotations[sender to id]?.let { update(it, parameters) }
                ?: create(parameters)?.let {
                    // Reached only when no annotation has this key and create built one; a change
                    // with no text, line or position is dropped.
                    annotations[sender to id] = it
                    it.moveToFront()
                }
        }
    }

    /** Removes every annotation of every sender. */
    fun clear() = remove { true }

    /** Redraws every annotation against the view's current size. */
    fun reloadLayout() = annotations.values.forEach { it.reloadLayout() }

    private fun remove(predicate: (Map.Entry<Pair<AnnotationSenderId, AnnotationId.Specific>, Annotation>) -> Boolean) {
        // filter copies the matching entries into a list first, so removing from the map inside
        // forEach does not change the collection being walked.
        annotations.entries.filter(predicate).forEach {
            it.value.delete()
            annotations.remove(it.key)
        }
    }

    /**
     * An index outside the list falls back to the plain pointer ring: resource 7 with three
     * settings draws the ring.
     */
    private fun settingFor(resourceId: ResourceId) = settings().getOrNull(resourceId.value) ?: pointerSetting

    private fun create(parameters: AnnotationParameters): Annotation? {
        val color = parameters.color ?: defaultColor
        val text = parameters.text
        val resourceId = parameters.resourceId
        val position = parameters.position
        // Branch order decides the kind: text wins over line, and line over resource, so a first
        // change with both text and resource becomes a text annotation.
        return when {
            // The change's own position, when given, overrides the one inside the text.
            text != null -> TextAnnotation(view, position ?: text.position, color, parameters.scale, text)
            parameters.line != null -> LineAnnotation(view, parameters.line, color)
            resourceId != null && position != null ->
                ResourceAnnotation(view, position, color, parameters.scale, parameters.rotation, settingFor(resourceId), mainScheduler)
            position != null -> PointerAnnotation(view, position, color)
            else -> null
        }
    }

    private fun update(annotation: Annotation, parameters: AnnotationParameters) {
        // Each field reaches only annotations that implement its setter; a rotation sent to a line
        // is ignored.
        parameters.resourceId?.let { (annotation as? SetSetting)?.set(settingFor(it)) }
        parameters.position?.let { (annotation as? SetPosition)?.set(it) }
        parameters.line?.let { (annotation as? AddPosition)?.add(it) }
        parameters.scale?.let { (annotation as? SetScale)?.set(it) }
        parameters.rotation?.let { (annotation as? SetRotation)?.set(it) }
        parameters.color?.let { (annotation as? SetColor)?.set(it) }
        parameters.text?.let { (annotation as? SetText)?.set(it) }
        // One invalidate after all fields, so a change with several fields redraws once.
        annotation.invalidate()
    }
}
