/*
 * Group and format numbers of a track; clone() returns an equal copy.
 */
package avia

data class TrackIndex(
    val groupId: Int,
    val formatId: Int
) : Cloneable {
    public override fun clone(): TrackIndex = copy()
}
