/*
 * PRE, MID and POST are the three values AdBreak.position can take.
 */
package ad

/**
 * Where an ad break plays relative to the content.
 */
enum class AdBreakPosition {
    PRE,
    MID,
    POST
}
