/*
 * Reports the end of a tool log download. run loads the stored trigger logs for the tool and hands
 * them to the owner. It then notifies the owner's listeners through dispatchSecond and logs a
 * "ToolData-DownloadEnd" analytics event with the record count and the time elapsed since
 * startTime. The kind field picks the expected owner type, and with it the DAO, handler and
 * analytics object used. Both branches follow the same order of steps.
 */
package com.welsafen.softwaresolutions.link.managers;

import androidx.appcompat.widget.q2_2;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.viewmodels.ScanCallbackDispatcher;

import java.sql.SQLException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

import app.emoji.KindedFactory;
import communication.ConnectionListenerRegistry;
import functions.Task2;

/**
 * The kind must match the owner's class: 0 needs a TriggerLogSyncer, anything else a
 * PressToolLastSeenCoordinator. Otherwise the cast throws ClassCastException.
 */
public final class DownloadEndReporter implements Task2 {

    /**
     * Its id selects the trigger logs, and its connected model supplies the product id for the
     * analytics lookup.
     */
    public final RegisteredBLEPressTool tool;

    public final int kind;

    /**
     * Epoch milliseconds when the download began; run compares it with the current clock.
     */
    public final long startTime;

    public final ConnectionListenerRegistry owner;

    public DownloadEndReporter(ConnectionListenerRegistry owner, RegisteredBLEPressTool tool, long startTime, int kind){
        this.kind = kind;
        this.owner = owner;
        this.tool = tool;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        // Case 0 and the default branch differ only in the owner type and the members they read
        // from it.
        switch (this.kind) {
            case 0: {
                TriggerLogSyncer syncer = (TriggerLogSyncer) this.owner;
                // Throws NullPointerException early when owner is null, before any logs are read.
                syncer.getClass();

                int id = this.tool.getId();
                ArrayList logs = new ArrayList();
                // If the DAO throws, the error is printed and logs stays empty, so the owner
                // receives an empty list and the event reports zero records.
                try {
                    logs.addAll(syncer.triggerLogDao.getTriggerLogs(id));
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // Runs before the listener loop, so dispatchSecond is called only after
                // applyTriggerLogs returns.
                syncer.applyTriggerLogs(this.tool, logs);

                // Iterates a snapshot, so listeners that register or unregister during
                // dispatchSecond do not disturb this loop.
                ArrayList listenersCopy = new ArrayList(syncer.listeners);
                Iterator iterator = listenersCopy.iterator();
                while(iterator.hasNext()) {
                    ScanCallbackDispatcher listener = (ScanCallbackDispatcher) iterator.next();
                    listener.dispatchSecond();
                }
                // abs keeps the duration positive even if the clock moved backwards. For example,
                // startTime 10,000 and now 11,500 give 1500 ms, which is formatted below as
                // "1.50".
                long timeDifference = Math.abs(this.startTime - System.currentTimeMillis());

                int recordCount = logs.size();
                // LinkedHashMap keeps insertion order, so RecordsDownloaded comes before
                // TotalTimeInSeconds in the parameters.
                AbstractMap eventParams = new LinkedHashMap();
                eventParams.put("RecordsDownloaded",
                           String.valueOf(recordCount));
                // Locale.US forces a dot as the decimal separator whatever the device locale is.
                eventParams.put("TotalTimeInSeconds",
                           String.format(Locale.US,
                                         "%.2f",
                                         Float.valueOf(timeDifference / 1000.0F)));

                Product product;
                // A failed product lookup is printed and treated as no product, which skips the
                // analytics event.
                try {
                    product = syncer.productRepository.getProduct(this.tool.getConnectedToolModel().getProductId());
                } catch (SQLException e) {
                    e.printStackTrace();
                    product = null;
                }

                // The event needs the product's colour, server id and name, so nothing is logged
                // without a product.
                if (product != null){
                    DispatchingHandler category = 
                        new DispatchingHandler(AnalyticsCategoryType.S, "Connected Tool", 14);
                    KindedFactory event = 
                        new KindedFactory(
                            "PDP",
                            0,
                            product.getProductColor(), 
                            "ToolData-DownloadEnd");
                    q2_2 params = 
                        new q2_2(
                            String.valueOf(product.getServerId()),
                            product.getProductName(),
                            null,
                            eventParams,
                            16);
                    syncer.analyticsTracker.logEvent(category, event, params, false);
                }
                return;
            }
                
            // Every kind other than 0 lands here and requires a PressToolLastSeenCoordinator
            // owner.
            default: {
                PressToolLastSeenCoordinator syncer = (PressToolLastSeenCoordinator) this.owner;
                syncer.getClass();

                int id = this.tool.getId();
                ArrayList logs = new ArrayList();
                try {
                    logs.addAll(syncer.triggerLogStore.getTriggerLogs(id));
                } catch (SQLException e2) {
                    e2.printStackTrace();
                }

                // Plays the role of applyTriggerLogs in case 0: the owner gets the possibly empty
                // log list before listeners are notified.
                syncer.onSyncComplete(this.tool, logs);

                ArrayList listenersCopy = new ArrayList(syncer.listeners);
                Iterator iterator2 = listenersCopy.iterator();
                while(iterator2.hasNext()) {
                    ScanCallbackDispatcher listener = (ScanCallbackDispatcher) iterator2.next();
                    listener.dispatchSecond();
                }
                long timeDifference = Math.abs(this.startTime - System.currentTimeMillis());
                int recordCount = logs.size();
                AbstractMap eventParams = new LinkedHashMap();
                eventParams.put("RecordsDownloaded",
                           String.valueOf(recordCount));
                eventParams.put("TotalTimeInSeconds",
                           String.format(Locale.US,
                                         "%.2f",
                                         Float.valueOf(timeDifference / 1000.0F)));

                Product product;
                try {
                    // Here the product comes from connectivityMonitor; a SQLException again
                    // suppresses the event.
                    product = syncer.connectivityMonitor.getProduct(this.tool.getConnectedToolModel().getProductId());
                } catch (SQLException e3) {
                    e3.printStackTrace();
                    product = null;
                }

                if (product != null){
                    DispatchingHandler category = 
                        new DispatchingHandler(AnalyticsCategoryType.S, "Connected Tool", 14);
                    KindedFactory event = 
                        new KindedFactory(
                            "PDP", 
                            0,
                            product.getProductColor(), 
                            "ToolData-DownloadEnd");
                    q2_2 params = 
                        new q2_2(
                            String.valueOf(product.getServerId()),
                            product.getProductName(),
                            null,
                            eventParams,
                            16);
                    // Logged through the coordinator's scheduler with the same category, event and
                    // parameters as case 0.
                    syncer.scheduler.logEvent(category, event, params, false);
                }
                return;
            }

        }
    }

}
