package com.welsafen.softwaresolutions.link.composables

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.model.genericTool.LockStatus
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolParameterViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolSoftwareVersionViewModel
import com.welsafen.softwaresolutions.link.composables.utils.ComposableUtils
import java.util.ArrayList
import kotlin.collections.emptyMap

@Composable
fun drawToolParameterItem(
    toolParameterViewModel: ToolParameterViewModel,
    modifier: Modifier = Modifier
) {

    // remember keeps the expanded flag across recompositions of this item.
    val expandState = remember { mutableStateOf(false) }
    val label = toolParameterViewModel.label
    val data = toolParameterViewModel.parameterTooltipString

    // The info icon is only added when a tooltip exists. Tapping it opens the dialog below.
    val labelWithInfo = if (toolParameterViewModel.parameterTooltipString != null) {
        ComposableUtils.annotatedStringAndInlineContentMapForToolDetailsWidgetsInfo(
            label = label,
            onInfoClick = { expandState.value = true }
        )
    } else {
        // With no tooltip, the label is plain text and the inline-content map is empty.
        androidx.compose.ui.text.AnnotatedString(label) to emptyMap<String, InlineTextContent>()
    }

    val (annotatedString, inlineContentMap) = labelWithInfo

    // The dialog needs both the expanded flag and non-null tooltip text. Dismissing it resets the
    // flag.
    if (expandState.value && data != null) {
        ComposableUtils.CustomInfoButtonDialog(
            label = label,
            message = data,
            onDismiss = { expandState.value = false }
        )
    }

    Column {
        Row(
            modifier = modifier.defaultMinSize(minHeight = 54.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            androidx.compose.material3.Text(
                text = annotatedString,
                color = parseHexColor("#616161"),
                fontSize = ComposableUtils.toSp(16f),
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.Default,
                inlineContent = inlineContentMap
            )

            // **Right Side** (Value)
            androidx.compose.material3.Text(
                modifier = Modifier.fillMaxWidth(1f),
                text = ComposableUtils.styledValueText(toolParameterViewModel.value, toolParameterViewModel.unitOfMeasurement),
                color = parseHexColor("#060606"),
                fontSize = ComposableUtils.toSp(20f),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.End
            )
        }
    }

}

@Composable
fun drawToolParameterList(
    toolParametersList: ArrayList<ToolParameterViewModel>
) {
    Column(
        modifier = Modifier
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
            .fillMaxWidth(1f)
    ) {

        // A divider goes after every item except the last, so an empty list draws nothing and one
        // item gets no divider.
        for (index in toolParametersList.indices) {
            val tool = toolParametersList[index]
            // **Tool Parameter Row**

            drawToolParameterItem(
                toolParameterViewModel = tool,
                modifier = Modifier.background(Color.White, RectangleShape)
            )

            // **Add Divider (Except for Last Item)**
            if (index < toolParametersList.size - 1) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp),
                    thickness = 1.dp,
                    color = colorResource(R.color.headers_separator)
                )
            }
        }
    }
}

@Composable
fun drawToolSoftwareVersionDialog(
    toolSoftwareVersionDialogFragmentViewModel: ToolSoftwareVersionViewModel,
    onDismissClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(horizontal = 16.dp)
    ) {
        // **Dialog Header**
        ComposableUtils.DialogHeader(
            title = stringResource(id = R.string.tool_software_version),
            onCancelClick = onDismissClick
        )

        // **Separator Line**
        Divider(thickness = 0.dp)

        // **Dialog Body**
        DialogBody(toolSoftwareVersionDialogFragmentViewModel)
    }
}

@Composable
fun drawWebView(
    url: String
) {
    // Starts true so the spinner shows before the first page callback arrives.
    var isLoading by remember { mutableStateOf(true) }

    // Show loading indicator while WebView is loading
    Box(
        modifier = Modifier.fillMaxSize().background(Color.White, RectangleShape),
        contentAlignment = Alignment.Center
    ) {
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    // The client is installed in the factory, so it is set once per WebView
                    // instance.
                    webViewClient = object : WebViewClient() {
                        // Clearing the flag on finish or on error keeps the spinner from staying
                        // up when a load fails.
                        override fun onPageFinished(view: WebView?, url: String?) {
                            isLoading = false
                        }

                        // This overload is called for any resource that fails, not just the main
                        // page.
                        override fun onReceivedError(
                            view: WebView?,
                            request: WebResourceRequest?,
                            error: WebResourceError?
                        ) {
                            isLoading = false
                        }
                    }
                }
            },
            update = { webView ->
                webView.loadUrl(url)
            }
        )

        // Declared after the AndroidView so the Box draws it on top of the WebView.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(34.dp).align(Alignment.Center),
                color = colorResource(id = R.color.colorAccent),
            )
        }
    }
}

