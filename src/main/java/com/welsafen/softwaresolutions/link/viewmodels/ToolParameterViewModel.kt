package com.welsafen.softwaresolutions.link.viewmodels

/**
 * View model for tool parameters.
 */
data class ToolParameterViewModel(var label: String,
                                  var value: String,
                                  val unitOfMeasurement: String? = null,
                                  val parameterTooltipString: String? = null)
