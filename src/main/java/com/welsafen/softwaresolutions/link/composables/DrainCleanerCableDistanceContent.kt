/*
 * Builds the cable distance section for a drain cleaner. It shows a bold title row and, only while
 * the BLE status is connected, a list of parameter rows that AnimatedVisibility animates in and
 * out. Each ToolParameterViewModel in the list becomes one DrainCleanerToolParameterItem. The same
 * FragmentMarker5 listener is handed to every row so its zero button can reach the hosting
 * fragment.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.fragments.FragmentMarker5
import com.welsafen.softwaresolutions.link.viewmodels.ToolParameterViewModel

@Composable
fun DrainCleanerCableDistanceComposable(
    toolParametersList: ArrayList<ToolParameterViewModel>,
    isBleStatusConnected: Boolean,
    onClickListenerInterface: FragmentMarker5
) {
    Column {
        //Title row
        TitleContent()

        //Drain Cleaner Cable Distance Parameter item
        AnimatedVisibility(visible = isBleStatusConnected) {
            Column {
                // A divider is drawn before each item, so the first row is set apart from the
                // title and no divider follows the last one. An empty list leaves only the title
                // visible.
                toolParametersList.forEach {
                    HorizontalDivider(thickness = 1.dp, color = colorResource(id = R.color.headers_separator))
                    DrainCleanerToolParameterItem(
                        toolParameterViewModel = it,
                        modifier = Modifier.fillMaxWidth(),
                        onClickListenerInterface = onClickListenerInterface
                    )
                }
            }
        }
    }
}

@Composable
private fun TitleContent() {
    // The row is at least 56 dp tall and keeps 16 dp of horizontal padding. The title's weight of
    // 1f gives it all remaining width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .padding(16.dp, 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(0.dp),
            text = stringResource(R.string.cable_distance),
            fontFamily = FontFamily(Font(R.font.inter_bold)),
            fontWeight = FontWeight(700),
            fontSize = 18.sp,
            lineHeight = 24.sp,
            color = colorResource(id = R.color.text_text_primary),
        )
    }
}
