package com.welsafen.softwaresolutions.link.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.fragments.FragmentMarkerB
import com.welsafen.softwaresolutions.link.model.EventCode

/**
 * On enter the section slides down from 40 dp above while expanding, and on exit it slides out
 * while shrinking. An empty list shows only the divider.
 */
@Composable
private fun ErrorDisplaySection(
    eventCodesList: List<EventCode>,
    visible: Boolean,
    onClickListenerInterface: FragmentMarkerB
) {
    // Density is read here because the offset function runs outside composition, where
    // LocalDensity can't be read.
    val density = LocalDensity.current
    Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxWidth()) {
        AnimatedVisibility(
            visible = visible,
            enter = slideInVertically(initialOffsetY = ErrorDisplayDensityOffset(density)) + expandVertically(),
            exit = slideOutVertically() + shrinkVertically()
        ) {
            // There is no bottom padding, because the spacer after the last item supplies the 16
            // dp gap above the divider.
            Column(
                modifier = Modifier.padding(16.dp, 16.dp, 16.dp, 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Items keep list order, and each is followed by a 16 dp spacer.
                eventCodesList.forEach {
                    ErrorCodeListItem(
                        eventCode = it,
                        modifier = Modifier.background(Color.Transparent, RectangleShape),
                        onClickListenerInterface = onClickListenerInterface
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                }

                //Divider
                HorizontalDivider(
                    modifier = Modifier.padding(0.dp, 0.dp),
                    thickness = 1.dp,
                    color = colorResource(id = R.color.headers_separator),
                )
            }
        }
    }
}
