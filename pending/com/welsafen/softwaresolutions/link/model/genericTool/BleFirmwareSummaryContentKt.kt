package com.welsafen.softwaresolutions.link.model.genericTool

import com.welsafen.softwaresolutions.link.utils.LinkUtils

/**
 * Each board yields its application entry, then its bootloader and soft device entries when
 * present, in board order. Entries whose decoded UUID is null or empty are dropped, so a board may
 * contribute nothing.
 */
fun BleFirmwareSummaryContent.toBleFirmwareVersionsArrayList(): ArrayList<BleFirmwareVersion> = ArrayList(images
	.map {
		// Only the application entry shows its firmware version. Bootloader and soft device
		// entries are hidden.
		mutableListOf(
			BleFirmwareVersion(
				boardName = it.boardName,
				applicationStarted = it.application.applicationStarted,
				firmwareVersion = it.application.versionNumber,
				buildVersion = it.application.versionName,
				hwVersion = it.hardwareVersion,
				projectCode = projectCode,
				UUID = LinkUtils.decodeUuidOrText(it.application.uuid),
				showFirmwareVersion = true
			)
		)
			.apply {
				it.bootloader?.let { bootloader ->
					add(
						BleFirmwareVersion(
							boardName = it.boardName,
							applicationStarted = bootloader.applicationStarted,
							firmwareVersion = bootloader.versionNumber,
							buildVersion = bootloader.versionName,
							hwVersion = it.hardwareVersion,
							projectCode = projectCode,
							UUID = LinkUtils.decodeUuidOrText(bootloader.uuid),
							showFirmwareVersion = false
						)
					)
				}
			}
			.apply {
				it.softDevice?.let { softDevice ->
					add(
						BleFirmwareVersion(
							boardName = it.boardName,
							applicationStarted = softDevice.applicationStarted,
							firmwareVersion = softDevice.versionNumber,
							buildVersion = softDevice.versionName,
							hwVersion = it.hardwareVersion,
							projectCode = projectCode,
							UUID = LinkUtils.decodeUuidOrText(softDevice.uuid),
							showFirmwareVersion = false
						)
					)
				}
			}
	}
	.flatten()
	.filter { bleFirmwareVersion -> !bleFirmwareVersion.UUID.isNullOrEmpty() })
