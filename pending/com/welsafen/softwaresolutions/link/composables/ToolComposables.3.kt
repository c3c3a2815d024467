package com.welsafen.softwaresolutions.link.composables

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.toSp
import com.welsafen.softwaresolutions.link.fragments.ToolFragmentMarker
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.FormState

@Composable
fun FirmwareUpdateComposable(
    context: Context,
    firmwareUpdateProgressViewModel: FormState,
    onClickListenerInterface: ToolFragmentMarker
) {
    // Switches the screen between the update steps and the cancel prompt
    var multiLoadingProgressVisible = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.padding(16.dp)
    ) {
        /**
         * Vertical spacer
         */
        Spacer(modifier = Modifier.height(8.dp))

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
            // The three overlays below are stacked in one Box and switched by alpha only. Hidden
            // ones stay composed and keep their size, so the Box is as large as its largest layer
            // and the screen height stays the same across states.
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
                    Column {
                        Row(modifier = Modifier.fillMaxWidth()) {
                            Text(
                                text = LinkUtils.getLocalizedResources(context).getString(R.string.firmware_update_step_1),
                                fontSize = 16.dp.toSp(),
                                color = if (firmwareUpdateProgressViewModel.enabled) {
                                    parseHexColor("#212121")
                                } else {
                                    parseHexColor("#A4A4A4")
                                },
                                fontWeight = FontWeight.W700,
                                fontFamily = FontFamily.SansSerif
                            )
                        }

                        Row {
                            HorizontalProgressBarComposable(
                                Modifier.fillMaxWidth(),
                                firmwareUpdateProgressViewModel.enabled,
                                firmwareUpdateProgressViewModel.completed,
                                firmwareUpdateProgressViewModel.statusText,
                                firmwareUpdateProgressViewModel.progress,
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
                                color = if (firmwareUpdateProgressViewModel.stepTwoEnabled) {
                                    parseHexColor("#212121")
                                } else {
                                    parseHexColor("#A4A4A4")
                                },
                                fontWeight = FontWeight.W700,
                                fontFamily = FontFamily.SansSerif
                            )
                        }

                        Row {
                            HorizontalProgressBarComposable(
                                Modifier.fillMaxWidth(),
                                firmwareUpdateProgressViewModel.stepTwoEnabled,
                                firmwareUpdateProgressViewModel.stepTwoCompleted,
                                firmwareUpdateProgressViewModel.stepTwoStatusText,
                                firmwareUpdateProgressViewModel.stepTwoProgress,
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
                                    if (firmwareUpdateProgressViewModel.stepTwoEnabled &&
                                        !firmwareUpdateProgressViewModel.stepTwoCompleted
                                    ) {
                                        1f
                                    } else {
                                        0f
                                    }
                                )
                                .padding(horizontal = 2.dp, vertical = 0.dp)
                        ) {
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
                        // Fills the stacked area so the centred question sits over the space the
                        // steps use. The hidden layer keeps its natural size.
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
            val cornerRadius = 6.dp

            Box {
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
                        // Collapses to zero width while the prompt is up. In a Row without
                        // weights, a fillMaxWidth first child takes all the width and leaves none
                        // for the Yes and No boxes, so it cannot merely be hidden with alpha.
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
                    Text(
                        text = if (firmwareUpdateProgressViewModel.isReady()) {
                            LinkUtils.getLocalizedResources(context).getString(R.string.action_dismiss)
                        } else {
                            LinkUtils.getLocalizedResources(context).getString(R.string.cancel)
                        }
                    )
                }
            }

            // Takes half of the width left after the collapsed first button, so Yes sits in the
            // left half and the next Box fills the rest with No aligned to the end.
            Box(
                modifier = Modifier.fillMaxWidth(0.5f),
                contentAlignment = Alignment.CenterStart
            ) {
                // The only path that asks the listener to cancel. It is enabled only while the
                // prompt is visible and the update is not ready.
                Button(
                    onClick = {
                        onClickListenerInterface.onFirmwareUpdateCancelButtonClick()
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
                    Text(text = LinkUtils.getLocalizedResources(context).getString(R.string.yes))
                }
            }

            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd
            ) {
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
