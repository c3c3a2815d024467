/*
 * Holds either a decoded cable diameter or, from the throwable constructor, an error with
 * cableDiameter left null.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class ReadCableDiameterBleOperationResult: BleOperationResult {
  var cableDiameter: UByte? = null

  constructor(throwable: Throwable?) : super(throwable) {
    this.throwable = throwable
  }

  constructor(cableDiameter: UByte): super() {
    this.cableDiameter = cableDiameter
  }
}
