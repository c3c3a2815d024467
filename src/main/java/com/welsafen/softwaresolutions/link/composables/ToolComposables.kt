/*
 * Jetpack Compose screens for a connected tool: a paged registration card per connected tool,
 * reminder and reminder-notification lists, tool history rows, tool-locking status and widget, and
 * a firmware update screen. Data arrives either as StateFlows read with collectAsState, so each
 * new emission recomposes the reader, or as plain values from the caller. User actions go back out
 * through listener interfaces or lambdas, so none of these functions change tool data themselves.
 * Several layouts hide parts with alpha 0 instead of leaving them out, which keeps the hidden
 * part's size in the layout. FirmwareUpdateComposable keeps its own remembered flag that switches
 * it between the update steps and a cancel prompt.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.model.PermissionRequestType
import com.welsafen.softwaresolutions.link.composables.utils.ReminderActionButton
import com.welsafen.softwaresolutions.link.composables.utils.dpToSp
import com.welsafen.softwaresolutions.link.composables.utils.getBluetoothImage
import com.welsafen.softwaresolutions.link.composables.utils.annotatedInfoForViewModel
import com.welsafen.softwaresolutions.link.fragments.ReminderNotificationOnClickListener
import com.welsafen.softwaresolutions.link.fragments.ReminderOnClickListener
import com.welsafen.softwaresolutions.link.model.ReminderNotification
import com.welsafen.softwaresolutions.link.viewmodels.ReminderDescriptor
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import com.welsafen.softwaresolutions.link.composables.utils.CustomInfoButtonDialog
import com.welsafen.softwaresolutions.link.composables.utils.IconType
import com.welsafen.softwaresolutions.link.composables.utils.annotatedStringAndInlineContentMapForToolDetailsWidgetsInfo
import com.welsafen.softwaresolutions.link.composables.utils.styledValueText
import com.welsafen.softwaresolutions.link.fragments.FragmentMarker
import com.welsafen.softwaresolutions.link.utils.Constants
import com.welsafen.softwaresolutions.link.utils.DateUtils
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.viewmodels.ToolHistoryItem
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel
import java.util.regex.Pattern
import android.content.Context
import com.welsafen.softwaresolutions.link.composables.utils.toSp
import com.welsafen.softwaresolutions.link.fragments.ToolFragmentMarker
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.FormState

/**
 * Shows one pager page per connected tool, or a single placeholder page that invites registration
 * when the list is empty. Each page is narrower than the column so that the next page peeks in
 * from the side, with one dot per tool below the pager.
 */
