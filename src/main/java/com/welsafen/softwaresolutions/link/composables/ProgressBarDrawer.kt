/*
 * Draws a three-layer rounded progress bar onto a Compose DrawScope: a thin outline around the
 * whole area, a light inner track, and a fill bar whose width follows progress. The drawer is a
 * plain function object that holds only the error flag and the progress value, so it can be passed
 * wherever a DrawScope lambda is expected. The layers are painted in order, so each one covers the
 * one before it.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.math.max

internal class ProgressBarDrawer(
    private val isErrorActive: Boolean,
    private val progress: Float
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {

            val containerWidth = drawScope.size.width // Get the total width
            val containerHeight = drawScope.size.height // Get the total height


            val outlinedColor = Color.Transparent
            val grayColor = parseHexColor("#E0E0E0")
            val purpleColor = parseHexColor("#F3EDFC")
            // Only the fill bar changes colour on error, so a failed transfer still shows its
            // partial progress, just in the error colour.
            val primaryColor = if (isErrorActive) parseHexColor("#D92B1C") else parseHexColor("#6A37B0")

            // All three layers share the 9dp corners, and the inner layers subtract 4.dp, which is
            // twice innerOffset, so the 2dp inset is equal on both sides.
            val cornerRadius9 = 9.dp
            val innerOffset = 2.dp

            // Outer border: a 1dp stroke over the full draw area.
            drawScope.drawRoundRect(
                color = grayColor,
                topLeft = Offset.Zero,
                style = Stroke(width = 1.dp.toPx()),
                size = Size(containerWidth, containerHeight),
                cornerRadius = CornerRadius(
                    cornerRadius9.toPx(),
                    cornerRadius9.toPx()
                )
            )

            // Inner track, inset by 2dp on each side
            drawScope.drawRoundRect(
                color = purpleColor,
                topLeft = Offset(
                    innerOffset.toPx(),
                    innerOffset.toPx()
                ),
                size = Size(
                    containerWidth - 4.dp.toPx(),
                    containerHeight - 4.dp.toPx()
                ),
                style = Fill,
                cornerRadius = CornerRadius(
                    cornerRadius9.toPx(),
                    cornerRadius9.toPx()
                )
            )

            // Progress is read on a 0 to 100 scale. At 50 on a 300px bar where 4dp is 8px, the
            // width is 0.5 * 300 - 8 = 142px. max keeps the width at 0 when progress is small, for
            // example 1 gives 3 - 8 = -5, which becomes 0.
            drawScope.drawRoundRect(
                color = primaryColor,
                topLeft = Offset(
                    innerOffset.toPx(),
                    innerOffset.toPx()
                ),
                size = Size(
                    max(
                        0f,
                        progress / 100f * containerWidth - 4.dp.toPx()
                    ), containerHeight - 4.dp.toPx()
                ),
                style = Fill,
                cornerRadius = CornerRadius(
                    cornerRadius9.toPx(),
                    cornerRadius9.toPx()
                )
            )

        }
    }

}
