/*
 * Shared Jetpack Compose pieces for the app's screens: dialog layouts with a close control,
 * switches, a header row, styled value text, an info-icon label and a status painter. Most text
 * sizes go through Float.toDensitySp, which reads LocalDensity, so every helper built on it can
 * only be called during composition. The label helpers return a text and an inline-content map
 * linked by the "imageInfo" key, and the caller must pass both together to a text composable or
 * the icon is not drawn. Toggle state is never kept here: the switches show what the caller passes
 * and report taps through callbacks.
 */
package com.welsafen.softwaresolutions.link.composables.utils

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.parseHexColor
import com.welsafen.softwaresolutions.link.viewmodels.NamedValue

/**
 * Turning off usePlatformDefaultWidth lets the dialog span the window, so the Surface's 12 dp
 * horizontal padding sets the side margins. A tap outside the dialog and a tap on the close icon
 * both call onCloseDialog; the caller must stop showing the dialog itself.
 */
@Composable
fun CustomInfoButtonDialog(
    title: String,
    description: String,
    onCloseDialog: () -> Unit
) {
    // Used below as the close icon's minimum width and height in dp.
    val iconSize = 2.5
    val cornerRoundedSize = 3
    Dialog(
        onDismissRequest = onCloseDialog,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface (
            modifier = Modifier.padding(horizontal = 12.dp),
            shape = RoundedCornerShape(16.dp),
            color = Color.White
        ) {
            Column(
                modifier = Modifier
                    .padding(vertical = 30.dp, horizontal = 16.dp)
                ,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title and the close icon share one Box. The icon is declared last, so it
                // draws on top at TopEnd and receives taps where the two overlap.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Title
                    Text(
                        text= title,
                        textAlign = TextAlign.Start,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(top = 30.dp, end=15.dp).fillMaxWidth(),
                        color = Color(0xFF060606)
                    )

                    // Close button
                    Icon(
                        painter = painterResource(id = R.drawable.ic_close_accent),
                        tint = Color.Unspecified,
                        contentDescription = "Close",
                        modifier = Modifier
                            .background(
                                color = Color(0x33F44F26),
                                shape = RoundedCornerShape(
                                    cornerRoundedSize.dp
                                )
                            )
                            .sizeIn(minWidth = iconSize.dp, minHeight = iconSize.dp)
                            .padding(10.dp)
                            .align(Alignment.TopEnd)
                            .clickable { onCloseDialog() }
                    )
                }
                // Description
                Text(
                    text = description,
                    textAlign = TextAlign.Start,
                    fontSize = 18.sp,
                    modifier = Modifier
                        .padding(vertical = 15.dp)
                        .align(Alignment.Start),
                    color = Color(0xFF060606)
                )
            }
        }
    }
}

/**
 * The title sits at CenterStart with at most two lines, and the 51 dp close area sits at TopEnd.
 * Clipping to a shape rounded only at the top end keeps the close area's click feedback inside
 * that corner.
 */
@Composable
fun CustomInfoButtonDialogTitle(
    title: String,
    onCloseClick: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // Title
        Text(
            text= title,
            modifier =  Modifier
                .align(Alignment.CenterStart)
                .padding(15.dp),
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily.SansSerif,
            maxLines = 2
        )

        // Close button
        Box(
            modifier = Modifier
                .size(51.dp)
                .clip(
                    RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 10.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                )
                .align(Alignment.TopEnd)
                .clickable { onCloseClick() },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_close_accent),
                contentDescription = "Close"
            )
        }
    }
}