@Composable
fun RegistrationComposable(connectedToolsStateFlow: StateFlow<List<ToolRegistrationView>>, onClickRegister: (Int) -> Unit) {
    // Delegated state: every new list emitted by the flow recomposes this function, and with it
    // the pager and the dots.
    val connectedToolsList by connectedToolsStateFlow.collectAsState()
    // The page count lambda never returns less than 1, so an empty list still gets its placeholder
    // page. For example, 0 tools gives 1 page and 3 tools give 3 pages. The pager reads the
    // lambda, so the count follows the list as it changes.
    val pagerState = rememberPagerState { if (connectedToolsList.isEmpty()) 1 else connectedToolsList.size }
    // Holds the column's measured width in pixels, written by onPlaced below, not a drag distance.
    // It starts at 0, so pages are 0 wide until the first placement.
    val dragOffset: MutableIntState = remember { mutableIntStateOf(0) }
    // The share of the column width that each page leaves free for peeking. Each page is measured
    // as width × (1 − 0.225) and turned into dp with the current density. For example, a 1000 px
    // column gives 775 px pages.
    val peekFraction = 0.225f

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
            // Remember the measured width so pages can be sized relative to it
            .onPlaced { coordinates ->
                dragOffset.intValue = coordinates.size.width
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // beyondViewportPageCount = 1 also composes the page on each side of the visible one, so
        // the peeking neighbour is already laid out when it slides in. The 16dp pageSpacing
        // separates the pages.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
            beyondViewportPageCount = 1,
            pageSpacing = 16.dp,
            userScrollEnabled = true,
            reverseLayout = false
        ) { pageIndex ->
            val pageWidth = with(LocalDensity.current) { (dragOffset.intValue * (1f - peekFraction)).toDp() }
            // The empty-list branch only ever runs on page 0, because the count lambda returns 1
            // then. So both the card click and the Start button call onClickRegister(0).
            if (connectedToolsList.isEmpty()) {
                Column(
                    modifier = Modifier
                        .width(pageWidth)
                        .background(color = Color(0xFFF9F9F9))
                        .clickable { onClickRegister(pageIndex) }
                        .padding(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    // Centered tool icon with prompt texts and a circular "start" button below it
                    Image(
                        painter = painterResource(R.drawable.vector_android_link_tool),
                        contentDescription = "vectorAndroidLinkTool",
                        modifier = Modifier.size(75.dp)
                    )
                    // Main prompt, in the accent blue, over a smaller grey instruction line.
                    Text(
                        stringResource(R.string.plug_in_your_tool_to_register_text),
                        color = Color(0xFF4856A4),
                        fontFamily = FontFamily(Font(R.font.roboto, FontWeight.Medium)),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(5.dp,10.dp,5.dp,0.dp)
                    )
                    Text(
                        stringResource(R.string.and_follow_instructions_register_text),
                        color = Color(0xFFACACAC),
                        fontFamily = FontFamily(Font(R.font.roboto, FontWeight.Medium)),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(10.dp,0.dp,10.dp,10.dp)
                    )
                    // A round button with no inner padding. Its fixed 35dp height includes the
                    // 10dp top and 5dp bottom padding from the modifier, so the text's own 20dp
                    // side padding sets its width.
                    Button(
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(R.color.colorAccent)
                        ),
                        contentPadding = PaddingValues(0.dp),
                        onClick = { onClickRegister(pageIndex) },
                        modifier = Modifier
                            .height(35.dp)
                            .padding(5.dp,10.dp,5.dp,5.dp),
                    ) {
                        Text(
                            stringResource(R.string.start_text),
                            color = Color.White,
                            fontFamily = FontFamily(Font(R.font.roboto, FontWeight.Normal)),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(20.dp,0.dp)
                        )
                    }
                }
            }
            else {
                // The index is always in range here: when the list is not empty, the page count
                // equals connectedToolsList.size.
                val connectedTool: ToolRegistrationView = connectedToolsList[pageIndex]
                // The empty click handler makes the card clickable but sends no event, unlike the
                // placeholder card.
                Column(
                    modifier = Modifier
                        .width(pageWidth)
                        .background(color = Color(0xFFF9F9F9))
                        .clickable { }
                        .padding(10.dp),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Center
                ) {
                    // A registered tool shows its signal icon, name and a ready message. An
                    // unregistered one shows a spinner or signal icon, its name, and a
                    // failed-to-connect message.
                    if(connectedTool.registered) {
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // Each Bluetooth field falls back when the device or its protocol is
                            // null: strength 0, not connected, not connecting. So a tool with no
                            // device draws the same icon as a disconnected one.
                            Image(
                                painter = getBluetoothImage(
                                    connectionStrength = connectedTool.device?.bluetoothServiceProtocol?.bluetoothConnectedStrength ?: 0,
                                    isConnected = connectedTool.device?.bluetoothServiceProtocol?.isConnected ?: false,
                                    isConnecting = connectedTool.device?.bluetoothServiceProtocol?.isConnecting ?: false
                                ),
                                contentDescription = null,
                                modifier = Modifier.size(25.dp),
                            )
                            Text(
                                connectedTool.deviceName,
                                color = Color(0xFF616161),
                                fontFamily = FontFamily(Font(R.font.roboto, FontWeight.Normal)),
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.padding(10.dp,0.dp,0.dp,0.dp)
                            )
                            // A height-only Spacer in a Row adds no width. It only sets a 15dp
                            // minimum height for the row.
                            Spacer(modifier = Modifier.height(15.dp))
                        }

                        Text(
                            stringResource(R.string.tool_ready_text),
                            color = Color(0xFF212121),
                            fontFamily = FontFamily(Font(R.font.roboto, FontWeight.Normal)),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Medium,
                            modifier = Modifier.padding(10.dp,0.dp,10.dp,10.dp)
                        )
                        Text(
                            stringResource(R.string.sync_new_reminders_across_your_devices_text),
                            color = Color(0xFF757575),
                            fontFamily = FontFamily(Font(R.font.roboto, FontWeight.Normal)),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            modifier = Modifier.padding(10.dp,0.dp)
                        )
                    }
                    else {
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The spinner shows only when isConnecting is exactly true. A null
                            // device or protocol takes the else branch and draws the signal image
                            // with its fallback values.
                            if (connectedTool.device?.bluetoothServiceProtocol?.isConnecting == true)
                            {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(25.dp),
                                    strokeWidth = 2.dp,
                                    color = colorResource(R.color.colorAccent)
                                )
                            }
                            else {
                                Image(
                                    painter = getBluetoothImage(
                                        connectionStrength = connectedTool.device?.bluetoothServiceProtocol?.bluetoothConnectedStrength ?: 0,
                                        isConnected = connectedTool.device?.bluetoothServiceProtocol?.isConnected ?: false,
                                        isConnecting = connectedTool.device?.bluetoothServiceProtocol?.isConnecting ?: false
                                    ),
                                    contentDescription = null,
                                    modifier = Modifier.size(25.dp),
                                )
                            }
                            Text(
                                connectedTool.deviceName,
                                color = Color(0xFF616161),
                                fontFamily = FontFamily(Font(R.font.roboto, FontWeight.Normal)),
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.padding(10.dp, 0.dp, 0.dp, 0.dp)
                            )
                            Spacer(modifier = Modifier.height(15.dp))
                        }

                        // Large no-connection illustration over the red failure title and the grey
                        // explanation below it.
                        Image(
                            painter = painterResource(R.drawable.ic_no_connnection),
                            contentDescription = stringResource(R.string.no_internet_connection_text),
                            modifier = Modifier.size(80.dp),
                        )
                        Text(
                            stringResource(R.string.failed_to_connect_text),
                            color = Color(0xFFD92E29),
                            fontFamily = FontFamily(Font(R.font.roboto, FontWeight.Bold)),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(10.dp, 0.dp, 10.dp, 10.dp)
                        )
                        Text(
                            stringResource(R.string.we_couldnt_register_your_reminder_on_the_internet_text),
                            color = Color(0xFF757575),
                            fontFamily = FontFamily(Font(R.font.roboto, FontWeight.Normal)),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            modifier = Modifier.padding(10.dp, 0.dp)
                        )
                    }
                }
            }
        }

        // Page indicator dots, hidden when there is at most one page
        Row(
            modifier = Modifier
                .height(10.dp)
                .fillMaxWidth()
                .alpha(if (connectedToolsList.size > 1) 1f else 0f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // One 8dp dot per tool, accent-coloured for the pager's current page. An empty list
            // draws no dots, but the 10dp row above keeps its height even at alpha 0, so the
            // layout does not jump when dots appear.
            repeat(connectedToolsList.size) { idx ->
                val color = if (pagerState.currentPage == idx) {
                    colorResource(R.color.colorAccent)
                } else {
                    Color.LightGray
                }
                Box(
                    modifier = Modifier
                        .padding(horizontal = 2.5.dp)
                        .clip(CircleShape)
                        .background(color)
                        .size(8.dp)
                )
            }
        }
    }
}

