package com.welsafen.softwaresolutions.link.composables

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.model.BLETool
import com.welsafen.softwaresolutions.link.viewmodels.OwnershipTransferController
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetViewModel
import com.welsafen.softwaresolutions.link.composables.utils.toSp
import com.welsafen.softwaresolutions.link.utils.asAnnotatedString

@Composable
fun OperationsRow(
    toolLockingWidgetFragmentViewModel: ToolLockingWidgetViewModel,
    operationsRowLabelWidthState: MutableState<Int>,
    startPadding: Dp?
) {
    val toolLockingWidgetFragmentStatusViewModel by toolLockingWidgetFragmentViewModel.widgetState.collectAsState()

    // remember has no keys, so the interval is read from the widget state only on first
    // composition; later changes to that state do not refill the field. Only a positive interval
    // is shown, so null, zero or a negative value all start the field empty and show the hint.
    val operationsText: MutableState<String> = remember {
        val maxInterval = toolLockingWidgetFragmentStatusViewModel.getOperationsAutoRefreshMaxInterval()

        val operationsValue = if (maxInterval != null && maxInterval > 0) {
            maxInterval.toString()
        } else {
            "" // "Not set"
        }
        mutableStateOf(operationsValue)
    }

    val notSet = stringResource(R.string.not_set)

    val operationsLabelString = toolLockingWidgetFragmentStatusViewModel.operationsLabelString
    val editFocusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    Row(modifier = Modifier
        .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {

        Text(modifier = if (startPadding != null) {
            Modifier
                .width(startPadding)
                .onSizeChanged {
                    // This writes the measured label width in pixels into the caller's state on
                    // every size change. With startPadding the width is fixed, so the value
                    // reported is startPadding converted to pixels.
                    operationsRowLabelWidthState.value = it.width
                }
        } else {
            Modifier
                .onSizeChanged {
                    operationsRowLabelWidthState.value = it.width
                }
        },
            text = operationsLabelString.asAnnotatedString()!!,
            color = Color.Black,
            fontSize = 15.toSp(),
            fontWeight = FontWeight.Medium)

        Spacer(modifier = Modifier.size(6.dp))

        Image(painter = painterResource(id = R.drawable.ic_recurring_event),
            contentDescription = "automatic",
            modifier = Modifier.size(14.dp))

        Row(modifier = Modifier
            .padding(start = 3.dp, end = 5.dp)
            .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {

            BasicTextField(modifier = Modifier.fillMaxWidth(0.8f)
                .focusRequester(focusRequester = editFocusRequester),
                value = operationsText.value,
                onValueChange = {
                    operationsText.value = it
                    toolLockingWidgetFragmentViewModel.onChangeOperationsListInterval(it)
                },
                cursorBrush = SolidColor(colorResource(R.color.colorAccent)),
                textStyle = TextStyle(
                    fontSize = 16.toSp(),
                    fontWeight = FontWeight.Normal
                ),
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Decimal,
                    imeAction = ImeAction.Done
                )
            ) { innerTextField ->
                // shows the "not set" hint while no interval is entered
                Box {
                    // The hint is drawn first in the same Box, so the input and cursor render on
                    // top of it. It disappears as soon as any character is typed.
                    if (operationsText.value.isEmpty()) {
                        Text(text = notSet,
                            color = Color.Gray)
                    }
                    innerTextField()
                }
            }

            // On a non-null String this is the same as isEmpty. An empty field shows the edit
            // icon, and a filled one shows the clear icon.
            if (operationsText.value.isNullOrEmpty()) {
                Icon(
                    modifier = Modifier.size(18.dp)
                        .clickable {
                            // focus the text field
                            editFocusRequester.requestFocus()
                            // The controller can be null, and then only focus is requested.
                            keyboardController?.show()
                        },
                    painter = painterResource(id = R.drawable.ic_edit),
                    contentDescription = stringResource(R.string.edit),
                    tint = parseHexColor("#979797")
                )
            } else {
                Icon(
                    modifier = Modifier.size(18.dp)
                        .clickable {
                            // Clearing resets both the local text and the view model with "", so
                            // both agree that no interval is set.
                            operationsText.value = ""
                            toolLockingWidgetFragmentViewModel.onChangeOperationsListInterval("")
                        },
                    painter = painterResource(id = R.drawable.ic_clear_gray),
                    contentDescription = stringResource(R.string.delete),
                    tint = parseHexColor("#979797")
                )
            }
        }
    }

    Divider(thickness = 0.dp)
}

@Composable
fun OwnershipActionsCustomButton(buttonLabel: String, onClick: () -> Unit) {
    // The whole row, both label and chevron, is the click target.
    Row(modifier = Modifier.clickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {

        Text(text = buttonLabel,
            color = colorResource(id = R.color.colorAccent),
            fontSize = 13.toSp(),
            fontWeight = FontWeight.Bold)

        Image(
            modifier = Modifier.size(24.dp),
            painter = painterResource(id = R.drawable.ic_chevron_right_black),
            contentDescription = "information",
            alignment = Alignment.Center,
            colorFilter = ColorFilter.tint(colorResource(R.color.colorAccent))
        )
    }
}

@Composable
fun PendingOwnershipTransferRequestComposable(viewModel: OwnershipTransferController) {
    val state by viewModel.stateFlow.collectAsState()
    // Nothing is composed unless a transfer request id is present.
    if (state.ownershipTransferRequestedId != null) {
        Card(modifier = Modifier.padding(16.dp),
            shape = RoundedCornerShape(10.dp),
            backgroundColor = Color.White,
            elevation = 1.5.dp
        ) {
            with (state) {
                Column(
                    modifier = Modifier.padding(16.dp)
                ) {
                    // With no requester, the card names the recipient. Otherwise it names the
                    // requester by full name when both names are present, or else by email.
                    // Calling toString() on a null value gives the text "null".
                    if (ownershipTransferRequestedBy == null) {
                        Text(
                            text = stringResource(R.string.pending_ownership_approval_from,
                                ownershipTransferRequestedToWhom.toString()),
                            color = Color.Black,
                            fontFamily = FontFamily.SansSerif,
                            fontSize = 15.toSp())
                    } else {
                        with (ownershipTransferRequestedBy!!) {
                            if (firstName != null && lastName != null) {
                                Text(text = stringResource(R.string.pending_ownership_approval_from,
                                    "$firstName $lastName"),
                                    color = Color.Black,
                                    fontFamily = FontFamily.SansSerif,
                                    fontSize = 15.toSp())
                            } else {
                                Text(text = stringResource(R.string.pending_ownership_approval_from,
                                    email.toString()),
                                    color = Color.Black,
                                    fontFamily = FontFamily.SansSerif,
                                    fontSize = 15.toSp())
                            }
                        }
                    }

                    Spacer(modifier = Modifier.heightIn(4.dp))

                    // The cast throws if the composition's context is not an Activity.
                    val activity = LocalContext.current as Activity
                    Button(onClick = {
                        viewModel.onCancelRequest(activity)
                    }) {
                        Text(text = stringResource(R.string.cancel_request),
                            fontSize = 14.toSp())
                    }
                }
            }
        }
    }
}

@Composable
fun PleaseWaitDialog(
    dismissRequest: () -> Unit = {} // nop default implementation
) {

    // Back press and outside taps only call dismissRequest. With the default no-op, the dialog
    // stays until the caller stops composing it.
    Dialog(onDismissRequest = dismissRequest,
        DialogProperties(
            dismissOnBackPress = true, // platform only property
            dismissOnClickOutside = true, // platform only property
            usePlatformDefaultWidth = true
        )
    ) {

        // draw a rectangle for purpose of showing something
        Row(
            modifier = Modifier
                .background(color = colorResource(R.color.colorAccentHalf))
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start) {

            Spacer(modifier = Modifier.heightIn(10.dp))

            CircularProgressIndicator(
                color = androidx.compose.ui.graphics.Color.White,
                strokeWidth = 4.dp,
                modifier = Modifier.size(64.dp)
            )

            Spacer(modifier = Modifier.widthIn(10.dp))

            Text(text = "Please wait...",
                color = Color.Black,
                fontFamily = FontFamily.SansSerif,
                fontSize = 16.toSp())
        }
    }
}

@Composable
fun PushNotificationsListComposable(notificationViewModelList: List<PushNotificationViewModel>, paddingValues: PaddingValues) {
    LazyColumn(
        modifier = Modifier.fillMaxSize()
            .background(colorResource(R.color.bg_tool_details_activity))
            .padding(paddingValues)
    ) {
        val notificationsVm = notificationViewModelList
        // A divider follows every item except the last. For three notifications that gives two
        // dividers. The test uses equality, so any item equal to the last one also gets no
        // divider.
        items(notificationsVm) { notification ->
            pushNotificationsItem(notification)
            val lastNotification = notificationsVm.lastOrNull()
            if (lastNotification == null || lastNotification != notification) {
                Divider()
            }
        }
    }
}

@Composable
fun RegisterButton(
    modifier: Modifier,
    bleTool: BLETool,
    onClickRegister: (BLETool) -> Unit) {

    Button(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        elevation = ButtonDefaults.elevation(
            defaultElevation = 2.dp
        ),
        onClick = { onClickRegister(bleTool) },
        colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.colorAccent))
    ) {
        Text(
            modifier =  Modifier.padding(
                start = 40.dp,
                top = 8.dp,
                end = 40.dp,
                bottom = 8.dp),
            text = "Register",
            color = Color.White,
            fontFamily = FontFamily.SansSerif,
            fontSize = 17.toSp()
        )
    }
}
