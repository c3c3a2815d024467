/*
 * Draws the tool locking widget as a composable lambda built from state holders, reading each
 * holder's value inside invoke so the body is recomposed from current values. An unsynced tool
 * shows only the not-synced view. A synced tool shows a lock settings section with the locking
 * intent controller and a divider. It then shows a lock automation section with a status line and,
 * when automation is active, one row per enabled auto method, followed by four permission prompts.
 * The two automation rows share width states, and once both measured widths differ the wider width
 * is passed to both rows.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.model.PermissionRequestType
import com.welsafen.softwaresolutions.link.model.ToolLockingWidgetStatus
import com.welsafen.softwaresolutions.link.model.genericTool.LockStatus
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel
import com.welsafen.softwaresolutions.link.composables.utils.toSp
import com.welsafen.softwaresolutions.link.utils.LinkUtils.formatDurationWithUnit
import com.welsafen.softwaresolutions.link.utils.LinkUtils.formatDurationValue

/**
 * The status and the four flags arrive as State holders rather than plain values, so every read of
 * .value below happens during composition and follows later changes.
 */
class ToolLockingWidgetBody(
    private val onEnablePermissionClicked: (PermissionRequestType) -> Unit,
    private val toolLockingWidgetStatusState: State<ToolLockingWidgetStatus>,
    private val toolLockingWidgetFragmentViewModel: ToolLockingWidgetFragmentViewModel,
    private val context: Context,
    private val isBackgroundLocationPermissionGrantedState: State<Boolean>,
    private val isNotificationsPermissionGrantedState: State<Boolean>,
    private val isBackgroundRestrictedState: State<Boolean>,
    private val isPowerSaverOnState: State<Boolean>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {

        run {

            Column(
                modifier = Modifier
                    .fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Checked first: when the tool is not synced, nothing else in the widget is
                // composed, not even the permission prompts.
                if (!toolLockingWidgetStatusState.value.isToolSynced) {
                    ShowToolNotSynced()

                } else {

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(15.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        Text(
                            text = stringResource(R.string.lock_settings),
                            color = Color.Black,
                            fontSize = 15f.toSp(),
                            fontWeight = FontWeight.Bold
                        )

                        // Adds the grey pending subtitle under the title only while a lock
                        // configuration is waiting to be delivered; otherwise the title is
                        // followed directly by the controller.
                        if (toolLockingWidgetStatusState.value.isToolLockConfigurationPending) {

                            Spacer(modifier = Modifier.height(6.dp))

                            Text(
                                text = stringResource(R.string.pending_delivery),
                                color = "#7A7A7A".parseHexColor(),
                                fontSize = 13f.toSp(),
                                fontWeight = FontWeight.Normal
                            )
                        }

                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 18.dp)
                        ) {

                            // The controller gets the status value read at this composition, so it
                            // is refreshed whenever the status state changes.
                            LockingIntentController(
                                toolLockingWidgetStatus = toolLockingWidgetStatusState.value,
                                toolLockingWidgetFragmentViewModel = toolLockingWidgetFragmentViewModel,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background("#F1F1F1".parseHexColor())
                            )
                        }
                    }

                    // Separates the lock settings section from the lock automation section.
                    Divider(
                        modifier = Modifier.padding(vertical = 12.dp),
                        color = colorResource(R.color.headers_separator),
                        thickness = 1.dp
                    )

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 15.dp, end = 15.dp, bottom = 15.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        Text(
                            text = stringResource(R.string.lock_automation),
                            color = Color.Black,
                            fontSize = 15f.toSp()
                        )

                        // Example: automation active with a delivery date d gives the enabled
                        // text, an em dash, the refreshed-on text and d; active with a null date
                        // gives just the enabled text; inactive gives the disabled text.
                        val lockAutomationStatusText =
                            if (toolLockingWidgetStatusState.value.isLockingAutomationActive) {

                                val latestLockingConfigurationDeliveryDate =
                                    toolLockingWidgetStatusState.value.latestLockingConfigurationDeliveryDate

                                latestLockingConfigurationDeliveryDate?.let {
                                    stringResource(R.string.enabled) + " \u2014 " +
                                            stringResource(R.string.refreshed_on) + " " + it
                                } ?: stringResource(R.string.enabled)

                            } else {

                                stringResource(R.string.disabled)
                            }

                        Text(
                            text = lockAutomationStatusText,
                            color = "#7A7A7A".parseHexColor(),
                            fontSize = 13f.toSp(),
                            fontWeight = FontWeight.Normal
                        )

                        // All width bookkeeping lives inside this branch, so the remembered widths
                        // are dropped whenever automation turns inactive and start again from
                        // their initial values when it turns active.
                        if (toolLockingWidgetStatusState.value.isLockingAutomationActive) {

                            // Zero means not yet measured; each state is handed to its row below,
                            // which is where a measured pixel width can be written into it.
                            val operationsLabelWidth = remember { mutableStateOf(0) }
                            val durationLabelWidth = remember { mutableStateOf(0) }
                            // Null means no forced label width; a value, in dp, is passed to both
                            // rows.
                            val requiredWidth = remember { mutableStateOf<Dp?>(null) }
                            // Needed to turn the pixel widths into dp.
                            val density = LocalDensity.current

                            // Once both labels are measured and differ, align them to the wider one
                            if (requiredWidth.value == null && operationsLabelWidth.value != 0
                                && durationLabelWidth.value != 0
                                && operationsLabelWidth.value != durationLabelWidth.value
                                && toolLockingWidgetStatusState.value.absoluteTimeLockStatus != LockStatus.STATUS_DEFAULT
                                && toolLockingWidgetStatusState.value.operationsLockStatus != LockStatus.STATUS_DEFAULT
                            ) {

                                // Computed only while it is null, so it stays fixed until the
                                // branch below clears it; example at density 2: operations 240 px
                                // and duration 180 px give 120 dp, and the rows composed below
                                // read this new value in the same pass.
                                requiredWidth.value =
                                    if (operationsLabelWidth.value > durationLabelWidth.value) {
                                        with(density) { operationsLabelWidth.value.toDp() }
                                    } else {
                                        with(density) { durationLabelWidth.value.toDp() }
                                    }

                            } else if (!toolLockingWidgetStatusState.value.operationsAutoRefreshEnabled
                                || !toolLockingWidgetStatusState.value.absoluteTimeAutoIncrementEnabled
                            ) {

                                // Reached when the alignment condition fails and at least one auto
                                // method is disabled: the forced width is dropped, and the width
                                // of each disabled row is zeroed so its old measurement does not
                                // count as measured when it is shown again.
                                requiredWidth.value = null

                                if (!toolLockingWidgetStatusState.value.operationsAutoRefreshEnabled) {
                                    operationsLabelWidth.value = 0
                                }

                                if (!toolLockingWidgetStatusState.value.absoluteTimeAutoIncrementEnabled) {
                                    durationLabelWidth.value = 0
                                }
                            }

                            // The operations row shows the max interval as plain text with an
                            // empty unit, and is preceded by its own divider.
                            if (toolLockingWidgetStatusState.value.operationsAutoRefreshEnabled) {

                                Divider(
                                    modifier = Modifier.padding(vertical = 12.dp),
                                    color = colorResource(R.color.headers_separator),
                                    thickness = 1.dp
                                )

                                // The label text is capitalized for the current locale;
                                // labelWidthState goes with the operations width, and
                                // requiredWidth is null until the alignment above has run.
                                LockMethodOverview(
                                    lockMethodName = toolLockingWidgetStatusState.value.operationsLabelString
                                        .capitalize(Locale.current),
                                    lockMethodValue = toolLockingWidgetStatusState.value
                                        .getOperationsAutoRefreshMaxInterval(false).toString(),
                                    lockMethodUM = "",
                                    labelWidthState = operationsLabelWidth,
                                    requiredWidth = requiredWidth.value
                                )
                            }

                            // The duration row is shown only when absolute time auto increment is
                            // enabled; it can appear alone or after the operations row.
                            if (toolLockingWidgetStatusState.value.absoluteTimeAutoIncrementEnabled) {

                                Divider(
                                    modifier = Modifier.padding(vertical = 12.dp),
                                    color = colorResource(R.color.headers_separator),
                                    thickness = 1.dp
                                )

                                // Both the value and the unit are formatted from the same interval
                                // in seconds, once each, so the row shows them as separate parts.
                                LockMethodOverview(
                                    lockMethodName = stringResource(R.string.duration),
                                    lockMethodValue = formatDurationValue(
                                        context,
                                        toolLockingWidgetStatusState.value
                                            .getAbsoluteTimeAutoIncrementIntervalSeconds(false)
                                    ),
                                    lockMethodUM = formatDurationWithUnit(
                                        context,
                                        toolLockingWidgetStatusState.value
                                            .getAbsoluteTimeAutoIncrementIntervalSeconds(false)
                                    ),
                                    labelWidthState = durationLabelWidth,
                                    requiredWidth = requiredWidth.value
                                )
                            }
                        }
                    }

                    // Four prompts follow in a fixed order, each given the click callback, the
                    // current value of one flag and its request type; how each flag is interpreted
                    // is decided by RequestPermissionComposable.
                    RequestPermissionComposable(
                        onEnablePermissionClicked,
                        isBackgroundLocationPermissionGrantedState.value,
                        PermissionRequestType.BACKGROUND_LOCATION
                    )

                    RequestPermissionComposable(
                        onEnablePermissionClicked,
                        isNotificationsPermissionGrantedState.value,
                        PermissionRequestType.NOTIFICATIONS
                    )

                    // For this and the next prompt the flag passed is the restricted or power
                    // saver state, not a granted state.
                    RequestPermissionComposable(
                        onEnablePermissionClicked,
                        isBackgroundRestrictedState.value,
                        PermissionRequestType.BATTERY_OPTIMISATION
                    )

                    RequestPermissionComposable(
                        onEnablePermissionClicked,
                        isPowerSaverOnState.value,
                        PermissionRequestType.POWER_SAVER_ON
                    )
                }
            }
        }

    }

}
