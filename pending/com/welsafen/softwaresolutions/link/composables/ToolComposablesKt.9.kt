package com.welsafen.softwaresolutions.link.composables

import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.sp
import com.welsafen.softwaresolutions.link.model.ToolLockingWidgetStatus
import com.welsafen.softwaresolutions.link.viewmodels.LinkNotificationsListViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetViewModel

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LinkNotificationsScreenComposable(viewModel: LinkNotificationsListViewModel, onBackPressed: () -> Unit) {

    val viewState by viewModel.state.collectAsState()

    // The refresh indicator follows isRequestRefreshData, so it stays visible until the view model
    // clears that flag.
    val pullRefreshState = rememberPullRefreshState(refreshing = viewState.isRequestRefreshData, onRefresh = {
        viewModel.onUIRequestDataRefresh()
    })
    val context = LocalContext.current

    val coroutineScope = rememberCoroutineScope()


    // The callback receives whether the permission was granted and only logs when it was.
    val requestPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        if (it) {
            Log.d("asdf", "SEND TEST NOTIFICATION....")
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize().background(colorResource(id = R.color.bg_tool_details_activity), RectangleShape),
        topBar = {
            MyToolbar(viewModel, onBackPressed)
        }
    ) { innerPadding ->

        Column(
            modifier = Modifier.fillMaxSize()
                .padding(innerPadding)
                .pullRefresh(pullRefreshState)
        ) {

            SwipeRefreshWrapper(
                isRefreshing = viewState.isRequestRefreshData,
                height = 100.dp
            ) {
                // region: Main content that hosts the main alert notifications

                if (viewState.filteredToolNotifications.any()) {
                    // Full size, so the list below gets the whole panel to scroll and pull within.
                    Column(Modifier
                        .fillMaxSize()
                    ) {

                        // this LazyColumn is the one that you swipe to refresh
                        LazyColumn( modifier = Modifier.fillMaxSize()

                        ) {

                            val kntToolNotifications = viewState.filteredToolNotifications.size;

                            // The range is empty when there are no notifications, but this branch
                            // only runs when the list has at least one.
                            for (knt in 0 ..(kntToolNotifications - 1)) {
                                val toolNotification = viewState.filteredToolNotifications[knt]

                                // False when the notification's toolId is not in
                                // viewState.toolIds; otherwise the notification itself decides,
                                // given the whole filtered list.
                                val isThisToolsLastUnseenNotification = viewState.toolIds.firstOrNull { it == toolNotification.toolId }?.let {
                                    toolNotification.isLastUnseenNotification(viewState.filteredToolNotifications)
                                } ?: false

                                // Notifications are laid out two per item
                                if(knt.rem(2) == 0) {
                                    // The key is the index of the pair's first notification; since
                                    // only even indices get here, keys never repeat.
                                    item(knt) {

                                        Column(
                                            modifier = Modifier.padding(horizontal = 2.dp, vertical = 2.dp)
                                        ) {

                                            for (knt2 in 0..1) {
                                                // The second slot of the last pair is empty when the
                                                // count is odd (knt + 1 > last index), so a weight-2
                                                // spacer takes its place instead of reading past the
                                                // end of the list.
                                                if (knt2 != 0 && (knt + knt2) > (kntToolNotifications - 1)) {
                                                    Spacer(
                                                        modifier = Modifier
                                                            .width(2.dp)
                                                            .weight(2f)
                                                            .padding(horizontal = 2.dp)
                                                    )

                                                } else {
                                                    // Spacers of weight 4 on both sides of the item keep
                                                    // it centred in its slot.
                                                    Spacer(
                                                        modifier = Modifier
                                                            .width(2.dp)
                                                            .weight(4f)
                                                            .padding(horizontal = 4.dp)
                                                    )

                                                    // region: Displays each notification item.

                                                    NotificationItem(
                                                        braceletWidth = 380.dp,
                                                        toolNotification = viewState.filteredToolNotifications[knt + knt2],
                                                        isThisToolsLastUnseenNotification = isThisToolsLastUnseenNotification,
                                                        unauthorizedEventToolNotificationEventDescription = "TEMP",
                                                    )
                                                    // endregion: Displays each notification item.

                                                    Spacer(
                                                        modifier = Modifier
                                                            .width(2.dp)
                                                            .weight(4f)
                                                            .padding(horizontal = 4.dp)
                                                    )
                                                }
                                            }

                                        }

                                        // Rows before the last get 4dp vertical padding under
                                        // them, and the last row gets 2dp.
                                        if (knt < kntToolNotifications - 1) {
                                            // since there is at least one more item needed to be drawn, lets display a space

                                            Spacer(modifier = Modifier
                                                .height(2.dp)
                                                .padding(
                                                    horizontal = 2.dp,
                                                    vertical = 4.dp
                                                )
                                            )

                                        } else {
                                            Spacer(
                                                modifier = Modifier
                                                    .height(2.dp)
                                                    .padding(
                                                        horizontal = 2.dp,
                                                        vertical = 2.dp
                                                    )
                                            )

                                        }
                                    }
                                }

                            }

                        }
                    }
                }
                else {
                    // Invisible area that fills the panel so that a swipe downward is detectable
                    // on an empty screen.
                    Column(Modifier
                        .fillMaxSize()
                        .clickable { }
                        .alpha(0f)
                        .background(colorResource(id = R.color.welsafenGraySeparator))
                    ) { }
                }

                // endregion: Main content that hosts the main alert notifications
            }
        }
    }
}