/**
 * Draws one reminder row: the reminder text, with any inline content, takes 3 parts of the width
 * and the action button takes 1 part, a 75%/25% split. The caller's modifier is applied both to
 * the row and to the text column.
 */
@Composable
fun ReminderItem(
    reminderViewModel: ReminderDescriptor,
    modifier: Modifier,
    onClickListenerInterface: ReminderOnClickListener,
    isEditMode: Boolean
) {
    Row(
        modifier = modifier
            .padding(horizontal = 0.dp, vertical = 16.dp)
            .height(IntrinsicSize.Min)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Reuses the caller's modifier rather than a fresh Modifier, so anything passed in, such
        // as the white background from RemindersComposable, is applied again on this column.
        Column(
            modifier = modifier
                .weight(3f)
                .padding(0.dp, 0.dp, 16.dp, 0.dp)
                .fillMaxHeight()
        ) {
            // The helper returns a pair: first is the annotated text, second is the inline content
            // map for that text. The lambda handed to it calls onReminderClick for this reminder;
            // both parts feed the Text below.
            val annotatedStringAndInlineContentMap = annotatedInfoForViewModel(reminderViewModel) {
                onClickListenerInterface.onReminderClick(reminderViewModel)
            }
            androidx.compose.material.Text(
                annotatedStringAndInlineContentMap.first,
                color = parseHexColor("#616161"),
                fontSize = dpToSp(16.dp),
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.Default,
                inlineContent = annotatedStringAndInlineContentMap.second
            )
        }
        // The action button gets the remaining 1 weight share, the same reminder and the edit-mode
        // flag. Its trailing lambda reports taps through onReminderActionClick.
        ReminderActionButton(
            Modifier.weight(1f),
            reminderViewModel,
            isEditMode
        ) {
            onClickListenerInterface.onReminderActionClick(reminderViewModel)
        }
    }
}

/**
 * Draws nothing unless isVisible is true. Otherwise it draws one row per notification, each
 * followed by a divider, including after the last one, unlike RemindersComposable.
 */
@Composable
fun ReminderNotificationSection(
    reminderNotificationsList: List<ReminderNotification>,
    isVisible: Boolean,
    onClickListenerInterface: ReminderNotificationOnClickListener
) {
    if (isVisible) {
        Column {
            for (notification in reminderNotificationsList) {
                // Tapping anywhere on the row calls onNotificationClick. The inner Dismiss row has
                // its own clickable, which takes taps on it, so those call onNotificationDismiss
                // instead.
                Row(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth()
                        .clickable { onClickListenerInterface.onNotificationClick(notification) }
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_baseline_notifications_active_24),
                        contentDescription = "RNIcon",
                        modifier = Modifier.size(24.dp)
                    )
                    Spacer(modifier = Modifier.size(10.dp))
                    Column {
                        Text(
                            notification.title,
                            color = parseHexColor("#212121"),
                            fontSize = dpToSp(15.dp),
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Default,
                            lineHeight = 18.sp
                        )
                        Spacer(modifier = Modifier.size(4.dp))
                        // Long descriptions are cut to two lines and end in an ellipsis.
                        Text(
                            notification.description,
                            color = parseHexColor("#616161"),
                            fontSize = dpToSp(12.dp),
                            fontWeight = FontWeight.Medium,
                            fontFamily = FontFamily.Default,
                            lineHeight = 15.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                        Spacer(modifier = Modifier.size(6.dp))
                        // The Dismiss label and its chevron share one click target, which reports
                        // the dismissal of this notification.
                        Row(
                            modifier = Modifier.clickable { onClickListenerInterface.onNotificationDismiss(notification) }
                        ) {
                            Text(
                                stringResource(R.string.dismiss),
                                color = parseHexColor("#616161"),
                                fontSize = dpToSp(13.dp),
                                fontWeight = FontWeight.Bold,
                                fontFamily = FontFamily.Default
                            )
                            Image(
                                painter = painterResource(R.drawable.ic_chevron_right_black),
                                contentDescription = "imgChevronRight",
                                modifier = Modifier.size(20.dp),
                                colorFilter = ColorFilter.tint(parseHexColor("#616161"))
                            )
                        }
                    }
                }
                // Indented 16dp on both sides, so the separator does not run under the screen
                // edges.
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
                    thickness = 1.dp,
                    color = colorResource(R.color.headers_separator)
                )
            }
        }
    }
}

