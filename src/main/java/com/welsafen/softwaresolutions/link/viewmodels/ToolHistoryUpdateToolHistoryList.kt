/*
 * Re-emits a copy of the current tool history; null stays null.
 */
package com.welsafen.softwaresolutions.link.viewmodels

internal suspend inline fun ToolHistoryFragmentViewModel.updateToolHistoryList() =
  historyFlow.emit(historyFlow.value?.toMutableList())
