package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welsafen.softwaresolutions.link.viewmodels.LinkNotificationsListFragmentViewModel

/**
 * The notifications list: a toolbar with the title, the back arrow and, while one is unread, "Mark
 * all as read", then one row per notification, under the header of its date. Pulling the list down syncs the notifications again.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LinkNotificationsScreen(viewModel: LinkNotificationsListFragmentViewModel, onBackPressed: () -> Unit) {
    val viewState by viewModel.state.collectAsState()
    val pullRefreshState = rememberPullRefreshState(viewState.isRequestRefreshData, { viewModel.refreshNotifications() })
    Scaffold(
        topBar = {
            TopAppBar(
                title = { LinkNotificationsScreenLambda1() },
                navigationIcon = { IconButton(onClick = onBackPressed) { LinkNotificationsScreenLambda2() } },
                actions = {
                    // Shown while a notification is unread.
                    if (viewState.isMarkAllAsReadVisible) {
                        TextButton(onClick = { viewModel.markAllAsRead() }) { LinkNotificationsScreenLambda3(this) }
                    }
                },
                backgroundColor = Color.White
            )
        }
    ) { innerPadding ->
        Box(Modifier.fillMaxSize().padding(innerPadding).pullRefresh(pullRefreshState)) {
            LazyColumn(Modifier.fillMaxSize()) {
                items(viewState.linkNotificationViewModelList) {
                    // The first row of each date group carries the group's header: "Today", "Yesterday" or its date.
                    it.header?.let { header ->
                        Text(header, Modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = 8.dp),
                            color = Color(0xFF616161), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    }
                    NotificationRow(it)
                }
            }
            PullRefreshIndicator(viewState.isRequestRefreshData, pullRefreshState, Modifier.align(Alignment.TopCenter))
        }
    }
}