@Composable
fun LockAutomationSetupDialogComposable(toolLockingWidgetFragmentViewModel: ToolLockingWidgetViewModel) {
    // Dismissing by back press or outside tap passes null, the same as the back button, so all
    // three exits take one path in the view model.
    Dialog(
        onDismissRequest = {
            toolLockingWidgetFragmentViewModel.handleLockingMechanismChange(null)
        },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
                .background(colorResource(id = R.color.welsafenA))
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.welsafenB))
                    .padding(vertical = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center
                ) {


                    // The button is 50dp, but the image inside is 60dp. requiredSize ignores the
                    // button's constraints, so the image extends 5dp past each edge.
                    val backIconSize = 50.dp

                    // The title is limited to one line so it stays on the back button's row.
                    Text(stringResource(R.string.lock_and_secure_setup_title),
                        style = MaterialTheme.typography.h2,
                        maxLines = 1,
                        color = colorResource(id = R.color.welsafenE)
                    )
                    // Aligned to the start of the same Box, the back button sits over the centred
                    // title's row without pushing the title off centre.
                    IconButton(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .background(colorResource(id = R.color.nav_content_overlay))
                            .requiredSize(
                                width = backIconSize,
                                height = backIconSize
                            )
                            .padding(vertical = 2.dp, horizontal = 2.dp),
                        onClick = {
                            toolLockingWidgetFragmentViewModel.handleLockingMechanismChange(null)
                        }
                    ) {
                        // An empty contentDescription gives this image no spoken label.
                        Image(modifier = Modifier
                            .background(colorResource(id = R.color.nav_content_overlay))
                            .requiredSize(
                                width = backIconSize + 10.dp,
                                height = backIconSize + 10.dp
                            ),
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_back_standard),
                            contentDescription = ""
                        )
                    }

                }
            }
        }

    }
}