/**
 * The switch shows isSwitchChecked and ignores the value onCheckedChange offers, so it only flips
 * when the caller changes isSwitchChecked after onToggleButtonClicked. IntrinsicSize.Min makes the
 * Column only as tall as the switch.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CustomSwitchForToolDetailsWidgets(
    modifier: Modifier = Modifier,
    baseViewModel: NamedValue,
    isSwitchChecked: Boolean = true,
    onToggleButtonClicked: () -> Unit)
{
    Column(
        modifier = modifier
            .height(IntrinsicSize.Min),
        horizontalAlignment = Alignment.CenterHorizontally
    )
    {
        // Drop the minimum touch target padding around the switch
        CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
            Switch(
                checked= isSwitchChecked,
                onCheckedChange = {
                    onToggleButtonClicked()
                }
            )
        }
    }
}

@Composable
fun DialogHeader(
    modifier: Modifier = Modifier,
    title: String,
    onDismissClick: () -> Unit)
{
    // SpaceBetween pushes the title to the start and the close image to the end. The image's 18.5
    // dp vertical padding sets the row's height unless the title is taller.
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
    )
    {
        Text(
            text= title,
            color = parseHexColor("#212121"),
            fontSize = 20f.toDensitySp(),
            fontWeight = FontWeight.Medium
        )

        Image(
            painter = painterResource(id = R.drawable.ic_close_accent),
            contentDescription = stringResource(R.string.close),
            modifier = Modifier
                .padding(vertical = 18.5.dp)
                .clickable(onClick = onDismissClick)
        )
    }
}

/**
 * The label is the view model's name, followed by a clickable info icon.
 */
@Composable
fun annotatedInfoForViewModel(
    baseViewModel: NamedValue,
    onToolInfoButtonClicked: () -> Unit
) :Pair<AnnotatedString, Map<String, InlineTextContent>>
{
    // A null name becomes an empty label, so only the space and the info icon are shown.
    return annotatedStringAndInlineContentMapForToolDetailsWidgetsInfo(baseViewModel.name ?: "", onToolInfoButtonClicked)
}

/**
 * The label is followed by a no-break space, so the icon stays on the same line as the label's
 * last word. Despite its name, iconColor colors only the label text; the icon is always dark gray
 * on light gray.
 */
@Composable
fun annotatedStringAndInlineContentMapForToolDetailsWidgetsInfo(
    label: String,
    onClicked: () -> Unit,
    iconColor: Color? = null
) : Pair<AnnotatedString, Map<String, InlineTextContent>>
{
    val annotatedString = buildAnnotatedString {
        // the label, followed by a non-breaking space before the icon
        if (iconColor != null) {
            withStyle(SpanStyle(color = iconColor)) {
                append(label.plus("\u00A0"))
            }
        } else {
            append(label.plus("\u00A0"))
        }

        // This "imageInfo" placeholder is replaced by the map entry with the same key. That entry
        // reserves an 18 by 18 box sized through toDensitySp, and the 50 percent corner size
        // rounds its background into a circle.
        appendInlineContent("imageInfo")
    }

    // 1. Create a MutableInteractionSource for the clickable icon
    val interactionSource = remember { MutableInteractionSource() }

    // 2. Create a map to work with inline composables.
    // The key is the name used to call the inline composable, in our case "imageInfo"
    val inlineContentMap = mapOf(
        "imageInfo" to InlineTextContent(
            placeholder = Placeholder(
                width = 18f.toDensitySp(),
                height = 18f.toDensitySp(),
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            ),
            children = {
                // 3. The inline composable: a clickable info icon using the interaction source
                BasicText(
                    text = "i",
                    style = TextStyle(
                        color = Color.DarkGray,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        fontSize = 18.sp
                    ),
                    modifier = Modifier
                        .background(color = Color.LightGray, shape = RoundedCornerShape(CornerSize(50)))
                        .fillMaxSize()
                        .clickable (
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = onClicked
                    )
                )
            }
        )
    )


    // First is the text, second is its inline content; they work only as a pair.
    return Pair(annotatedString, inlineContentMap)
}

/**
 * The value is styled 20 SemiBold and the units, appended with no space, 16 Normal. For "12.5" and
 * "V" the ranges are 0 to 4 and 4 to 5, since value.plus(units).length is 5.
 */
@Composable
fun styledValueText(
    value: String,
    units: String?
): AnnotatedString
{
    return buildAnnotatedString {
        append(value)

        addStyle(
            SpanStyle(
                color = parseHexColor("#060606"),
                fontSize = 20f.toDensitySp(),
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.Default
            ),
            0,
            value.length
        )

        // A "-" value means there is nothing to show, so no units follow it; null units also leave
        // the value alone.
        if ((value != "-") && (units != null))
        {
            append(units)

            addStyle(
                SpanStyle(
                    color = parseHexColor("#060606"),
                    fontSize = 16f.toDensitySp(),
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.Default
                ),
                value.length,
                value.plus(units).length
            )
        }
    }
}

