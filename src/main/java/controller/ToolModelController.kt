package controller

import service.ToolModelService

/** Tool model actions over the tool model web service that its provider hands in. */
class ToolModelController(val toolModelService: ToolModelService)
