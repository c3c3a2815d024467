/*
 * Shows the connected BLE tools as a horizontally swipeable row of register buttons, one page per
 * tool, and hands the tapped tool back through a callback. RegistrationComposable collects the
 * tool list, sizes a pager from it and measures the padded box so that each page's button can be
 * shifted sideways in proportion to that width. RegisterButton only draws one tool's serial number
 * and a register label, and reports clicks with that tool.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.model.BLETool
import kotlinx.coroutines.flow.StateFlow

@Composable
fun RegistrationComposable(
    connectedToolsStateFlow: StateFlow<List<BLETool>>,
    onClickRegister: (bleTool: BLETool) -> Unit
) {
    // Each new list emitted by the flow triggers recomposition, so the pager and buttons follow
    // tool connects and disconnects.
    val connectedTools by connectedToolsStateFlow.collectAsState()
    // The page count lambda reads the collected list, so the pager's page count tracks the current
    // list size.
    val pagerState = rememberPagerState { connectedTools.size }
    // A fraction of the measured column width, applied to every page as a fixed leftward shift.
    val initialPageOffsetFraction = -0.5F

    // Width in pixels, stored as state so offsets recompute when it changes; it stays 0 until the
    // first measurement, so every shift is zero on the first frame.
    var columnWidth by remember { mutableIntStateOf(0) }

    Box(Modifier.fillMaxSize()) {
        BoxWithConstraints(
            Modifier
                .padding(16.dp)
                .onSizeChanged {
                    // Placed after padding, this reports the inner width without the 16 dp on each
                    // side.
                    columnWidth = it.width
                }
        ) {
            HorizontalPager(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 80.dp),
                verticalAlignment = Alignment.Top,
                state = pagerState,
                userScrollEnabled = true,
            ) { page ->
                RegisterButton(
                    modifier = Modifier
                        .offset {
                            // Shift each page horizontally by its distance from the current page
                            val pageShift = (columnWidth * 0.45F).toDp()
                            // With columnWidth 1000 px, a fraction of 0 and page 1 one to the
                            // right of current page 0: pageDelta is -1, so x = -1 * 450 + -500 =
                            // -950 px, while the current page sits at -500 px.
                            val initialShift = (initialPageOffsetFraction * columnWidth).toDp()
                            // Positive for pages before the current one and negative for pages
                            // after it.
                            val pageDelta = (pagerState.currentPage - page).toFloat()
                            // Only the x position is shifted; y stays 0.
                            IntOffset(
                                ((pagerState.currentPageOffsetFraction + pageDelta) * pageShift + initialShift).roundToPx(),
                                0
                            )
                        }
                        .padding(bottom = 16.dp)
                        .fillMaxWidth(0.55F),
                    bleTool = connectedTools[page],
                    onClickRegister = onClickRegister
                )
            }
        }
    }
}

@Composable
fun RegisterButton(
    modifier: Modifier,
    bleTool: BLETool,
    onClickRegister: (bleTool: BLETool) -> Unit
) {
    // The click passes the exact tool this button was built for.
    TextButton(
        onClick = { onClickRegister(bleTool) },
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.textButtonColors().copy(
            containerColor = Color.LightGray,
        ),
        content = {
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "SN: " + bleTool.serialNumber,
                    color = Color.DarkGray,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(3.dp))
                // The localized register string is shown in upper case.
                Text(
                    text = stringResource(id = R.string.register).uppercase(),
                    color = Color.DarkGray,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = 0.6.em
                )
            }
        }
    )
}
