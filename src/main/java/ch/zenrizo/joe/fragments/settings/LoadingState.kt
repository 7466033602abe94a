/*
 * Status values for a settings page: loading, finished, or a saving or loading failure.
 */
package ch.zenrizo.joe.fragments.settings

enum class LoadingState {
    LOADING,
    FINISHED,
    SAVING_ERROR,
    LOADING_ERROR
}
