package com.welsafen.softwaresolutions.link.composables

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.SizeTypes
import com.welsafen.softwaresolutions.link.composables.utils.textSize
import com.welsafen.softwaresolutions.link.fragments.ToolParameterClickListener
import com.welsafen.softwaresolutions.link.viewmodels.ToolParameterViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolSoftwareVersionViewModel
import java.util.ArrayList

@Composable
fun addTextStateDescription(text: String) {
    // The 16dp gap sits above the text, separating it from whatever precedes it.
    Spacer(modifier = Modifier.size(16.dp))
    Text(
        text = text,
        color = Color.Black,
        fontSize = textSize(SizeTypes.SubTitle_NoWeight),
        fontWeight = FontWeight.Bold
    )
}

/**
 * Value and unit are joined with no separator, so the unit string must carry its own leading
 * space; for example "12" and " ft" give a bold "12" and a normal " ft".
 */
fun buildValueWithUnit(value: String, um: String): AnnotatedString {
    return buildAnnotatedString {
        withStyle(style = SpanStyle(fontWeight = FontWeight.ExtraBold)) {
            append(value)
        }
        withStyle(style = SpanStyle(fontWeight = FontWeight.Normal)) {
            append(um)
        }
    }
}

// Parses a hex color string such as "#RRGGBB" into a Compose color
fun parseHexColor(hex: String): Color {
    // Android's parser accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException for
    // any string it cannot read.
    return Color(android.graphics.Color.parseColor(hex))
}

@Composable
fun updatingFirmwareLinkLogoAnimation(
    modifier: Modifier
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        val infiniteTransition = rememberInfiniteTransition()

        // Both pulses and the colour share the same 1500 ms linear tween with reverse repeat, so
        // they rise and fall together in one 3 s cycle.
        val scale1 by infiniteTransition.animateFloat(
            initialValue = 1f,
            targetValue = 1.2f,
            animationSpec = infiniteRepeatable(
                animation = tween(1500, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            )
        )

        val scale2 by infiniteTransition.animateFloat(
            initialValue = 1f,
            targetValue = 1.1f,
            animationSpec = infiniteRepeatable(
                animation = tween(1500, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            )
        )

        val color1 = parseHexColor("#6A37B0")
        val color2 = parseHexColor("#CEAFF9")
        // The logo colour swings between these two shades on the same cycle as the circle pulses.
        val colorAnimation by infiniteTransition.animateColor(
            initialValue = color1,
            targetValue = color2,
            animationSpec = infiniteRepeatable(
                animation = tween(1500, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            ),
            label = "ColorAnimation"
        )

        // Outer Circle Background
        Surface(
            modifier = modifier
                .size(50.dp)
                .alpha(scale1),
            shape = CircleShape,
            color = parseHexColor("#F3EDFC"),
        ) {}

        // Inner Circle Background
        Surface(
            modifier = Modifier
                .size(40.dp)
                .alpha(scale2),
            shape = CircleShape,
            color = parseHexColor("#E5D9F7"),
        ) {}

        // Logo Image
        Image(
            painter = painterResource(id = R.drawable.ic_link),
            contentDescription = "Link Icon",
            modifier = Modifier
                .size(24.dp),
            colorFilter = ColorFilter.tint(colorAnimation, blendMode = BlendMode.SrcIn)
        )
    }
}
/**
 * Renders v in extra-bold, sep in the default weight and v1 in normal weight, e.g. "Bluetooth" +
 * ": " + "1.2".
 */
@Composable
fun textForToolSoftwareVersion(v: String, sep: String, v1: String) {
    Text(
        buildAnnotatedString {
            withStyle(style = SpanStyle(fontWeight = FontWeight.ExtraBold)) {
                append(v)
            }
            append(sep)

            withStyle(
                style = SpanStyle(fontWeight = FontWeight.Normal))
            { append(v1) }
        },
        color = Color.Black,
        fontSize = textSize(SizeTypes.SubTitle_NoWeight)
    )
}

@Composable
fun DialogBody(
    toolSoftwareVersionDialogFragmentViewModel: ToolSoftwareVersionViewModel
) {

    val versionState = toolSoftwareVersionDialogFragmentViewModel.versionState.collectAsState()

    // The column has a fixed 77dp height, so the loading and loaded states fill the same box.
    val alignmentModifier = Modifier.fillMaxWidth()
        .padding(vertical = 16.dp)
        .height(77.dp)

    // Loaded details are left-aligned, while the spinner and wait text are centred.
    val alignment = if (versionState.value !=null) {
        Alignment.Start
    } else  {
        Alignment.CenterHorizontally
    }

    Column(
        modifier = alignmentModifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = alignment
    ) {
        // A null version state means the versions have not arrived yet; the !! reads below are
        // only reached inside this non-null branch.
        if (versionState.value != null) {
            // Last Update Text
            textForToolSoftwareVersion(stringResource(R.string.last_checked_date), " ", versionState.value!!.lastCheckedDate)
            // LineBreak
            Spacer(modifier = Modifier.size(18.dp))
            // Version Info Text

            textForToolSoftwareVersion(versionState.value!!.bluetoothFirmwareDescription, ": ", versionState.value!!.bluetoothFirmwareVersion)
            // Line Break
            Spacer(modifier = Modifier.size(1.dp))
            // The last line has no spacer after it; spacing below comes from the column's vertical
            // padding.
            textForToolSoftwareVersion(versionState.value!!.motorControllerFirmwareDescription, ": ", versionState.value!!.motorControllerFirmwareVersion)

        } else {
            CircularProgressIndicator(
                modifier = Modifier.size(34.dp),
                color = colorResource(id = R.color.colorAccent)
            )
            Spacer(modifier = Modifier.size(10.dp))
            Text(
                stringResource(R.string.please_wait),
                color = parseHexColor("#212121"),
                fontSize = textSize(SizeTypes.SubTitle_NoWeight)
            )
        }
    }
}

@Composable
fun DrainCleanerCableDistanceComposable(
    toolParametersList: ArrayList<ToolParameterViewModel>,
    isDrainCleanerConnectorValueDisplayed: Boolean,
    onClickListenerInterface: ToolParameterClickListener
) {

    // When the flag is false this emits nothing, so no space is taken in the parent layout.
    if (isDrainCleanerConnectorValueDisplayed) {

        val modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 0.dp)

        Column(
            modifier = modifier) {
            // Only the first entry of toolParametersList is shown, so the list must hold at least
            // one item whenever the value is displayed; an empty list throws
            // IndexOutOfBoundsException.
            toolParameterItem(
                toolParametersList[0],
                Modifier.background(Color.White),
                onClickListenerInterface
            )

            Divider(
                color = colorResource(id = R.color.headers_separator),
                thickness = 1.dp,
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp)
            )

        }
    }
}
