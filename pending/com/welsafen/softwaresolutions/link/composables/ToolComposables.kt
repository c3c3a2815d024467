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
import com.welsafen.softwaresolutions.link.composables.utils.ReminderActionButton
import com.welsafen.softwaresolutions.link.composables.utils.dpToSp
import com.welsafen.softwaresolutions.link.composables.utils.getBluetoothImage
import com.welsafen.softwaresolutions.link.composables.utils.reminderAnnotatedString
import com.welsafen.softwaresolutions.link.fragments.ReminderNotificationOnClickListener
import com.welsafen.softwaresolutions.link.fragments.ReminderOnClickListener
import com.welsafen.softwaresolutions.link.model.ReminderNotification
import com.welsafen.softwaresolutions.link.viewmodels.ReminderViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * Shows a horizontally paged card for each connected tool, or a single register prompt when the
 * list is empty, followed by page indicator dots.
 */
@Composable
fun RegistrationComposable(connectedToolsStateFlow: StateFlow<List<ToolRegistrationView>>, onClickRegister: (Int) -> Unit) {
    val connectedToolsList by connectedToolsStateFlow.collectAsState()
    // When no tools are connected the pager still needs one page so the register placeholder can
    // be shown. Because the count lambda reads the collected list, the page count follows the list
    // as tools connect or disconnect.
    val pagerState = rememberPagerState { if (connectedToolsList.isEmpty()) 1 else connectedToolsList.size }
    // Holds the column's placed width in pixels, written by onPlaced below. It is read inside
    // every page to derive the page width.
    val dragOffset: MutableIntState = remember { mutableIntStateOf(0) }
    // Each page is sized to 77.5% of the measured column width, so part of the next page stays
    // visible. For example, a 1000 px wide column gives 775 px pages. Until the column is placed
    // the stored width is 0, so the first frame lays out zero-width pages.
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
        // One page is composed beyond the viewport so the peeking neighbour is already laid out
        // while swiping.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
            beyondViewportPageCount = 1,
            pageSpacing = 16.dp,
            userScrollEnabled = true,
            reverseLayout = false
        ) { pageIndex ->
            val pageWidth = with(LocalDensity.current) { (dragOffset.intValue * (1f - peekFraction)).toDp() }
            // This branch only runs with the single placeholder page, so onClickRegister always
            // receives 0 from it.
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
                // When the list is non-empty the page count equals the list size, so pageIndex
                // maps one-to-one onto a connected tool.
                val connectedTool: ToolRegistrationView = connectedToolsList[pageIndex]
                Column(
                    modifier = Modifier
                        .width(pageWidth)
                        .background(color = Color(0xFFF9F9F9))
                        .clickable { }
                        .padding(10.dp),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Center
                ) {
                    // Registered tools show the ready message. Any other tool shows the
                    // failed-to-connect message with the no-connection image.
                    if(connectedTool.registered) {
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // A missing device or protocol falls back to strength 0, not connected
                            // and not connecting.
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
                            // While a connection attempt is running, a spinner takes the place of
                            // the bluetooth strength icon. This only happens for tools that are
                            // not yet registered.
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
            // One dot per connected tool, so an empty list draws none. Dots are hidden through
            // alpha rather than removed, which keeps the 10 dp row in the layout and stops the
            // pager from shifting when a second tool appears.
            repeat(connectedToolsList.size) { idx ->
                val color = if (pagerState.currentPage == idx) {
                    // The dot for the page currently shown by the pager is highlighted.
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
 * One reminder row with its text and action button. The caller's modifier is applied to both the
 * outer row and the text column, so anything it carries, such as a background, is applied twice.
 */
@Composable
fun ReminderItem(
    reminderViewModel: ReminderViewModel,
    modifier: Modifier,
    onClickListenerInterface: ReminderOnClickListener,
    isEditMode: Boolean
) {
    // Intrinsic minimum height gives the row a finite height, so the text column's fillMaxHeight
    // matches the tallest child instead of growing without bound.
    Row(
        modifier = modifier
            .padding(horizontal = 0.dp, vertical = 16.dp)
            .height(IntrinsicSize.Min)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weights 3 and 1 split the row width 75% for the text and 25% for the action button.
        Column(
            modifier = modifier
                .weight(3f)
                .padding(0.dp, 0.dp, 16.dp, 0.dp)
                .fillMaxHeight()
        ) {
            // The helper returns a pair: the annotated text and its inline content map. Both must
            // go to the same Text for the inline placeholders to render. The lambda forwards a
            // reminder tap to the listener.
            val annotatedStringAndInlineContentMap = reminderAnnotatedString(reminderViewModel) {
                onClickListenerInterface.onReminderClick(reminderViewModel)
            }
            androidx.compose.material.Text(
                annotatedStringAndInlineContentMap.first,
                color = colorFromHex("#616161"),
                fontSize = dpToSp(16.dp),
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.Default,
                inlineContent = annotatedStringAndInlineContentMap.second
            )
        }
        ReminderActionButton(
            Modifier.weight(1f),
            reminderViewModel,
            isEditMode
        ) {
            // The action button reports the same view model it was built with.
            onClickListenerInterface.onReminderActionClick(reminderViewModel)
        }
    }
}

/**
 * Lists reminder notifications, each with a tap target and a dismiss link. Nothing is composed
 * while isVisible is false.
 */
@Composable
fun ReminderNotificationSection(
    reminderNotificationsList: List<ReminderNotification>,
    isVisible: Boolean,
    onClickListenerInterface: ReminderNotificationOnClickListener
) {
    if (isVisible) {
        Column {
            // An empty list leaves an empty column with no dividers.
            for (notification in reminderNotificationsList) {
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
                            color = colorFromHex("#212121"),
                            fontSize = dpToSp(15.dp),
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Default,
                            lineHeight = 18.sp
                        )
                        Spacer(modifier = Modifier.size(4.dp))
                        // Long descriptions are cut to two lines with an ellipsis so every
                        // notification row stays bounded in height.
                        Text(
                            notification.description,
                            color = colorFromHex("#616161"),
                            fontSize = dpToSp(12.dp),
                            fontWeight = FontWeight.Medium,
                            fontFamily = FontFamily.Default,
                            lineHeight = 15.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                        Spacer(modifier = Modifier.size(6.dp))
                        // This nested clickable handles taps on the dismiss link itself, so
                        // tapping there dismisses the notification rather than opening it.
                        Row(
                            modifier = Modifier.clickable { onClickListenerInterface.onNotificationDismiss(notification) }
                        ) {
                            Text(
                                stringResource(R.string.dismiss),
                                color = colorFromHex("#616161"),
                                fontSize = dpToSp(13.dp),
                                fontWeight = FontWeight.Bold,
                                fontFamily = FontFamily.Default
                            )
                            Image(
                                painter = painterResource(R.drawable.ic_chevron_right_black),
                                contentDescription = "imgChevronRight",
                                modifier = Modifier.size(20.dp),
                                colorFilter = ColorFilter.tint(colorFromHex("#616161"))
                            )
                        }
                    }
                }
                // A divider follows every notification, including the last one.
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
 * Stacks reminder items on a white background, with a separator between neighbours. An empty list
 * draws nothing.
 */
@Composable
fun RemindersComposable(
    remindersList: List<ReminderViewModel>,
    isEditMode: Boolean,
    onClickListenerInterface: ReminderOnClickListener
) {
    Column(
        modifier = Modifier
            .padding(16.dp, 0.dp, 16.dp, 0.dp)
            .fillMaxWidth()
    ) {
        // Indices are iterated rather than elements so the last item can be detected and left
        // without a trailing divider.
        for (index in remindersList.indices) {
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