/**
 * Lists the reminders in a padded column and puts a 1dp separator between neighbouring items,
 * never after the last one. Each item gets a white background modifier.
 */
@Composable
fun RemindersComposable(
    remindersList: List<ReminderDescriptor>,
    isEditMode: Boolean,
    onClickListenerInterface: ReminderOnClickListener
) {
    Column(
        modifier = Modifier
            .padding(16.dp, 0.dp, 16.dp, 0.dp)
            .fillMaxWidth()
    ) {
        // Loops by index rather than by element so the separator check can compare against the
        // last index.
        for (index in remindersList.indices) {
            // The white background modifier is applied twice, because ReminderItem uses it on both
            // its row and its text column.
            ReminderItem(
                remindersList[index],
                Modifier.background(Color.White),
                onClickListenerInterface,
                isEditMode
            )
            // Separator between items, not after the last one
            if (index < remindersList.size - 1) {
                Divider(
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp),
                    color = colorResource(R.color.headers_separator),
                    thickness = 1.dp
                )
            }
        }
    }
}

/**
 * Draws one tool history row: a label on the left and the formatted value on the right. The label
 * is the note, with a tappable info part, when a note exists; otherwise it is the name. The label
 * column takes weight 2 and the value column 1.5, about 57% and 43% of the width.
 */
@Composable
fun ToolHistoryItem(
    toolHistoryViewModel: ToolHistoryItem,
    modifier: Modifier,
    onClickListenerInterface: FragmentMarker
) {
    Row(
        modifier = modifier
            .padding(16.dp)
            .height(IntrinsicSize.Min)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The caller's modifier is reused here, as in ReminderItem, so it is applied on both the
        // row and this column.
        Column(
            modifier = modifier
                .weight(2f)
                .padding(end = 16.dp)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Center
        ) {
            // A non-null note switches to the annotated label. Its inline click calls
            // onToolHistoryInfoClicked for this item, and the pair's second part supplies the
            // inline content.
            if (toolHistoryViewModel.note != null) {
                val noteText = annotatedInfoForViewModel(
                    toolHistoryViewModel,
                    { onClickListenerInterface.onToolHistoryInfoClicked(toolHistoryViewModel) }
                )
                androidx.compose.material.Text(
                    text = noteText.first,
                    color = parseHexColor("#616161"),
                    fontSize = dpToSp(16.dp),
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.SansSerif,
                    inlineContent = noteText.second
                )
            } else {
                // Without a note, the plain name is shown; a null name becomes an empty string, so
                // the row still lays out.
                androidx.compose.material.Text(
                    text = toolHistoryViewModel.name ?: "",
                    color = parseHexColor("#616161"),
                    fontSize = dpToSp(16.dp),
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.SansSerif
                )
            }
        }
        // Right-aligned value column. It stays empty when the item has no unit.
        Column(
            modifier = Modifier.weight(1.5f)
                .height(IntrinsicSize.Min),
            horizontalAlignment = Alignment.End
        ) {
            val unit = toolHistoryViewModel.unit
            if (unit != null) {
                // The unit "ymd" gets its own formatting; every other non-null unit is passed with
                // the value to styledValueText.
                val valueText = when (unit) {
                    "ymd" -> {
                        // Each number in the value is followed by the matching letter of "ymd"
                        val data = toolHistoryViewModel.getValue()
                        // A lone hyphen is shown as it is

                        if (data == "-") AnnotatedString("-")
                        else {
                            // For "ymd", each number run in the value is written out followed by
                            // the matching letter of the unit string, with numbers drawn larger
                            // than letters.
                            buildAnnotatedString {
                                // Split out the numbers so each one can be styled and followed by its unit
                                val pattern = Pattern.compile("(\\d+)")
                                // The find loop below collects every run of digits in order and
                                // drops all other characters. For example, "2-3-15" yields ["2",
                                // "3", "15"].
                                val matcher = pattern.matcher(data)
                                val values = mutableListOf<String>()
                                while (matcher.find()) {
                                    values.add(matcher.group(1))
                                }
                                // Appends each number and its unit, in order, to the AnnotatedString builder
                                values.forEachIndexed { index, value ->
                                    val annotatedString = if (index != 0) " $value" else value
                                    // After the append, length is the builder's new end. So start
                                    // = length − annotatedString.length styles exactly the text
                                    // just added; a leading space, as for " 3", is included in
                                    // that span.
                                    append(annotatedString)
                                    addStyle(
                                        SpanStyle(
                                            color = parseHexColor("#060606"),
                                            fontSize = dpToSp(20.dp),
                                            fontWeight = FontWeight.Bold,
                                            fontFamily = FontFamily.SansSerif
                                        ),
                                        start = length - annotatedString.length,
                                        end = length
                                    )
                                    // unit[index] picks the letter at the same position: 'y' for
                                    // the first number, 'm' for the second, 'd' for the third. So
                                    // the value is expected to hold at most three numbers. Tracing
                                    // "1 2 15" gives "1 y 2 m 15 d".
                                    val unitText = " ${unit[index]}"
                                    append(unitText)
                                    // The letter gets the same colour as the number but 16 instead
                                    // of 20 size and Medium weight, so it reads as a suffix.
                                    addStyle(
                                        SpanStyle(
                                            color = parseHexColor("#060606"),
                                            fontSize = dpToSp(16.dp),
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = FontFamily.SansSerif
                                        ),
                                        start = length - unitText.length,
                                        end = length
                                    )

                                }
                            }
                        }
                    }
                    else -> styledValueText(toolHistoryViewModel.getValue(), unit)
                }
                // Fills the column and aligns to the end, so values of any length line up on the
                // right edge.
                androidx.compose.material.Text(
                    text = valueText,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.End
                )
            }
        }
    }
}

