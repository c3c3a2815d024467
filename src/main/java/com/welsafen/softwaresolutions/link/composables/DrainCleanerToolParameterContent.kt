/*
 * Lays out one drain cleaner parameter row, with a ToolParameterViewModel's label, value and unit
 * on the left and a "fast zero" button on the right. ParameterItem stacks the texts and
 * ButtonWithText draws the accent-coloured button. A tap goes to ZeroCableDistanceClickAction,
 * which takes the hosting fragment from the FragmentMarker5 listener and writes a zero cable
 * distance to the tool.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welsafen.softwaresolutions.link.composables.utils.dpToSp
import java.util.Locale
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.fragments.FragmentMarker5
import com.welsafen.softwaresolutions.link.viewmodels.ToolParameterViewModel

@Composable
fun DrainCleanerToolParameterItem(
    toolParameterViewModel: ToolParameterViewModel?,
    modifier: Modifier,
    onClickListenerInterface: FragmentMarker5
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Row measures the button first and gives this box the width that is left, so long
        // labels or values wrap inside the box instead of moving the button.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterStart
        ) {
            // The model holds no colour ids, so both texts use the primary text color.
            toolParameterViewModel?.let {
                // With a null model the box stays empty, but the button is still drawn and active.
                // The unit of measurement is shown as the subtitle.
                ParameterItem(
                    it.label,
                    it.value,
                    it.unitOfMeasurement,
                    colorResource(id = R.color.text_text_primary),
                    colorResource(id = R.color.text_text_primary)
                )
            }
        }

        // A new action wraps the listener each time this row recomposes. clickEnabled is fixed at
        // true, so this row never disables its button.
        ButtonWithText(
            buttonTextId = R.string.fast_zero,
            onButtonClick = ZeroCableDistanceClickAction(onClickListenerInterface),
            clickEnabled = true
        )
    }
}

// A parameter's title, its value in the given colour, and an optional subtitle below.
@Composable
fun ParameterItem(title: String, value: String, subtitle: String?, color: Color, subColor: Color) {
    Column {
        Text(text = title, color = parseHexColor("#616161"), fontSize = dpToSp(14.dp))
        Text(text = value, color = color, fontSize = dpToSp(20.dp), fontWeight = FontWeight.SemiBold)
        // A null subtitle drops the third line, leaving only the title and the value.
        if (subtitle != null) {
            Text(text = subtitle, color = subColor, fontSize = dpToSp(12.dp))
        }
    }
}

// A button labelled with the given string, upper-cased; it takes taps only while clickEnabled.
@Composable
fun ButtonWithText(buttonTextId: Int, onButtonClick: () -> Unit, clickEnabled: Boolean) {
    Button(
        onClick = onButtonClick,
        enabled = clickEnabled,
        colors = ButtonDefaults.buttonColors(colorResource(R.color.colorAccent), Color.White)
    ) {
        Text(text = stringResource(buttonTextId).uppercase(Locale.ROOT), fontSize = dpToSp(13.dp), fontWeight = FontWeight.Bold)
    }
}
