/*
 * Holds the four stages of the notification sync as one Rx Function, picked by caseIndex. Stages 2
 * and 3 return Observables for concatMap: they collect unsynchronized ids and post them as seen.
 * Stages 0 and 1 return plain values for map: they convert the server DTOs and replace the local
 * rows.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.dal.remote.ResponseMapper
import com.welsafen.softwaresolutions.link.model.LinkNotification
import com.welsafen.softwaresolutions.link.model.LinkNotificationAction
import com.welsafen.softwaresolutions.link.webservices.dto.NotificationListDto
import com.welsafen.softwaresolutions.link.webservices.dto.UpdateNotificationRequestDto
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

class NotificationSyncStep(val owner: NotificationSyncManager, val caseIndex: Int) : Function<Any, Any> {

	@Suppress("UNCHECKED_CAST")
	override fun apply(t: Any): Any {
		return when(this.caseIndex){
			0 -> {
				(t as NotificationListDto).notificationsList.map { dto ->
					LinkNotification().also { localObj ->
						localObj.serverIdString = dto.serverId
						localObj.action = LinkNotificationAction.fromAction(dto.action)
						localObj.connectedToolId = dto.connectedToolId
						localObj.productRegistrationId = dto.productRegistrationId
						localObj.productId = dto.productId
						localObj.dateCreated = dto.dateCreated
						localObj.description = dto.description
						localObj.displayStatus = dto.displayStatus
						// Rows built from the server are flagged synchronized, so once saved,
						// stage 2's query for unsynchronized rows passes over them.
						localObj.isSynchronized = true
					}
				}
			}
			// Mark-and-sweep replace: every row is flagged markedForDelete, the incoming
			// notifications are saved, and any row still flagged afterwards is deleted. Database
			// errors are printed and swallowed, and the list is passed on either way.
			1 -> {
				(t as List<LinkNotification>).also { notifications ->
					val localRepo = owner.database

					try {
						localRepo.dao.updateBuilder().updateColumnValue("markedForDelete", true).update()
					}
					catch(e: Exception){
						e.printStackTrace()
					}

					notifications.forEach { LinkNotification ->
						localRepo.saveNotification(LinkNotification)
					}

					try{
						localRepo.dao.deleteBuilder().apply { where().eq("markedForDelete", true) }.delete()
					}
					catch(e: Exception){
						e.printStackTrace()
					}
				}
			}
			2 -> {
				(t as MutableList<String>).also { ids ->
					/** Get all of the unsynchronized Notifications to be updated */
					val unsynchronized = runCatching { owner.database.dao.queryBuilder().where().eq("issynchronized", false).query() }
						.onFailure { it.printStackTrace() }
						.getOrDefault(emptyList())

					/** Use the unsynchronized Notifications to gather the serverIds so we can mark them as seen on the server */
					unsynchronized.toMutableList().forEach {
						// Notifications with no server id are skipped; a failed query yields an
						// empty list, and stage 3 then still sends a request with no ids.
						it.serverIdString?.also{ serverId ->
							ids.add(serverId)
						}
					}
				}.let { Observable.just(it) }	// Put the ids into an observable. These will get utilized in the next step
			}
			else -> {
				// The response passes through ResponseMapper.responseOrError before retryWhen, so
				// an error it raises is also handed to the retry handler.
				val request = UpdateNotificationRequestDto(t as MutableList<String>)
				owner.remoteDataSource.mLinkServicesOAuthClient.getService().markNotificationsAsSeen(request)
					.concatMap(ResponseMapper.responseOrError.asStep())
					.retryWhen(owner.retryPolicy.retryHandler)
			}
		}
	}
}
