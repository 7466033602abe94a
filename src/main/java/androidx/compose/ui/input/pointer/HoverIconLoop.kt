package androidx.compose.ui.input.pointer

import androidx.compose.ui.geometry.Size

internal suspend fun AwaitPointerEventScope.hoverIconLoop(
    overrideDescendants: Boolean,
    pointerIconService: PointerIconService,
    icon: PointerIcon
) {
    while (true) {
        // With overrideDescendants the Main pass runs after descendants see the event, so this
        // icon wins; the Initial pass runs before them, letting descendants replace it.
        val event = awaitPointerEvent(
            if (overrideDescendants) {
                PointerEventPass.Main
            } else {
                PointerEventPass.Initial
            }
        )
        // The icon is only set while the pointer neither left the area nor was released
        // outside of it.
        if (
            !(event.type == PointerEventType.Release &&
                event.changes[0].isOutOfBounds(this.size, Size.Zero)) &&
            event.type != PointerEventType.Exit
        ) {
            pointerIconService.current = icon
        }
    }
}
