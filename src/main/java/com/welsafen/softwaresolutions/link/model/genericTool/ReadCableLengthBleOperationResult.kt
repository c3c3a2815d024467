/*
 * Holds either a decoded unsigned cable length or, from the throwable constructor, an error with
 * cableLength left null.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class ReadCableLengthBleOperationResult: BleOperationResult {
  var cableLength: UByte? = null

  constructor(throwable: Throwable?) : super(throwable) {
    this.throwable = throwable
  }

  constructor(cableLength: UByte): super() {
    this.cableLength = cableLength
  }
}
