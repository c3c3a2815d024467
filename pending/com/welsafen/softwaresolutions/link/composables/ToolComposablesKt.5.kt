package com.welsafen.softwaresolutions.link.composables

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.fontDp
import com.welsafen.softwaresolutions.link.fragments.ToolParameterClickListener
import com.welsafen.softwaresolutions.link.model.ToolLockingWidgetStatus
import com.welsafen.softwaresolutions.link.viewmodels.ToolParameterViewModel

import java.util.regex.Pattern

@Composable
fun ToolParameterItem(
    toolParameterViewModel: ToolParameterViewModel,
    modifier: Modifier,
    onClickListenerInterface: ToolParameterClickListener
) {
    // The minimum height keeps the row at least 88dp even though the button and value box are only
    // 54dp tall.
    Row(
        modifier = modifier.defaultMinSize(minHeight = 88.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.fillMaxHeight().padding(0.dp, 0.dp, 0.dp, 0.dp)) {
            // Remembered so the same interaction source survives recomposition.
            val interactionSource = remember { MutableInteractionSource() }
            // The shadow, clip and border all use the same 12dp shape so the corners line up.
            Image(
                painter = painterResource(R.drawable.reset_cable_distance_button),
                contentDescription = "reset cable distance",
                modifier = Modifier
                    .shadow(4.dp, RoundedCornerShape(12.dp), clip = true)
                    .height(54.dp)
                    .width(54.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .border(2.dp, Color.LightGray, RoundedCornerShape(12.dp))
                    .clickable(
                        interactionSource = interactionSource,
                        indication = LocalIndication.current,
                        enabled = true,
                        onClick = {
                            onClickListenerInterface.onResetCableDistance()
                        }
                    ),
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        Row(
            modifier = Modifier
                .background(Color(0xFFEEEFF0), shape = RoundedCornerShape(12.dp))
                .fillMaxWidth()
                .height(54.dp)
                .padding(start = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = toolParameterViewModel.name,
                color = parseHexColor("#7A7A7A"),
                fontSize = 12.fontDp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.Default
            )

            // Splits the value into numeric parts and unit words; numbers and dashes
            // are drawn larger than the unit suffixes.
            val builder = buildAnnotatedString {
                val tokens = ArrayList<String>()
                // The first alternative takes runs of digits, commas, feet/inch marks, spaces and
                // dashes; the second takes one word, optionally followed by spaces and a second
                // word, so "sq ft" stays one token. Characters matching neither, such as "." or
                // "%", are never appended to the displayed text.
                val tokenPattern = Pattern.compile("[0-9,'\" -]+|[a-zA-Z]+ *[a-zA-Z]*")
                val matcher = tokenPattern.matcher(toolParameterViewModel.value)
                // For "25 ft" this yields "25 " and "ft"; for 12' 6" it yields the single token
                // 12' 6".
                while (matcher.find()) {
                    matcher.group(0)?.let {
                        tokens.add(it)
                    }
                }

                for (token in tokens) {
                    append(token)
                    // Read after the append, so the span from end - token.length to end covers
                    // exactly this token.
                    val end = length
                    var isNumber = true
                    if (token != "-") {
                        // If the conversion to Double fails, it's not a number.
                        try {
                            // Quote marks and spaces are removed first, so 12' 6" parses as 126
                            // and is drawn large.
                            token.replace("'", "").replace("\"", "").replace(" ", "").toDouble()
                        } catch (e: NumberFormatException) {
                            // Every unit word ends up here, so this prints once for each unit
                            // token.
                            e.printStackTrace()
                            isNumber = false
                        }
                    }

                    if (!isNumber) {
                        // If the conversion failed, it's a unit suffix.
                        addStyle(
                            style = SpanStyle(
                                color = parseHexColor("#060606"),
                                fontSize = 16.fontDp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = FontFamily.Default
                            ),
                            start = end - token.length,
                            end = end
                        )
                        // Without this, unit tokens would also receive the larger style.
                        continue
                    }

                    // If the token is a number or a dash, apply the larger style.
                    addStyle(
                        style = SpanStyle(
                            color = parseHexColor("#060606"),
                            fontSize = 20.fontDp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = FontFamily.Default
                        ),
                        start = end - token.length,
                        end = end
                    )
                }
            }

            Text(
                text = builder,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.End
            )
        }
    }
}

/**
 * Shows a menu with a single item, the given status. Open/closed is read from expandedState but
 * not written here; closing relies on onCollapse.
 */
@Composable
fun DropdownMenuContent(
    toolLockingWidgetStatus: ToolLockingWidgetStatus,
    expandedState: MutableState<Boolean>,
    onCollapse: () -> Unit,
    onItemSelected: (ToolLockingWidgetStatus) -> Unit
) {
    val context: Context = LocalContext.current
    Box(modifier = Modifier) {
        Spacer(modifier = Modifier.size(0.dp))
        DropdownMenu(
            expanded = expandedState.value,
            onDismissRequest = onCollapse,
            modifier = Modifier
        ) {
            // The selection callback runs before the menu is collapsed.
            DropdownMenuItem(onClick = {
                onItemSelected(toolLockingWidgetStatus)
                onCollapse()
            }) {
                // The label is the status's toString().
                Text(text = toolLockingWidgetStatus.toString())
            }
        }
    }
}
