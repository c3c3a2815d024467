package androidx.graphics.shapes

import kotlin.math.cos
import kotlin.math.sin

/** graphics-shapes' CornerRounding under the name the app's shape helpers use. */
typealias b_2 = CornerRounding

/** graphics-shapes' RoundedPolygon under the name the app's shape helpers use. */
typealias m_2 = RoundedPolygon

/** CornerRounding(radius); mask (2) marks the smoothing as left at its default. */
@Suppress("UNUSED_PARAMETER")
fun b_2(radius: Float, mask: Int): CornerRounding = CornerRounding(radius)

/** The float pi and polar-to-cartesian points packed as x (high 32 bits) and y (low 32 bits). */
object n_2 {
    @JvmField
    val b: Float = Math.PI.toFloat()

    @JvmStatic
    fun e(radius: Float, angle: Float): Long {
        val x = radius * cos(angle)
        val y = radius * sin(angle)
        return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
    }
}
