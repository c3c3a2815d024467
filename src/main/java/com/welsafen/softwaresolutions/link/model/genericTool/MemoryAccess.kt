package com.welsafen.softwaresolutions.link.model.genericTool

import app.tool.proto.DeviceMessage
import Pt11PbMessage.Pt11PbMsg

/**
 * MemoryAccess class pairs a memory command with its value.
 */
class MemoryAccess(val command: Pt11PbMsg.MemoryCommand, val value: DeviceMessage)
