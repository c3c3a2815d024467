/*
 * Holds the stages that sync tool data and user descriptions as one Rx Function chosen by
 * caseIndex, and every stage returns an Observable for use in concatMap. Stages 0 and 1 merge each
 * ToolData of a list into the owner and pass the list on, and stage 2 merges a UserDescription.
 * The default stage uploads a UserDescription, either updating it or posting it as new. It then
 * runs the response through a DispatchingHandler and stage 2.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.ToolData
import com.welsafen.softwaresolutions.link.model.UserDescription
import com.welsafen.softwaresolutions.link.webservices.dto.UserDescriptionRequestDTO
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import org.joda.time.DateTimeZone

class UserDescriptionSyncStep(val owner: UnitOfWorkSyncManager, val caseIndex: Int) : Function<Any, Any> {

	@Suppress("UNCHECKED_CAST")
	override fun apply(t: Any): Any {
		return when(caseIndex) {
			0 -> {
				(t as List<ToolData>).also { mToolDatas ->
					if(mToolDatas.isNotEmpty()) mToolDatas.forEach { mToolData -> owner.mergeToolData(mToolData) }
				}.let{ Observable.just(it) }
			}
			// Same merge as stage 0, differing only in casting the input to MutableList.
			1 -> {
				(t as MutableList<ToolData>).also { mToolDatas ->
					if(mToolDatas.isNotEmpty()) mToolDatas.forEach { mToolData -> owner.mergeToolData(mToolData) }
				}.let{ Observable.just(it) }
			}
			2 -> {
				(t as UserDescription).also { mUserDescription ->
					owner.mergeUserDescription(mUserDescription)
				}.let{ Observable.just(it) }
			}
			else -> {
				(t as UserDescription).let { mUserDescription ->
					if(mUserDescription.serverId > 0) {
						// A positive serverId means the server already holds the document, so it
						// is updated in place; 0 or below posts it as new. Both requests send
						// clientTimestamp converted to a UTC string and apply !! to document,
						// documentVersion and type, so a null in any of them throws
						// NullPointerException.
						owner.mUnitOfWorkRemoteRepo.mLinkServicesOAuthClient.getService().run{
							updateUserDescription(
								mUserDescription.serverId,
								UserDescriptionRequestDTO(
									clientTimestamp = mUserDescription.clientTimestamp.toDateTime(DateTimeZone.UTC).toString(),
									document = mUserDescription.document!!,
									documentVersion = mUserDescription.documentVersion!!,
									type = mUserDescription.type!!,
								)).retryWhen(owner.mUnitOfWorkRemoteRepo.mAccountManager.retryHandler)
						}
					} /** this is a new document */
					else{
						// A new document is tied to its unit of work by the server id of its
						// ToolData, looked up through mToolDataManager; a null ToolData or lookup
						// result throws on !!.
						owner.mUnitOfWorkRemoteRepo.mLinkServicesOAuthClient.getService().run {
							postUserDescription(
								UserDescriptionRequestDTO(
									clientGeneratedId = mUserDescription.clientGeneratedId,
									clientTimestamp = mUserDescription.clientTimestamp.toDateTime(DateTimeZone.UTC).toString(),
									document = mUserDescription.document!!,
									documentVersion = mUserDescription.documentVersion!!,
									type = mUserDescription.type!!,
									unitOfWorkId = owner.mToolDataManager.findById(mUserDescription.mToolData!!.id)!!.serverId
								)).retryWhen(owner.mUnitOfWorkRemoteRepo.mAccountManager.retryHandler)
						}
					}.concatMap(DispatchingHandler(
						owner,
						mUserDescription,
						6
					).asStep()).concatMap(UserDescriptionSyncStep(owner, 2) as Function<Any, ObservableSource<Any>>)
				}
			}
		}
	}

}
