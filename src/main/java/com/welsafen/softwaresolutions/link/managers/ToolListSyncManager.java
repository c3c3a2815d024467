/*
 * Extends ToolListManager with cloud-sync entry points for registered tools and with
 * service-reminder scheduling. startSync returns at once when offline or logged out; otherwise it
 * repeats a sync round built from ToolSyncStep objects until a stop condition holds.
 * createSyncObservable and syncGenericTool build single stages as RxJava chains over callables.
 * hasPendingSync tells whether trigger logs, toolbox items or registrations still await upload.
 * scheduleNotifications walks the product registrations, sets an alarm that hands a prepared
 * notification to NotificationPublisher for each press tool due a warning, and then sets an alarm
 * that starts the cloud sync service. The step-named aliases let the initial-sync screen run the
 * same stages, and refreshProgress reports to that screen.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.DialogClickListener;
import com.welsafen.softwaresolutions.link.activities.WELSAFENProductRegistrationPressToolDetailsActivity_;
import com.welsafen.softwaresolutions.link.broadcastReceiver.NotificationPublisher;
import com.welsafen.softwaresolutions.link.broadcastReceiver.PhoneRestartedReceiver;
import com.welsafen.softwaresolutions.link.fragments.InitialSyncFragment;
import com.welsafen.softwaresolutions.link.fragments.ViewUpdateRunnable;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import app.link.repository.ProductRegistrationRepository;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;

public final class ToolListSyncManager extends ToolListManager implements Marker2 {

    /**
     * The tool the current sync is about; startSync overwrites it only with a non-null argument,
     * so a call with null keeps the previously set tool.
     */
    public RegisteredBLETool registeredTool;
    /**
     * Source of the registration and product repositories, the contexts and the notification and
     * alarm managers that scheduleNotifications uses.
     */
    public ServiceReminderNotifier notificationDeps;
    /**
     * Used for the unsynced toolbox items that hasPendingSync checks and for the SeeScan tool
     * list.
     */
    public ConnectedToolSyncManager toolboxRepo;
    public SeeScanToolRepository syncRepo;

    /**
     * Only an RP251 tool that the store already knows with a nonzero server id gets an upload
     * pipeline; for any other tool the method returns an empty observable that completes at once.
     * The passed tool supplies only the serial number and model used to look up the stored tool.
     */
    @Override
    public final io.reactivex.rxjava3.core.Observable syncGenericTool(RegisteredBLEGenericTool tool) throws SQLException {
        if (GenericToolType.Companion.isRP251Tool(tool.getConnectedToolModel())) {
            RegisteredBLEGenericTool serverTool = toolStatusSync.findTool(tool.getSerialNumber(), tool.getConnectedToolModel(), true);
            if (serverTool != null && serverTool.getConnectedToolServerId() != 0) {
                int size = bleEventSync.findUnsyncedValidated(serverTool).size();
                // events are synced in batches of 100
                int array_size = (size / 100) + 1;
                // repeat resubscribes the whole chain, so the callable runs again for every round
                // and reloads the data after the previous round's upload; the doOnComplete task
                // runs after every round, once that round's inner stages have finished.
                return io.reactivex.rxjava3.core.Observable.fromCallable(new ToolDataLoader(this, serverTool, 2))
                        .concatMap((io.reactivex.rxjava3.functions.Function) new DialogClickListener(this, serverTool, 23))
                        .doOnComplete(new ToolSyncTask(this, 19)).repeat(array_size);
            }
        }
        return io.reactivex.rxjava3.core.Observable.empty();
    }

    /**
     * Checks three sources in turn and returns true at the first that has work: trigger logs not
     * yet synchronized but marked isSyncedComplete, then unsynced toolbox items, then unsynced
     * registrations. A failed trigger-log query is printed and treated as nothing pending. A
     * failed registration query likewise counts as nothing pending. An SQLException from the
     * toolbox check is not caught here and leaves the method.
     */
    public final boolean hasPendingSync() throws SQLException {
        try {
            List notSyncedLogs = triggerLogRepository.dbHelper.database.getDao(BLEPressToolTriggerLog.class).queryBuilder()
                    .where().eq("issynchronized", Boolean.FALSE).and().eq("isSyncedComplete", Boolean.TRUE).query();
            if (notSyncedLogs != null && !notSyncedLogs.isEmpty()) {
                return true;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        if (!toolboxRepo.getUnsyncedItems().isEmpty()) {
            return true;
        }
        boolean hasNotSyncedRegistrations;
        try {
            hasNotSyncedRegistrations = !registrationRepository.dataAccess.getUnsyncedRegistrations().isEmpty();
        } catch (Exception ex) {
            ex.printStackTrace();
            hasNotSyncedRegistrations = false;
        }
        return hasNotSyncedRegistrations;
    }

    /**
     * Returns every toolbox item of type SEESCAN_TOOL, not only the unsynced ones; if the query
     * fails, the list comes back empty rather than an exception being raised.
     */
    public final ArrayList getSeeScanTools() {
        ArrayList syncableTools = new ArrayList<>();
        try {
            ArrayList seeScanTools = new ArrayList<>();
            seeScanTools.addAll(toolboxRepo.toolboxStore.toolboxDao.getByType(ToolboxItem.ToolType.SEESCAN_TOOL));
            syncableTools.addAll(seeScanTools);
            syncableTools.size();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return syncableTools;
    }

    /**
     * doOnComplete sits before the concatMaps, so its task fires when the loader's single value
     * has been emitted, which can be before the mapped stages downstream have finished.
     */
    public final io.reactivex.rxjava3.core.Observable createSyncObservable() {
        return io.reactivex.rxjava3.core.Observable.fromCallable(new DataLoader(this, 0))
                .doOnComplete(new ToolSyncTask(this, 19))
                .concatMap(new ResponseMapper(5))
                .concatMap(new ToolSyncStep(this, 2));
    }

    /**
     * The network and login check is made when startSync is called, not at subscription. Without
     * network or login, the chain emits a single IntPair(1), and task 18 runs when it ends.
     * Otherwise IntPair(0) is mapped through step 0, and the chain is resubscribed until step 1
     * reports that it is done. doOnSubscribe sits outside repeatUntil, so step 3 runs once per
     * subscriber, not once per round. Task 16 runs on disposal, and task 17 runs on any
     * termination, including disposal.
     */
    public final io.reactivex.rxjava3.core.Observable startSync(RegisteredBLETool registeredTool) {
        if (!LinkUtils.isNetworkConnected(context) || (!repository.isLoggedIn())) {

            return io.reactivex.rxjava3.core.Observable.just(new IntPair(1)).doFinally(new ToolSyncTask(this, 18));

        } else {

            if (registeredTool != null) {
                this.registeredTool = registeredTool;
            }

            return io.reactivex.rxjava3.core.Observable.just(new IntPair(0))
                    .flatMap(new ToolSyncStep(this, 0))
                    .repeatUntil(new ToolSyncStep(this, 1))
                    .doOnSubscribe(new ToolSyncStep(this, 3))
                    .doOnDispose(new ToolSyncTask(this, 16))
                    .doFinally(new ToolSyncTask(this, 17));
        }
    }

    public final void logSyncTime(String screenName, long l, String eventName) {
        Map<String, String> additionalParameters = new LinkedHashMap<>();
        // The time is taken in milliseconds and logged in seconds to two decimals, so 1500 becomes
        // "1.50". Locale.US keeps the decimal separator a dot whatever the device locale is.
        additionalParameters.put("TotalTimeInSeconds", String.format(Locale.US, "%.2f", (float) l / 1000));

        DispatchingHandler analyticsEvents = new DispatchingHandler(AnalyticsCategoryType.I, "Synchronize", 14);
        app.emoji.KindedFactory analyticsLabels = new app.emoji.KindedFactory(screenName, 0, null, eventName);

        androidx.appcompat.widget.q2_2 analyticsParameters = new androidx.appcompat.widget.q2_2(null, null, null, additionalParameters, 16);
        dbHelper.logEvent(analyticsEvents, analyticsLabels, analyticsParameters, false);
    }

    /**
     * If loading the registrations fails, no tool is handled, but the sync-service alarm at the
     * end is still set. Each press tool's id serves as its notification id and as the request code
     * of its PendingIntents. With FLAG_UPDATE_CURRENT, a later run therefore replaces only that
     * tool's own earlier intent and alarm. A tool that should get no warning has its posted
     * notification cancelled instead.
     */
    public final void scheduleNotifications() {
        ArrayList<ProductRegistration> registrations = new ArrayList<>();
        try {
            registrations.addAll(((ProductRegistrationRepository) notificationDeps.registrationRepository).getProductRegistrations());
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        for (ProductRegistration registration : registrations) {
            if (registration.getRegisteredBLETool() != null
                    && registration.getRegisteredBLETool() instanceof RegisteredBLEPressTool) {
                RegisteredBLEPressTool pressTool = (RegisteredBLEPressTool) registration.getRegisteredBLETool();
                Context context = (Context) notificationDeps.context;
                if (pressTool != null) {
                    boolean shouldScheduleWarningNotifications = pressTool.shouldScheduleWarningNotifications();
                    NotificationManager notificationManager = (NotificationManager) notificationDeps.notificationManager;
                    if (shouldScheduleWarningNotifications) {
                        Context notificationContext = notificationDeps.notificationContext;
                        // A notification is built and scheduled only when this check on the
                        // notification context passes; when it fails, nothing is scheduled and
                        // nothing is cancelled for the tool.
                        if (new b1.s0_2(notificationContext).a()) {
                            Notification.Builder builder = new Notification.Builder(notificationContext);
                            // Notification channels exist from API 26; creating the channel again
                            // with the same id on each run keeps its name in step with the current
                            // localized string.
                            if (Build.VERSION.SDK_INT >= 26) {
                                NotificationChannel channel = new NotificationChannel("miscellaneous_channel_id", LinkUtils.getLocalizedContext(context)
                                        .getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT);
                                builder.setChannelId("miscellaneous_channel_id");
                                notificationManager.createNotificationChannel(channel);
                            }
                            RegisteredBLETool registeredBLETool = registration.getRegisteredBLETool();
                            Notification notification = null;
                            if (registeredBLETool != null) {
                                // The press tool screen the tool list opens (ProductRegistrationLauncher): the base screen has no
                                // status widget for a tool other than an RP 219.
                                Intent intent = new Intent(notificationContext, WELSAFENProductRegistrationPressToolDetailsActivity_.class);
                                intent.putExtra("extraproductregistration", registration);
                                // back stack made of the details screen's parent activities
                                ArrayList<Intent> stackIntents = new ArrayList<>();
                                ComponentName name = new ComponentName(notificationContext,
                                        WELSAFENProductRegistrationPressToolDetailsActivity_.class);
                                // size is read once, while the list is still empty, so each parent
                                // found is inserted at the front. The farthest ancestor therefore
                                // ends up first, and the details screen is added last.
                                int size = stackIntents.size();
                                try {
                                    for (Intent parentIntent = androidx.core.app.NavUtils.getParentActivityIntent(notificationContext, name); parentIntent != null;
                                            parentIntent = androidx.core.app.NavUtils.getParentActivityIntent(notificationContext, parentIntent.getComponent())) {
                                        stackIntents.add(size, parentIntent);
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    // A parent activity missing from the manifest aborts the whole
                                    // scheduling pass, including the remaining tools and the sync
                                    // alarm.
                                    throw new IllegalArgumentException(e);
                                }
                                stackIntents.add(intent);
                                if (stackIntents.isEmpty()) {
                                    throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
                                }
                                Intent[] intents = stackIntents.toArray(new Intent[0]);
                                // These flags on the first intent make a tap start a fresh task,
                                // with the ancestor screens below the details screen.
                                intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                                // From API 31 a PendingIntent must state its mutability, so
                                // FLAG_IMMUTABLE is added only there.
                                PendingIntent contentIntent = PendingIntent.getActivities(notificationContext, pressTool.getId(), intents,
                                        PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0), null);
                                int productId = registration.getProductId();
                                Product product;
                                try {
                                    if (false) {
                                        throw (SQLException) null;
                                    }
                                    // If the product lookup fails, product is null, and the
                                    // notification goes out without a large icon.
                                    product = ((ProductRepository) notificationDeps.productRepository).getProduct(productId);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                    product = null;
                                }
                                Bitmap decoded = product != null && product.getThumbnailLocalUrl() != null
                                        ? BitmapFactory.decodeFile(product.getThumbnailLocalUrl()) : null;
                                if (decoded != null) {
                                    // pad the thumbnail on white and crop it to a circle for the large icon
                                    Bitmap thumbnail = Bitmap.createScaledBitmap(decoded,
                                            128, 128, false);
                                    // Worked numbers: the 128 by 128 thumbnail gets a padded size
                                    // of (int)(128*1.4) = 179 and is drawn at offset (179-128)/2 =
                                    // 25 on a white fill.
                                    int paddedWidth = (int) (thumbnail.getWidth() * 1.4);
                                    int paddedHeight = (int) (thumbnail.getHeight() * 1.4);
                                    Bitmap.Config config = Bitmap.Config.ARGB_8888;
                                    Bitmap padded = Bitmap.createBitmap(paddedWidth, paddedHeight, config);
                                    Paint paint = new Paint();
                                    paint.setColor(context.getResources().getColor(R.color.white));
                                    paint.setStyle(Paint.Style.FILL);
                                    Canvas canvas = new Canvas(padded);
                                    canvas.drawPaint(paint);
                                    canvas.drawBitmap(thumbnail, (paddedWidth - thumbnail.getWidth()) / 2,
                                            (paddedHeight - thumbnail.getHeight()) / 2, paint);
                                    int width = padded.getWidth();
                                    int height = padded.getHeight();
                                    Bitmap rounded = Bitmap.createBitmap(width, height, config);
                                    Path path = new Path();
                                    // For 179 by 179, the integer division gives a center of 89
                                    // and a radius of min(179, 89) = 89. The circle clips to a
                                    // disc 178 pixels across, and the new ARGB_8888 bitmap leaves
                                    // the corners outside it transparent.
                                    float centerX = width / 2;
                                    int centerY = height / 2;
                                    path.addCircle(centerX, centerY, Math.min(width, centerY), Path.Direction.CCW);
                                    Canvas roundedCanvas = new Canvas(rounded);
                                    roundedCanvas.clipPath(path);
                                    roundedCanvas.drawBitmap(padded, 0.0F, 0.0F, null);
                                    builder.setLargeIcon(rounded);
                                }
                                // A service-locked tool gets the "service required" text with its
                                // display name. Any other press tool gets the reminder text with
                                // its remaining cycles and its name. BigTextStyle repeats the same
                                // text so that it is shown in full when the notification is
                                // expanded.
                                if (registration.getRegisteredBLETool() instanceof RegisteredBLEPressTool) {
                                    if (((RegisteredBLEPressTool) registration.getRegisteredBLETool())
                                            .isToolServiceLocked()) {
                                        builder.setContentTitle(LinkUtils.getLocalizedContext(notificationContext)
                                                .getString(R.string.service_required));
                                        builder.setContentText(String.format(LinkUtils.getLocalizedContext(notificationContext)
                                                .getString(R.string.your_tool_name_is_due_for_service_find_a_service_center_using_welsafen_link),
                                                registration.getDisplayName()));
                                        builder.setStyle(new Notification.BigTextStyle()
                                                .bigText(String.format(LinkUtils.getLocalizedContext(notificationContext)
                                                .getString(R.string.your_tool_name_is_due_for_service_find_a_service_center_using_welsafen_link),
                                                registration.getDisplayName())));
                                    } else {
                                        builder.setContentTitle(LinkUtils.getLocalizedContext(notificationContext)
                                                .getString(R.string.service_reminder));
                                        builder.setContentText(String.format(LinkUtils.getLocalizedContext(notificationContext)
                                                .getString(R.string.you_have_number_cycles_remaining_until_your_tool_name_needs_service),
                                                Integer.valueOf(((RegisteredBLEPressTool) registration.getRegisteredBLETool())
                                                .getCyclesTillService()), registration.getDisplayName()));
                                        builder.setStyle(new Notification.BigTextStyle()
                                                .bigText(String.format(LinkUtils.getLocalizedContext(notificationContext)
                                                .getString(R.string.you_have_number_cycles_remaining_until_your_tool_name_needs_service),
                                                Integer.valueOf(((RegisteredBLEPressTool) registration.getRegisteredBLETool())
                                                .getCyclesTillService()), registration.getDisplayName())));
                                    }
                                }
                                builder.setSmallIcon(R.drawable.ic_priority_high_black_24dp);
                                builder.setDefaults(Notification.DEFAULT_SOUND);
                                builder.setContentIntent(contentIntent);
                                builder.setAutoCancel(true);
                                notification = builder.build();
                            }
                            // The built notification travels inside the broadcast intent, and
                            // NotificationPublisher posts it when the alarm fires. Since API 19,
                            // AlarmManager.set is inexact, and RTC_WAKEUP wakes the device at that
                            // time.
                            if (notification != null) {
                                long triggerTime = androidx.constraintlayout.motion.widget.h0_2.f();
                                int id = pressTool.getId();
                                Intent intent = new Intent(context, NotificationPublisher.class);
                                intent.putExtra("NOTIFICATION_ID-id", id);
                                intent.putExtra("NOTIFICATION", notification);
                                PendingIntent broadcast = PendingIntent.getBroadcast(context, id, intent,
                                        PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0));
                                ((AlarmManager) notificationDeps.alarmManager).set(AlarmManager.RTC_WAKEUP, triggerTime, broadcast);
                                new DateTime(triggerTime).toString();
                                pressTool.getSerialNumber();
                            }
                        }
                    } else {
                        notificationManager.cancel(pressTool.getId());
                    }
                }
                // PhoneRestartedReceiver is enabled for every press-tool registration, whether or
                // not a notification was scheduled; DONT_KILL_APP keeps the running app alive
                // during the change.
                ComponentName receiver = new ComponentName(context, PhoneRestartedReceiver.class);
                context.getPackageManager().setComponentEnabledSetting(receiver,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
        }
        // Here context and alarmManager are the manager's own fields, not the loop's local
        // context. Request code 0 gives a single sync alarm that each run sets again.
        Intent syncIntent = new Intent(context, CloudSyncServicePostLollipop.class);
        PendingIntent syncPendingIntent = Build.VERSION.SDK_INT >= 31
                ? PendingIntent.getService(context, 0, syncIntent, PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getService(context, 0, syncIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, androidx.constraintlayout.motion.widget.h0_2.f(), syncPendingIntent);
        new DateTime(androidx.constraintlayout.motion.widget.h0_2.f()).toString();
    }

    // The steps of the initial sync (InitialSyncBaseFragment.startInitialSync) under the names it
    // calls them by: each is the step that the recurring sync (ToolSyncStep kind 0) runs at the
    // same place of the same order.

    /** Marks the manager loaded before anything is fetched. */
    public final io.reactivex.rxjava3.core.Observable prepare() {
        // The ResetFlagsRunnable runs on completion, after the single value has been passed
        // downstream.
        return io.reactivex.rxjava3.core.Observable.just(new IntPair(1, 0)).doOnComplete(new ResetFlagsRunnable(this, 0));
    }

    /**
     * Each alias returns a different stage than its name says; for example, syncToolList runs the
     * error-code sync, and syncMessages runs createSyncObservable.
     */
    public final io.reactivex.rxjava3.core.Observable syncToolList() {
        return syncErrorCodes();
    }

    public final io.reactivex.rxjava3.core.Observable syncToolDetails() {
        return syncProductReference();
    }

    public final io.reactivex.rxjava3.core.Observable syncUserSettings() {
        return syncTriggerLogs();
    }

    public final io.reactivex.rxjava3.core.Observable syncNotifications() {
        return syncToolSettings();
    }

    public final io.reactivex.rxjava3.core.Observable syncMessages() {
        return createSyncObservable();
    }

    public final io.reactivex.rxjava3.core.Observable syncCatalog() {
        return syncPendingEvents();
    }

    public final io.reactivex.rxjava3.core.Observable syncFavorites() {
        return syncDailyUsage();
    }

    public final io.reactivex.rxjava3.core.Observable syncHistory() {
        return syncLastSeenData();
    }

    /**
     * Nothing happens when transformer or its holder is null, or when the InitialSyncFragment has
     * no activity or is not added. Otherwise the progress value is posted to the UI thread,
     * because views may only be changed there.
     */
    public final void refreshProgress(int progress) {
        if (transformer != null) {
            com.google.common.reflect.g holder = (com.google.common.reflect.g) ((androidx.appcompat.widget.c0_2) transformer.delegate).p;
            if (holder != null) {
                InitialSyncFragment fragment = (InitialSyncFragment) holder.d;
                if (fragment.getActivity() != null && fragment.isAdded()) {
                    fragment.getActivity().runOnUiThread(new ViewUpdateRunnable(progress, 0, holder));
                }
            }
        }
    }

}
