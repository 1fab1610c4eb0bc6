package avia

/**
 * The value type of the engine's track maps: the group and format index of one track.
 */
typealias SingleSource = TrackIndex