/**
 * Draws a lock status row with a tappable info header and "locked" or "unlocked" on the right,
 * followed by a divider. Nothing is drawn while the status flow's shouldDisplay is false.
 */
@Composable
fun ToolLockingUserStateComposable(viewModel: ToolLockingViewModel) {
    // Kept as a State object rather than delegated, so each .value read below sees the latest
    // emission.
    val userStatusFlow = viewModel.userStatusFlow.collectAsState()
    if (userStatusFlow.value.shouldDisplay) {
        val headerText = stringResource(id = R.string.lock_status)
        val onCloseDialogText =
            stringResource(id = R.string.indicates_whether_the_tool_is_currently_locked_or_unlocked_for_use_changes_may_take_a_few_seconds_to_synchronize_over_bluetooth_you_can_claim_ownership_to_change_the_tool_locking_settings_from_the_top_right_menu)
        // The dialog flag is remembered inside the shouldDisplay branch. If that branch leaves
        // composition, the flag is dropped and starts false again next time.
        val showDialog = remember { mutableStateOf(false) }
        // The header helper builds the title with an info icon. Its callback sets the flag, which
        // opens the dialog below on the next recomposition. Keying remember on showDialog keeps
        // the same lambda instance across recompositions.
        val header = annotatedStringAndInlineContentMapForToolDetailsWidgetsInfo(
            headerText,
            remember(showDialog) { { showDialog.value = true } }
        )

        // The same pattern for the close callback. It is passed to the dialog, and clearing the
        // flag removes the dialog from composition.
        val onCloseDialog = remember(showDialog) { { showDialog.value = false } }

        // The dialog is part of the composition only while the flag is true. It shows the same
        // header text with the longer explanation as its body.
        if (showDialog.value) {
            CustomInfoButtonDialog(
                headerText,
                onCloseDialogText,
                onCloseDialog
            )
        }

        Column {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(16.dp)
            ) {
                androidx.compose.material.Text(
                    text = header.first,
                    color = parseHexColor("#616161"),
                    fontSize = dpToSp(16.dp),
                    fontWeight = FontWeight.SemiBold,
                    inlineContent = header.second
                )
                // The status text comes straight from isToolLocked on each emission, aligned to
                // the right edge.
                androidx.compose.material.Text(
                    text = if (userStatusFlow.value.isToolLocked) {
                        stringResource(R.string.locked)
                    } else {
                        stringResource(R.string.unlocked)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    color = parseHexColor("#060606"),
                    fontSize = dpToSp(20.dp),
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.SansSerif,
                    textAlign = TextAlign.End
                )
            }

            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
                thickness = 1.dp,
                color = colorResource(id = R.color.headers_separator)
            )
        }
    }
}

/**
 * Collects five view model flows, so an emission from any of them recomposes the widget. When
 * widgetState says to display, it draws, in order: the title; a please-wait dialog or an error
 * dialog; a card with the device time, settings icons, current tool state, time segment buttons
 * and three icon buttons; and the lock automation dialog when requested. Permission requests leave
 * through onEnablePermissionClicked.
 */
