/*
 * Flattens a firmware summary into BleFirmwareVersion rows. For each image, the application row
 * comes first with isDisplayVersion true, followed by bootloader and soft device rows when
 * present. All rows share the board name, the hardware version and the summary's project code.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import com.welsafen.softwaresolutions.link.utils.LinkUtils

/**
 * After flattening, rows whose UUID from LinkUtils.decodeUuidOrText is null or empty are dropped,
 * so even an application row can be absent from the result.
 */
fun BleFirmwareSummaryContent.toBleFirmwareVersionsArrayList(): ArrayList<BleFirmwareVersion> = ArrayList(images
	.map {
		// Example: an image with a bootloader but no soft device yields two rows, application
		// first, then bootloader.
		mutableListOf(
			BleFirmwareVersion(
				characteristicName = it.boardName,
				applicationStarted = it.application.applicationStarted,
				versionNumber = it.application.versionNumber,
				versionName = it.application.versionName,
				hardwareVersion = it.hardwareVersion,
				projectCode = projectCode,
				UUID = LinkUtils.decodeUuidOrText(it.application.uuid),
				isDisplayVersion = true
			)
		)
			.apply {
				it.bootloader?.let { bootloader ->
					add(
						BleFirmwareVersion(
							characteristicName = it.boardName,
							applicationStarted = bootloader.applicationStarted,
							versionNumber = bootloader.versionNumber,
							versionName = bootloader.versionName,
							hardwareVersion = it.hardwareVersion,
							projectCode = projectCode,
							UUID = LinkUtils.decodeUuidOrText(bootloader.uuid),
							isDisplayVersion = false
						)
					)
				}
			}
			.apply {
				it.softDevice?.let { softDevice ->
					add(
						BleFirmwareVersion(
							characteristicName = it.boardName,
							applicationStarted = softDevice.applicationStarted,
							versionNumber = softDevice.versionNumber,
							versionName = softDevice.versionName,
							hardwareVersion = it.hardwareVersion,
							projectCode = projectCode,
							UUID = LinkUtils.decodeUuidOrText(softDevice.uuid),
							isDisplayVersion = false
						)
					)
				}
			}
	}
	.flatten()
	.filter { bleFirmwareVersion -> !bleFirmwareVersion.UUID.isNullOrEmpty() })
