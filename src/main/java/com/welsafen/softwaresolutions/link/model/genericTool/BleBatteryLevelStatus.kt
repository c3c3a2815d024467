/*
 * Models a battery level status as a required Flags and PowerState plus three optional fields:
 * identifier, batteryLevel and additionalStatus. Flags records which optional fields are present,
 * but nothing here checks that a flag and its nullable value agree.
 */
package com.welsafen.softwaresolutions.link.model.genericTool


class BleBatteryLevelStatus(
	val flags: Flags,
	val powerState: PowerState,
	var identifier: UShort? = null,
	var batteryLevel: Int? = null,
	var additionalStatus: AdditionalStatus? = null
) {
	class Flags(
		val identifierPresent: Boolean,
		val batteryLevelPresent: Boolean,
		val additionalStatusPresent: Boolean
	) {
		override fun toString(): String =
			"flags(identifierPresent = $identifierPresent, batteryLevelPresent = $batteryLevelPresent, additionalStatusPresent = $additionalStatusPresent)"
	}

	/**
	 * The charge and power source fields are kept as raw Byte codes, and toString prints them as
	 * plain numbers.
	 */
	class PowerState(
		val batteryPresent: Boolean,
		val wiredExternalPowerSourceConnected: Byte,
		val wirelessExternalPowerSourceConnected: Byte,
		val batteryChargeState: Byte,
		val batteryChargeLevel: Byte,
		val chargingType: Byte,
		val chargingFaultReason: Byte
	) {
		override fun toString(): String =
			"powerState(batteryPresent = $batteryPresent, wiredExternalPowerSourceConnected = $wiredExternalPowerSourceConnected, wirelessExternalPowerSourceConnected = $wirelessExternalPowerSourceConnected, batteryChargeState = $batteryChargeState, batteryChargeLevel = $batteryChargeLevel, chargingType = $chargingType, chargingFaultReason = $chargingFaultReason)"
	}

	/**
	 * serviceRequired is a raw Byte code, while batteryFault is a plain Boolean.
	 */
	class AdditionalStatus(
		val serviceRequired: Byte,
		val batteryFault: Boolean
	) {
		override fun toString(): String =
			"additionalStatus(serviceRequired = $serviceRequired, batteryFault = $batteryFault)"
	}
}
