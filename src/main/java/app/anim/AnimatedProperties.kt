/*
 * Holds one shared instance each of the height, width and right-margin properties for reuse.
 */
package app.anim

object AnimatedProperties {
    val heightProperty: HeightProperty = HeightProperty()
    private val alphaProperty = ViewProperty()
    val widthProperty: WidthProperty = WidthProperty()
    private val marginRightProperty: MarginRightProperty = MarginRightProperty()
}