@Composable
fun ToolLockingWidgetComposable(
    toolLockingWidgetFragmentViewModel: ToolLockingWidgetFragmentViewModel,
    onEnablePermissionClicked: (PermissionRequestType) -> Unit
) {
    val widgetState = toolLockingWidgetFragmentViewModel.widgetState.collectAsState()
    val gpsState = toolLockingWidgetFragmentViewModel.gpsState.collectAsState()
    val connectionState = toolLockingWidgetFragmentViewModel.connectionState.collectAsState()
    val networkState = toolLockingWidgetFragmentViewModel.networkState.collectAsState()
    val permissionState = toolLockingWidgetFragmentViewModel.permissionState.collectAsState()
    // The context is needed both for the platform error dialog and for the settings icons row.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth(fraction = 1.0f)
            .padding(horizontal = 15.dp, vertical = 6.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // Everything below, including both dialogs, sits under this check. If it turns false, an
        // open error dialog's effect leaves composition and the dialog is dismissed.
        if (widgetState.value.shouldDisplay()) {
            androidx.compose.material.Text(
                text = stringResource(id = R.string.tool_locking),
                color = parseHexColor("#060606"),
                fontSize = dpToSp(17.dp),
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier
                    .fillMaxWidth(fraction = 1.0f)
                    .padding(bottom = 9.dp)
            )

            // The please-wait dialog has priority: while it shows, no error dialog is created,
            // even if an error message is set.
            if (widgetState.value.shouldDisplayPleaseWaitProgressDialog) {
                PleaseWaitDialog()
            } else if (widgetState.value.errorMessage != null) {
                // The OK action clears the error in the view model. The next recomposition then
                // leaves this branch, and onDispose closes the dialog.
                val command: () -> Unit = {
                    toolLockingWidgetFragmentViewModel.setErrorMessage(null)
                }
                val errorMessage = widgetState.value.errorMessage
                val okText = stringResource(id = R.string.ok)
                // Ties a platform dialog to the composition. A new error message disposes the old
                // dialog before showing a new one, and leaving the branch dismisses it. Without
                // onDispose, the dialog would outlive the state that opened it.
                DisposableEffect(errorMessage) {
                    val dialog = DialogHelper.createOneButtonDialog(
                        context,
                        null,
                        errorMessage,
                        okText,
                        LambdaCommand(command, 0)
                    )
                    dialog.show()
                    onDispose { dialog.dismiss() }
                }
            }

            // A white, rounded card with light elevation that holds all of the widget's controls.
            Card(
                shape = RoundedCornerShape(10.dp),
                backgroundColor = Color.White,
                elevation = 1.5.dp,
                modifier = Modifier
                    .fillMaxWidth(1.0f)
            ) {
                Column(
                    modifier = Modifier.padding(15.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp)
                    ) {
                        Column(
                            modifier = Modifier
                                .weight(1f)
                        ) {
                            // The device time in milliseconds from widget state is turned into
                            // text through DateUtils using the full date format constant, with
                            // "undefined time" as the last argument. The text takes all width the
                            // icons leave.
                            DeviceTimeViewComposable(
                                deviceTime = DateUtils.stringDateFromDate(
                                    widgetState.value.deviceTimeLong,
                                    Constants.DATE_FORMAT_FULL,
                                    "undefined time"
                                )
                            )
                        }
                        // Gets the current value of each of the four status flows, so the icons
                        // redraw whenever any of them emits.
                        ToolLockingWidgetSettingsIcons(
                            context = context,
                            gpsState = gpsState.value,
                            connectionState = connectionState.value,
                            networkState = networkState.value,
                            permissionState = permissionState.value,
                            onEnablePermissionClicked = onEnablePermissionClicked
                        )
                    }
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp)
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center,
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                        ) {
                            // Given the whole view model, so it reads the current tool state on
                            // its own.
                            CurrentToolStateComposable(toolLockingWidgetFragmentViewModel = toolLockingWidgetFragmentViewModel)
                        }
                    }
                    // The time segment buttons read their state from the same view model.
                    ToolLockingWidgetDisplayTimeSegmentButton(toolLockingWidgetFragmentViewModel)

                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                        modifier = Modifier
                            .padding(8.dp)
                    ) {
                        // Each placeholder button gets its icon twice: once wrapped in IconType
                        // and once as the raw drawable id or vector.
                        ToolPlaceholderButton(
                            icon = IconType.Drawable(R.drawable.ic_domain_lock_24px_updated),
                            viewModel = toolLockingWidgetFragmentViewModel,
                            drawableId = R.drawable.ic_domain_lock_24px_updated
                        )

                        Spacer(modifier = Modifier.width(12.dp))

                        ToolPlaceholderButton(
                            icon = IconType.Vector(Icons.Rounded.LocationOn),
                            viewModel = toolLockingWidgetFragmentViewModel,
                            vector = Icons.Rounded.LocationOn
                        )

                        Spacer(modifier = Modifier.width(12.dp))

                        ToolPlaceholderButton(
                            icon = IconType.Vector(Icons.Rounded.Settings),
                            viewModel = toolLockingWidgetFragmentViewModel,
                            vector = Icons.Rounded.Settings
                        )
                    }
                }
            }

            // Drawn after the card, and only while the widget state asks for the lock automation
            // setup dialog.
            if (widgetState.value.shouldDisplayLockAutomationDialog) {
                LockAutomationSetupDialogComposable(toolLockingWidgetFragmentViewModel = toolLockingWidgetFragmentViewModel)
            }
        }
    }
}

/**
 * Shows a two-step firmware update. Step 1 is tied to the download fields and step 2 to the upload
 * fields, each with its own progress bar. A completion panel and a cancel prompt are stacked in
 * the same space and switched with alpha. The red button either finishes a ready update through
 * onFirmwareUpdateFinishButtonClick or opens the prompt. In the prompt, Yes calls
 * onFirmwareUpdateCancelButtonClick and No closes it. The prompt flag is local, so it resets when
 * this composable leaves composition.
 */
