/*
 * The Quality ordinals run AUTO 0, LOW 1, MEDIUM 2, HIGH 3.
 */
package avia

/**
 * Track-level settings of a resource configuration.
 */
object AviaTrack {
    enum class Quality {
        AUTO,
        LOW,
        MEDIUM,
        HIGH
    }
}
