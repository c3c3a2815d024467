/*
 * Builds RoundedPolygon instances through two of its constructors. Any null entry of the
 * per-vertex list is first mapped to the common rounding; a null list stays null.
 */
package app.shapes

import androidx.graphics.shapes.CornerRounding
import androidx.graphics.shapes.RoundedPolygon

/**
 * Builds rounded polygons; a vertex without a rounding of its own takes the common one.
 */
object ShapeFactory {
    /**
     * For example, rounding r with per-vertex [null, a, null] passes [r, a, r] to the constructor.
     */
    @JvmStatic
    fun fromVertices(
        vertices: FloatArray,
        rounding: CornerRounding,
        perVertexRounding: List<CornerRounding?>?,
        centerX: Float,
        centerY: Float,
    ): RoundedPolygon = RoundedPolygon(vertices, rounding, perVertexRounding?.map { it ?: rounding }, centerX, centerY)

    @JvmStatic
    fun regularPolygon(
        numVertices: Int,
        radius: Float,
        centerX: Float,
        centerY: Float,
        rounding: CornerRounding,
        perVertexRounding: List<CornerRounding?>?,
    ): RoundedPolygon =
        RoundedPolygon(numVertices, radius, centerX, centerY, rounding, perVertexRounding?.map { it ?: rounding })
}
