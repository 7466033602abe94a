/*
 * Stages of a readout, from uninitialized through waiting and ready to done.
 */
package allatro.src.shared_model

enum class ReadoutState {
    UNINITIALIZED,
    WAITING,
    READY,
    DONE,
}
