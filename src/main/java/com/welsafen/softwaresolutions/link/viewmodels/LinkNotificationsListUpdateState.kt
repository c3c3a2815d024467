package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatterBuilder

internal suspend inline fun LinkNotificationsListFragmentViewModel.updateState()
{
  var hasNotReadNotifications = false

  withContext(Dispatchers.IO)
  {
    val list = mutableListOf<LinkNotificationViewModel>()
    val allNotifications = try
    {
      userManager.database.let {
        // Sorted newest first, so date groups and the rows inside them run newest to oldest.
        it.dao.queryBuilder().orderBy("dateCreated", false).query()
      }
    }
    catch (ex: Throwable)
    {
      // Any query failure gives an empty list, so the state shows no notifications.
      ex.printStackTrace()
      listOf()
    }.toMutableList()

    // Accepts an optional fraction after the seconds, then a "Z" or a numeric offset.
    val formatter = DateTimeFormatterBuilder()
      .appendPattern("yyyy-MM-dd'T'HH:mm:ss")
      .appendOptional(DateTimeFormat.forPattern(".SSSSSSS").parser)
      .appendTimeZoneOffset("Z", true, 2, 4)
      .toFormatter()

    // Today and yesterday are taken in UTC.
    val todayUtc = LocalDate.now(DateTimeZone.UTC)
    val yesterdayUtc = todayUtc.minusDays(1)

    // Group the notifications under a date header, keeping their order
    val map = allNotifications.groupBy { notification ->
      val dateTime = formatter.parseDateTime(notification.dateCreated)

      // An unparseable dateCreated throws here, outside the query's try.
      val dateTimeString = dateTime.toLocalDate().let {
        when (it)
        {
          todayUtc     -> application.getString(R.string.today)
          yesterdayUtc -> application.getString(R.string.yesterday)
          else         -> DateTimeFormat.forPattern("MMMM dd, yyyy").print(dateTime)
        }
      }

      dateTimeString
    }.mapValues { entry ->

      var isFirst = true

      entry.value.map { notification ->
        val product = dataStore.findProductByServerId(notification.productId)

        // Only the first entry of a group shows the date header
        val linkNotificationViewModel = LinkNotificationViewModel(
          header = if (isFirst) entry.key else null,
          thumbnailLocalPath = product?.thumbnailLocalUrl,
          thumbnailRemotePath = product?.thumbnailUrl,
          linkNotification = notification
        )

        if (notification.isRead.not())
        {
          // Set on the IO thread and read only after withContext returns.
          hasNotReadNotifications = true
        }

        isFirst = false

        linkNotificationViewModel
      }
    }

    // groupBy keeps first-seen key order, so the flattened list stays newest first.
    map.forEach { (_, linkNotificationViewModels) ->
      list.addAll(linkNotificationViewModels)
    }

    list
  }.let {
    // Applied after withContext returns, back on the caller's context.
    state.value = state.value.copy(
      isMarkAllAsReadVisible = hasNotReadNotifications,
      linkNotificationViewModelList = it
    )
  }
}