@Composable
fun LockMethodOverview(
    lockMethodName: String,
    lockMethodValue: String,
    lockMethodUM: String,
    labelWidthState: MutableState<Dp>,
    lockMethodSize: Dp?,
) {
    val bogLocalDensity006 = LocalDensity.current
    // SpaceBetween pushes the label group to the start and the value group to the end.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = lockMethodName,
                fontSize = sp(15f),
                color = Color.White,
                modifier = if(lockMethodSize != null) {
                    // With a fixed lockMethodSize, the reported width is that fixed width rather
                    // than the text's own width.
                    Modifier.width(lockMethodSize)
                        .onGloballyPositioned { layoutCoordinates ->
                            if (labelWidthState.value < layoutCoordinates.size.width.dp) {
                                labelWidthState.value = layoutCoordinates.size.width.dp
                            }
                        }
                }
                else {
                     Modifier.onGloballyPositioned { layoutCoordinates ->
                         if (labelWidthState.value < layoutCoordinates.size.width.dp) {
                             labelWidthState.value = layoutCoordinates.size.width.dp
                         }
                    }
                }
            )


            Spacer(modifier = Modifier.size(6.dp))
            Image(painter = painterResource(R.drawable.ic_recurring_event),
                contentDescription = "automatic",
                modifier = Modifier.size(14.dp),
            )


        }
        // The value and its unit are separate texts so the value can be bold and the unit normal
        // weight.
        Row {

            Text(
                text = lockMethodValue,
                fontSize = sp(16f),
                color = Color.White,
                fontWeight = FontWeight.Bold,
            )
            Spacer(
                modifier = Modifier.size(2.dp)
            )
            Text(
                text = lockMethodUM,
                fontSize = sp(16f),
                color = Color.White,
                fontWeight = FontWeight.Normal,
            )
        }
    }
}

@Composable
fun LockingIntentButton(
    toolLockingWidgetFragmentViewModel: ToolLockingWidgetViewModel,
    modifier: Modifier,
    text: String,
    type: LockingIntentButtonType,
    isSelected: Boolean,
) {
    // The background is drawn before the padding, so the white circle covers the padded area. The
    // click area is the content inside the 8dp padding.
    Box(
        modifier = modifier
            .background(if (isSelected) Color.White else Color.Transparent, CircleShape)
            .padding(8.dp)
            .clickable {
                toolLockingWidgetFragmentViewModel.onLockIntentSelected(type)
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = if (isSelected) Color.Black else Color.White,
            fontSize = sp(14f),
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun LockingIntentController(
    toolLockingWidgetStatus: ToolLockingWidgetStatus,
    toolLockingWidgetFragmentViewModel: ToolLockingWidgetViewModel,
    modifier: Modifier,
) {

    Row(
        modifier = modifier
            .padding(2.dp)
    ) {
        // At most one button is selected. Unlock needs automation off and immediate lock off, Lock
        // needs automation off and immediate lock on, Automatic needs automation on. If only the
        // automatic mechanism exists and automation is off, no button is selected.
        if (toolLockingWidgetStatus.hasImmediateLockModel()) {
            LockingIntentButton(
                toolLockingWidgetFragmentViewModel,
                Modifier.weight(1f),
                stringResource(id = R.string.unlock),
                LockingIntentButtonType.Unlock,
                !toolLockingWidgetStatus.isLockingAutomationActive
                        && !toolLockingWidgetStatus.isImmediateLockMethodEnabled
            )
            LockingIntentButton(
                toolLockingWidgetFragmentViewModel,
                Modifier.weight(1f),
                stringResource(id = R.string.lock),
                LockingIntentButtonType.Lock,
                !toolLockingWidgetStatus.isLockingAutomationActive
                        && toolLockingWidgetStatus.isImmediateLockMethodEnabled
            )
        }
        // Automatic is offered independently of the immediate lock model, so the row may hold one,
        // two or three buttons sharing the width equally.
        if (toolLockingWidgetStatus.hasAutomaticLockingMechanism()) {
            LockingIntentButton(
                toolLockingWidgetFragmentViewModel,
                Modifier.weight(1f),
                stringResource(id = R.string.automatic),
                LockingIntentButtonType.Automatic,
                toolLockingWidgetStatus.isLockingAutomationActive
            )
        }
    }
}


@Composable
fun MyToolbar(viewModel: LinkNotificationsListViewModel, onBackPressed: () -> Unit) {
    viewModel.state.collectAsState()

    // The bar's own background and zero elevation match the Scaffold colour, so no edge or shadow
    // shows between them.
    TopAppBar(
        title = { },
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.bg_tool_details_activity), RectangleShape),
        navigationIcon = {
            IconButton(onClick = onBackPressed) {
                Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "ArrowBack")
            }
        },
        actions = {
            Text(text = viewModel.getToolNameOrSerialNumber(), color = colorResource(id = R.color.text_notification_toolbar_history))
        },
        backgroundColor = colorResource(id = R.color.bg_tool_details_activity),
        elevation = 0.dp
    )

}
