/*
 * Filters each edit of the operations field. Accepted text is written to the shared state and sent
 * to the view model as a number. Rejected text leaves both the state and the view model unchanged.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.MutableState
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

internal class OperationsCountChangedAction(
    private val viewModel: ToolLockingWidgetFragmentViewModel,
    private val operationsText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(operationsCountString: String) {
        // This is null for non-numeric or overflowing input, such as "12a" or a 20-digit string.
        val parsedCount =
            try {
                operationsCountString.toLong()
            } catch (e: NumberFormatException) {
                null
            }
        // The regex refuses signs, so "-5" and "+5" are rejected here even though toLong accepts
        // them.
        val isNumeric = operationsCountString.matches(Regex("\\d+"))
        // Accepts digit strings within the unsigned 32-bit range, or empty input, and strips leading zeros.
        val filteredValue =
            if (isNumeric && parsedCount != null && parsedCount >= 0 && operationsCountString.toLong() <= 4294967295L || operationsCountString == "") {
                // For example, "007" becomes "7", and both "0" and "000" become empty.
                val operationsCountNoLeadingZeros =
                    operationsCountString.dropWhile { it == '0' }
                operationsCountNoLeadingZeros
            } else {
                null
            }
        // A null result drops the edit, and the previous text stays in operationsText.
        if (filteredValue != null) {
            operationsText.value = filteredValue
            // Empty text, whether typed or left after stripping zeros, is sent as 0.
            if (filteredValue.isNotEmpty()) {
                viewModel.updateOperationsAutoRefreshMaxInterval(filteredValue.toLong())
            } else {
                viewModel.updateOperationsAutoRefreshMaxInterval(0L)
            }
        }
    }
}