@Composable
fun lockAutomationSetupDialogBody(
    toolLockingWidgetFragmentViewModel: ToolLockingWidgetViewModel
) {
    // Collecting as state recomposes the dialog on every widgetState emission.
    val status by toolLockingWidgetFragmentViewModel.widgetState.collectAsState()

    // Dynamic dialog height state
    var operationsRowHeightState = remember { mutableStateOf(0) }
    // Row heights are in pixels, and 0 means the row has not been measured yet. The rows write
    // into these states.
    var durationRowHeightState = remember { mutableStateOf(0) }
    var dialogHeightState = remember { mutableStateOf<Dp?>(null) }

    // This is the display Density, not a height. It is only used to convert the measured pixel
    // heights to dp.
    val screenHeight = LocalDensity.current

    // The shared row height is fixed once: only while unset, after both rows have reported a
    // non-zero height, when those heights differ, and while both rows are shown. Once set it is
    // never recomputed, and if the two heights are equal it stays null.
    if (dialogHeightState.value == null &&
        operationsRowHeightState.value != 0 &&
        durationRowHeightState.value != 0 &&
        operationsRowHeightState.value != durationRowHeightState.value &&
        status.absoluteTimeLockStatus != LockStatus.STATUS_DEFAULT &&
        status.operationsLockStatus != LockStatus.STATUS_DEFAULT
    ) {
        if (operationsRowHeightState.value > durationRowHeightState.value) {
            // Takes the taller row's pixel height and converts it to dp, so 150 px at density 3
            // becomes 50 dp.
            dialogHeightState.value = with(screenHeight) { operationsRowHeightState.value.toDp() }
        } else {
            dialogHeightState.value = with(screenHeight) { durationRowHeightState.value.toDp() }
        }
    }

    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // First text (Description)
        Spacer(modifier = Modifier.size(9.dp))
        Text(
            text = stringResource(R.string.your_tool_will_automatically_lock_when_it_can_t_connect_to_welsafen_link_after_your_set_number_of_cycles_or_duration_to_prevent_unwanted_use_of_your_tools),
            fontSize = ComposableUtils.toSp(13f),
            fontWeight = FontWeight.Normal,
            color = parseHexColor("#616161")
        )

        // Second text (Tip)
        Spacer(modifier = Modifier.size(9.dp))
        Text(
            text = stringResource(R.string.tip_set_the_time_or_usage_limit_to_cover_a_full_day_s_work_ensuring_access_even_if_your_phone_is_unavailable),
            fontSize = ComposableUtils.toSp(13f),
            fontWeight = FontWeight.Normal,
            color = parseHexColor("#616161")
        )

        // Set the space between text and rows
        Spacer(modifier = Modifier.size(26.dp))

        // Operations Row
        if (status.operationsLockStatus != LockStatus.STATUS_DEFAULT) {
            // Gets null until both rows are measured, then the shared height, so both rows can end
            // up the same height.
            operationsRow(
                toolLockingWidgetFragmentViewModel,
                operationsRowHeightState,
                dialogHeightState.value
            )
        }

        // Space between rows
        if (status.operationsLockStatus != LockStatus.STATUS_DEFAULT &&
            status.absoluteTimeLockStatus != LockStatus.STATUS_DEFAULT
        ) {
            // Shown only when both rows are visible, so a single row has no extra gap.
            Spacer(modifier = Modifier.size(10.dp))
        }

        // Duration Row
        if (status.absoluteTimeLockStatus != LockStatus.STATUS_DEFAULT) {
            DurationRow(
                toolLockingWidgetFragmentViewModel,
                durationRowHeightState,
                dialogHeightState.value
            )
        }

        // Space from two rows to Save button
        Spacer(modifier = Modifier.size(28.dp))
        // Save is enabled by canUndo() and saves the status snapshot collected for this
        // composition.
        saveButton(status.canUndo(), {
            toolLockingWidgetFragmentViewModel.saveThresholdValues(status)
        })

        // Space between save and cancel buttons
        Spacer(modifier = Modifier.size(5.dp))

        Button(
            modifier = Modifier.fillMaxWidth(1f).height(50.dp),
            onClick = { toolLockingWidgetFragmentViewModel.cancelThresholdValues() },
            enabled = true,
            shape = RoundedCornerShape(6.dp),
            colors = ButtonDefaults.buttonColors(Color.Transparent),
            content = {
                Text(text = "Cancel", fontSize = ComposableUtils.toSp(14f), color = Color.Black)
            }
        )
        Spacer(modifier = Modifier.size(5.dp))
    }
}
