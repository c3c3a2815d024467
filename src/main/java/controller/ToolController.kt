package controller

import service.ToolService

/** Tool actions over the tool web service that its provider hands in. */
class ToolController(val toolService: ToolService)