@Composable
fun FirmwareUpdateComposable(
    context: Context,
    firmwareUpdateProgressViewModel: FormState,
    onClickListenerInterface: ToolFragmentMarker
) {
    // Switches the screen between the update steps and the cancel prompt
    var multiLoadingProgressVisible = remember { mutableStateOf(false) }

    // The progress fields are plain values on FormState, so the screen only changes when the
    // caller recomposes it with new values.
    Column(
        modifier = Modifier.padding(16.dp)
    ) {
        /**
         * Vertical spacer
         */
        Spacer(modifier = Modifier.height(8.dp))

        // Strings here come from LinkUtils.getLocalizedResources(context) rather than
        // stringResource, using the context the caller passed in.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Section title
            Text(
                text = LinkUtils.getLocalizedResources(context).getString(R.string.firmware_update),
                fontSize = 22.dp.toSp(),
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.SansSerif,
                color = parseHexColor("#212121")
            )
        }

        /**
         * Updating animation, hidden once the update is done
         */
        Box(modifier = Modifier
            .fillMaxWidth()
            .alpha(if (firmwareUpdateProgressViewModel.isReady()) 0f else 1f),
            contentAlignment = Alignment.CenterEnd
        ) {
            // Still laid out at alpha 0 when ready, so its 50dp keeps the title and steps from
            // moving when the update ends.
            updatingFirmwareLinkLogoAnimation(Modifier.size(50.dp))
        }

        Spacer(modifier = Modifier.height(36.dp))

        /**
         * Steps Row
         */
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
        ) {
            // The three panels overlap in this Box. All of them are always measured, so the Box is
            // as tall as the tallest one. The row's IntrinsicSize.Min height is taken from that.
            Box {
                /**
                 * The two update steps with their progress bars
                 */
                Box(
                    modifier = Modifier
                        .alpha(
                            if (!firmwareUpdateProgressViewModel.isReady() && !multiLoadingProgressVisible.value) {
                                1f
                            } else {
                                0f
                            }
                        )
                ) {
                    // The steps panel is opaque only while the update is not ready and the cancel
                    // prompt is closed. In every other case it is transparent but keeps its place.
                    Column {
                        Row(modifier = Modifier.fillMaxWidth()) {
                            // The step title is dark while its step runs and grey otherwise. Step
                            // 2 below follows the same rule using isUploading.
                            Text(
                                text = LinkUtils.getLocalizedResources(context).getString(R.string.firmware_update_step_1),
                                fontSize = 16.dp.toSp(),
                                color = if (firmwareUpdateProgressViewModel.isDownloading) {
                                    parseHexColor("#212121")
                                } else {
                                    parseHexColor("#A4A4A4")
                                },
                                fontWeight = FontWeight.W700,
                                fontFamily = FontFamily.SansSerif
                            )
                        }

                        Row {
                            // Step 1 bar, built from the download fields. Its trailing boolean
                            // pair is true, false, while the step 2 bar passes false, true.
                            // Otherwise both calls pass the same kinds of arguments.
                            HorizontalProgressBarComposable(
                                Modifier.fillMaxWidth(),
                                firmwareUpdateProgressViewModel.isDownloading,
                                firmwareUpdateProgressViewModel.isDownloadFailed,
                                firmwareUpdateProgressViewModel.downloadErrorMessage,
                                firmwareUpdateProgressViewModel.downloadProgress,
                                true,
                                false,
                                onClickListenerInterface
                            )
                        }

                        Spacer(modifier = Modifier.height(40.dp))

                        Row(modifier = Modifier.fillMaxWidth()) {
                            Text(
                                text = LinkUtils.getLocalizedResources(context).getString(R.string.firmware_update_step_2),
                                fontSize = 16.dp.toSp(),
                                color = if (firmwareUpdateProgressViewModel.isUploading) {
                                    parseHexColor("#212121")
                                } else {
                                    parseHexColor("#A4A4A4")
                                },
                                fontWeight = FontWeight.W700,
                                fontFamily = FontFamily.SansSerif
                            )
                        }

                        Row {
                            // Step 2 bar, built from the upload fields and the opposite boolean
                            // pair.
                            HorizontalProgressBarComposable(
                                Modifier.fillMaxWidth(),
                                firmwareUpdateProgressViewModel.isUploading,
                                firmwareUpdateProgressViewModel.isUploadFailed,
                                firmwareUpdateProgressViewModel.uploadErrorMessage,
                                firmwareUpdateProgressViewModel.uploadProgress,
                                false,
                                true,
                                onClickListenerInterface
                            )
                        }

                        Spacer(modifier = Modifier.height(4.dp))

                        // Warning shown while the second step is running
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .alpha(
                                    if (firmwareUpdateProgressViewModel.isUploading &&
                                        !firmwareUpdateProgressViewModel.isUploadFailed
                                    ) {
                                        1f
                                    } else {
                                        0f
                                    }
                                )
                                .padding(horizontal = 2.dp, vertical = 0.dp)
                        ) {
                            // Red warning text. The row above shows it only while uploading and
                            // the upload has not failed.
                            Text(
                                text = LinkUtils.getLocalizedResources(context)
                                    .getString(R.string.do_not_perform_any_actions_on_the_tool_while_the_firmware_update_is_in_process),
                                fontSize = 12.dp.toSp(),
                                color = parseHexColor("#D92B1C"),
                                fontWeight = FontWeight.W600,
                                fontFamily = FontFamily.SansSerif
                            )
                        }

                        Spacer(modifier = Modifier.height(4.dp))
                    }
                }

                /**
                 * Update completed section
                 */
                Box(
                    modifier = Modifier.alpha(if (firmwareUpdateProgressViewModel.isReady()) 1f else 0f),
                    contentAlignment = Alignment.Center
                ) {
                    // The completion panel is opaque only once isReady() is true, and then the
                    // steps panel is transparent, so only one of them is seen at a time.
                    Column {
                        Spacer(modifier = Modifier.height(4.dp))

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.sync_completed),
                                contentDescription = "Update completed successfully"
                            )
                        }

                        Spacer(modifier = Modifier.height(18.dp))

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            Text(
                                text = LinkUtils.getLocalizedResources(context).getString(R.string.your_tool_is_now_up_to_date),
                                fontSize = 14.dp.toSp(),
                                color = parseHexColor("#000000"),
                                fontWeight = FontWeight.Bold,
                                fontFamily = FontFamily.SansSerif
                            )
                        }

                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }

                /**
                 * Cancel confirmation prompt
                 */
                Box(
                    modifier = if (multiLoadingProgressVisible.value && !firmwareUpdateProgressViewModel.isReady()) {
                        // Only the open prompt, with the update not ready, fills the Box. Hidden,
                        // it stays at its wrapped size with alpha 0.
                        Modifier.alpha(1f).fillMaxSize()
                    } else {
                        Modifier.alpha(0f)
                    },
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Spacer(modifier = Modifier.height(4.dp))

                        // The question is centred between two Spacers. Inside a Row their heights
                        // add no width.
                        Text(
                            text = LinkUtils.getLocalizedResources(context)
                                .getString(R.string.are_you_sure_you_want_to_cancel_this_update),
                            fontSize = 14.dp.toSp(),
                            color = parseHexColor("#000000"),
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.SansSerif,
                            textAlign = TextAlign.Center
                        )

                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

        /**
         * Buttons row
         */
        Row(modifier = Modifier.fillMaxWidth()) {
            // Shared by all three buttons so they have the same corner shape.
            val cornerRadius = 6.dp

            // The red button. Its modifier test p && (!p || !ready) reduces to "prompt open and
            // not ready", and enabled is !p || (p && ready), the exact opposite. So the red button
            // and the Yes/No pair are never enabled together.
            Box {
                // When ready, a tap finishes the update through the listener. Otherwise it only
                // opens the prompt, and cancelling waits for Yes.
                Button(
                    onClick = {
                        if (firmwareUpdateProgressViewModel.isReady()) {
                            onClickListenerInterface.onFirmwareUpdateFinishButtonClick()
                        } else {
                            multiLoadingProgressVisible.value = true
                        }
                    },
                    modifier = if (multiLoadingProgressVisible.value &&
                        (!multiLoadingProgressVisible.value || !firmwareUpdateProgressViewModel.isReady())
                    ) {
                        // With the prompt open and the update not ready, the button shrinks to 0
                        // width, which leaves the whole row to the Yes and No boxes. In every
                        // other case it is full width.
                        Modifier.width(0.dp).height(48.dp).alpha(0f)
                    } else {
                        Modifier.fillMaxWidth().height(48.dp).alpha(1f)
                    },
                    enabled = !multiLoadingProgressVisible.value ||
                            (multiLoadingProgressVisible.value && firmwareUpdateProgressViewModel.isReady()),
                    shape = RoundedCornerShape(cornerRadius),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = parseHexColor("#D92B1C"),
                        contentColor = Color.White
                    )
                ) {
                    // The label follows readiness only: Dismiss once ready, Cancel before that.
                    Text(
                        text = if (firmwareUpdateProgressViewModel.isReady()) {
                            LinkUtils.getLocalizedResources(context).getString(R.string.action_dismiss)
                        } else {
                            LinkUtils.getLocalizedResources(context).getString(R.string.cancel)
                        }
                    )
                }
            }

            // In a Row, this box can fill only the width left after the red button. With the
            // prompt open, the red button takes 0, so on a 400dp row this box is 200dp and the No
            // box gets the other 200dp. When the red button is full width, nothing is left for
            // either box.
            Box(
                modifier = Modifier.fillMaxWidth(0.5f),
                contentAlignment = Alignment.CenterStart
            ) {
                // Yes hands the cancellation to the listener and does not clear the prompt flag,
                // so the prompt stays until the caller changes this screen.
                Button(
                    onClick = {
                        onClickListenerInterface.onFirmwareUpdateCancelButtonClick()
                    },
                    modifier = if (multiLoadingProgressVisible.value &&
                        (!multiLoadingProgressVisible.value || !firmwareUpdateProgressViewModel.isReady())
                    ) {
                        // Yes and No are visible and enabled only in the same state that hides the
                        // red button.
                        Modifier.width(150.dp).height(48.dp).alpha(1f)
                    } else {
                        Modifier.width(150.dp).height(48.dp).alpha(0f)
                    },
                    enabled = multiLoadingProgressVisible.value &&
                            (!multiLoadingProgressVisible.value || !firmwareUpdateProgressViewModel.isReady()),
                    shape = RoundedCornerShape(cornerRadius),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = parseHexColor("#5D5D5D"),
                        contentColor = Color.White
                    )
                ) {
                    Text(text = LinkUtils.getLocalizedResources(context).getString(R.string.yes))
                }
            }

            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd
            ) {
                // No only clears the local flag. The steps panel and the red Cancel button return,
                // and nothing is sent to the listener.
                Button(
                    onClick = {
                        multiLoadingProgressVisible.value = false
                    },
                    modifier = if (multiLoadingProgressVisible.value &&
                        (!multiLoadingProgressVisible.value || !firmwareUpdateProgressViewModel.isReady())
                    ) {
                        Modifier.width(150.dp).height(48.dp).alpha(1f)
                    } else {
                        Modifier.width(150.dp).height(48.dp).alpha(0f)
                    },
                    enabled = multiLoadingProgressVisible.value &&
                            (!multiLoadingProgressVisible.value || !firmwareUpdateProgressViewModel.isReady()),
                    shape = RoundedCornerShape(cornerRadius),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = parseHexColor("#5D5D5D"),
                        contentColor = Color.White
                    )
                ) {
                    Text(text = LinkUtils.getLocalizedResources(context).getString(R.string.no))
                }
            }
        }
    }
}
