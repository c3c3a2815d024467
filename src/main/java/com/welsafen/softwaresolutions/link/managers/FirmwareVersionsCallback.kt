package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.dto.BluetoothSpecVersionDto

// Handler for received firmware versions that takes no action
internal object FirmwareVersionsCallback : Function1<BluetoothSpecVersionDto, Unit>
{
	/**
	 * The body is empty, so received versions are dropped with no side effects.
	 */
	override fun invoke(
		dtoBluetoothSpecVersions: BluetoothSpecVersionDto
	)
	{
	}
}
