/*
 * Bundles per-slider progress entries; the active key defaults to null and the list to empty.
 */
package ch.zenrizo.joe.model

data class IntakeProgressState(
    val activeSliderArgumentKey: String? = null,
    val intakeProgressDataList: List<IntakeProgressData> = emptyList()
)
