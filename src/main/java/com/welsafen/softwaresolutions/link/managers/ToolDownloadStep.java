/*
 * Two pipeline steps for downloading trigger logs from a registered BLE press tool, chosen by
 * mode. Mode 0 marks a batch of downloaded logs as unsynced, stamps each with the current UTC time
 * and the tool's id, saves them, and emits an IntPair flag. Any other mode takes the number of
 * entries to fetch, logs a download-start analytics event, downloads partial logs from the latest
 * stored partial position when the count is positive, and then concatenates the full trigger-log
 * fetch. test reports progress to listeners and checks whether a log matches the tool's latest
 * recorded cycle.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.interfaces.BLEPressToolCommunicationManagerInterface$LoggerEntryType;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.ScanCallbackDispatcher;

import app.emoji.KindedFactory;
import androidx.appcompat.widget.q2_2;
import functions.Mapper;
import functions.Predicate2;
import io.reactivex.rxjava3.core.Observable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class ToolDownloadStep implements Mapper, Predicate2 {
	public final TriggerLogSyncer activity;
	public final RegisteredBLEPressTool triggerPull;
	public final int mode;

	@Override
	public Object apply(Object input) {
		switch (this.mode) {
			case 0 : {
				List<BLEPressToolTriggerLog> data = (List<BLEPressToolTriggerLog>) input;
				this.activity.getClass();
				BLEPressToolTriggerLog log;
				Iterator iterator;
				for (iterator = data.iterator(); iterator.hasNext();) {
					log = (BLEPressToolTriggerLog) iterator.next();
					// Clears both sync flags and stamps the time; DateTime.now is read once per
					// log, so logs in a batch can differ by a few milliseconds.
					log.setSyncedComplete(false);
					log.setSynchronized(false);
					log.setClientTimestamp(DateTime.now().toDateTime(DateTimeZone.UTC));
					log.setRegisteredBLEPressToolId(this.triggerPull.getId());
				}

				PressToolTriggerLogDao pressToolTriggerLogDao = this.activity.triggerLogDao;
				pressToolTriggerLogDao.getClass();
				Iterator logIterator = data.iterator();

				while (logIterator.hasNext()) {
					BLEPressToolTriggerLog triggerLog = (BLEPressToolTriggerLog) logIterator.next();

					try {
						// A failed save is printed and skipped; the remaining logs are still saved
						// and the flag below is still emitted.
						pressToolTriggerLogDao.dbHelper.save(triggerLog);
					} catch (SQLException e) {
						e.printStackTrace();
					}

				}

				Observable obs;
				// A single log whose cycle count is not 1 gives IntPair(0). A single log with
				// count 1, or any other size including empty, gives IntPair(1).
				if (data.size() == 1) {
					obs = data.get(0).getCycleCount() != 1
							? Observable.just(new IntPair(0))
							: Observable.just(new IntPair(1));
				} else {
					obs = Observable.just(new IntPair(1));
				}

				return obs;
			}
			default : {
				Integer total = (Integer) input;
				this.activity.getClass();
				RegisteredBLEPressTool tool = this.triggerPull;
				// Records left to download are total cycles minus the latest cycle counter; e.g.
				// 120 total and 100 latest gives 20.
				int i = tool.getTotalCycles() - tool.getLatestCycleCounter();
				LinkedHashMap map = new LinkedHashMap();
				map.put("RecordsToBeDownloaded", String.valueOf(i));
				map.put(
						"EstimatedTimeInSeconds",
						LinkUtils.formatForceValue(i, tool));

				Product product = null;
				try {
					// keeps the SQLException handler reachable for the lookup below
					if (false) {
						throw (SQLException) null;
					}
					product = this.activity.productRepository
							.findProduct(tool.getConnectedToolModel().getProductId());
				} catch (SQLException e) {
					e.printStackTrace();
				}

				// The analytics event fires only when the tool's product is found; a missing
				// product or a lookup error skips the event but not the download.
				if (product != null) {
					DispatchingHandler categoryType = new DispatchingHandler(AnalyticsCategoryType.S, "Connected Tool", 14);
					KindedFactory factory = new KindedFactory("PDP", 0, product.getProductColor(), "ToolData-DownloadStart");
					q2_2 analyticsParams = new q2_2(String.valueOf(product.getServerId()), product.getProductName(), null, map, 16);
					this.activity.analyticsTracker.logEvent(categoryType, factory, analyticsParams, false);
				}

				// The latest stored partial log gives the position on the tool from which the
				// partial download resumes.
				BLEPressToolTriggerLog latestLog = this.activity.triggerLogDao.getLatestPartialLog(triggerPull);
				Observable observable;
				// A partial download runs only when the count is positive and a partial log is
				// stored; take(1) keeps at most the first emission from performCommand.
				if (total > 0) {
					if (latestLog == null) {
						observable = Observable.empty();
					} else {
						int latestIndex = latestLog.getPositionIndexOnPressTool();
						observable = this.activity.repository
								.performCommand(BLEPressToolCommunicationManagerInterface$LoggerEntryType.PARTIAL,
										latestIndex, total, this.triggerPull)
								.take(1L);
					}
				} else {
					observable = Observable.empty();
				}

				Observable downloadObservable;
				// TriggerLogFlatMapper receives the count and latest partial log; with an empty
				// source it never runs.
				downloadObservable = observable.flatMap(new TriggerLogFlatMapper(this.activity,
						this.triggerPull,
						total, latestLog));

				// concatWith subscribes to fetchTriggerLogs only after the partial stream
				// completes, so the two downloads never run at the same time.
				Observable result = downloadObservable
						.concatWith(
								this.activity.fetchTriggerLogs(
										0,
										this.triggerPull,
										total
								));
				return result;
			}
		}
	}

	@Override
	public boolean test(Object log) {
		BLEPressToolTriggerLog triggerLog;
			triggerLog = (BLEPressToolTriggerLog) log;

		TriggerLogSyncer syncer = this.activity;
		syncer.getClass();
		RegisteredBLEPressTool tool = this.triggerPull;
		int totalCycles = tool.getTotalCycles();
		int localTriggerLogValue = tool.getTotalCycles()
				- triggerLog.getCycleCount();
		// Percent is |totalCycles − log cycle count| × 100 / totalCycles with integer division;
		// e.g. 200 total and a log at 150 gives 50 × 100 / 200 = 25. A total of zero or below
		// leaves it at 0.
		int difference = Math.abs(localTriggerLogValue);
		int percentage = 0;
		if (totalCycles > 0) {
			percentage = difference * 100 / totalCycles;
		}

		// Listeners are notified only for values from 1 to 100; 0, and anything above 100, skip
		// the syncing flag and the progress callbacks.
		if (percentage > 0 && percentage <= 100) {
			int recordsRemaing = tool.getTotalCycles()
					- tool.getLatestCycleCounter();
			syncer.setSyncing(true);
			// Iterating over a copy means a listener can change syncer.listeners during the loop
			// without disturbing it.
			List list = new ArrayList<>(syncer.listeners);
			Iterator iterator = list.iterator();

			while (iterator.hasNext()) {
				ScanCallbackDispatcher listener = (ScanCallbackDispatcher) iterator
						.next();
				listener.onProgress(percentage, recordsRemaing);
			}
		}

		// With no latest start date, Objects.toString returns the text "null", never null, so the
		// result is false; otherwise a log matches only when its start date, stop date and cycle
		// count all equal the tool's latest cycle values.
		return tool.getLatestCycleStartDate() == null
				? Objects.toString(tool.getLatestCycleStartDate()) == null
				: triggerLog.getStartDate().isEqual(
				tool.getLatestCycleStartDate())
				&& triggerLog.getStopDate()
				.isEqual(tool.getLatestCycleEndDate())
				&& triggerLog.getCycleCount() == tool
				.getLatestCycleCounter();
	}

	public ToolDownloadStep(TriggerLogSyncer activity,
			RegisteredBLEPressTool triggerPull, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.triggerPull = triggerPull;
	}

}
