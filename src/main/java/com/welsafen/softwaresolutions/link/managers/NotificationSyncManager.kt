/*
 * Builds the notification sync as one Completable. Server ids of local unsynchronized
 * notifications are first sent as seen, then the server's notification list is fetched, converted
 * and written over the local store. Each stage is a NotificationSyncStep picked by index, and the
 * manager's fields supply the repository, remote client and retry handler those steps use.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.dal.remote.OAuthClientHolder
import com.welsafen.softwaresolutions.link.fragments.CleanupTask
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.internal.functions.f_2
import io.reactivex.rxjava3.internal.operators.completable.d_2
import app.link.repository.NotificationRepository

class NotificationSyncManager(val app: ToolboxApplication,
							  val remoteDataSource: OAuthClientHolder,
							  val database: NotificationRepository,
							  val retryPolicy: AccountManager) {

	/** Marks the unsynchronized notifications as seen, then replaces the local notifications with the server's list */
	@Suppress("UNCHECKED_CAST")
	fun syncNotifications(): d_2 {

		// The empty list seeds step 2, which fills it with ids; concatWith subscribes to the fetch
		// only after the mark-as-seen chain completes.
		return Observable.just(ArrayList<String>())
			.concatMap(NotificationSyncStep(this, 2) as Function<Any, ObservableSource<Any>>)
			.concatMap(NotificationSyncStep(this, 3) as Function<Any, ObservableSource<Any>>)
			.concatWith(remoteDataSource.mLinkServicesOAuthClient.getService().getLinkNotifications()
				.retryWhen(retryPolicy.retryHandler)
				.map(NotificationSyncStep(this, 0))
				.map(NotificationSyncStep(this, 1)))
			.let { d_2(Completable.fromObservable(it), f_2.d, CleanupTask(this, 5), 1) }
	}
}