// Converts a dp value to sp through the current density, so the size ignores the font scale
@Composable
fun Float.toDensitySp(): TextUnit
{
    // Density's Dp.toSp divides by the font scale: 20f at a font scale of 1.25 gives 16 sp, which
    // the font scale brings back to 20 dp on screen.
    val value = with(LocalDensity.current) { this@toDensitySp.dp.toSp() }

    return value
}

// The sizes below are given in dp and shown as sp that ignore the font scale, like toDensitySp
@Composable
fun dpToSp(dp: Dp): TextUnit = dp.value.toDensitySp()

@Composable
fun Dp.toSp(): TextUnit = value.toDensitySp()

@Composable
fun toSp(value: Float): TextUnit = value.toDensitySp()

@Composable
fun toSp(value: Int): TextUnit = value.toFloat().toDensitySp()

@Composable
fun nonScaledSp(value: Float): TextUnit = value.toDensitySp()

// Follows the user's font scale
fun scaledSp(value: Float): TextUnit = value.sp

@Composable
fun sp(value: Float): TextUnit = value.toDensitySp()

/**
 * Unlike its neighbors, this one uses plain sp and grows with the font scale.
 */
@Composable
fun scaledFontSize(value: Int): TextUnit = value.toFloat().sp

val Int.fontDp: TextUnit
    /**
     * The getter is composable, so fontDp can only be read during composition.
     */
    @Composable get() = toFloat().toDensitySp()

@Composable
fun Int.spForDensity(): TextUnit = toFloat().toDensitySp()

// The text sizes the screens share, in dp.
enum class SizeTypes(val size: Float) {
    // 14 dp, turned into a non-scaled size by textSize.
    SubTitle_NoWeight(14f)
}

@Composable
fun textSize(type: SizeTypes): TextUnit = type.size.toDensitySp()

@Composable
fun textSize(size: Int): TextUnit = size.toFloat().toDensitySp()

/**
 * Both toSp extensions would compile to the same JVM signature as the top-level toSp overloads
 * that take an Int or a Float. The JvmName annotations keep the names apart.
 */
@JvmName("intToSp")
@Composable
fun Int.toSp(): TextUnit = toFloat().toDensitySp()

@JvmName("floatToSp")
@Composable
fun Float.toSp(): TextUnit = toDensitySp()

// An icon given either as a drawable resource or as a vector.
sealed class IconType {
    // Holds a drawable resource id.
    data class Drawable(val id: Int) : IconType()
    data class Vector(val imageVector: ImageVector) : IconType()
}

/**
 * The reminder's switch, on while the reminder is enabled. It can be flipped only in edit mode;
 * each flip sets the reminder's value to the new state, then calls onClick.
 */
@Composable
fun ReminderActionButton(
    modifier: Modifier,
    reminderViewModel: NamedValue,
    isEditMode: Boolean,
    onClick: () -> Unit
) {
    Box(modifier = modifier, contentAlignment = Alignment.CenterEnd) {
        // The reminder's value is a string read with toBoolean, so only "true", in any letter
        // case, shows the switch as on. While isEditMode is false, the switch ignores taps.
        Switch(
            checked = reminderViewModel.getValue().toBoolean(),
            onCheckedChange = { reminderViewModel.setValue(it.toString()); onClick() },
            enabled = isEditMode
        )
    }
}

/**
 * Grey while the tool is neither connected nor connecting, yellow while connecting, and green or
 * red for a connected tool with or without signal.
 */
@Composable
fun getBluetoothImage(connectionStrength: Int, isConnected: Boolean, isConnecting: Boolean): Painter =
    painterResource(
        when {
            // Being connected wins over connecting. A connected tool with strength 3 shows green,
            // and one with 0 or less shows red.
            isConnected -> if (connectionStrength > 0) R.drawable.ic_status_green else R.drawable.ic_status_red
            isConnecting -> R.drawable.ic_status_yellow
            else -> R.drawable.ic_status_gray
        }
    )
