package com.welsafen.softwaresolutions.link.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;
import com.welsafen.softwaresolutions.link.managers.BleOperationManager;
import com.welsafen.softwaresolutions.link.managers.ToolBleOperations;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.PublicKey;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.genericTool.BleNonce;
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority;
import com.welsafen.softwaresolutions.link.model.genericTool.ReadEventListContentBleOperation;
import com.welsafen.softwaresolutions.link.services.ToolLockingService;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.output.TeeOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import backend.ToolRoutes;
import bletools.V4Tool;
import io.reactivex.rxjava3.observers.TestObserver;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** The owner of a V4 tool locks it from the locking widget of its details screen, and the tool takes the lock. */
@RunWith(RobolectricTestRunner.class)
public class ToolLockingWidgetFragmentTest {

    /** What the owner's account sent the server before: a request to the services with its token. */
    private static void send(Backend backend, String token, String path, JsonObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + "services/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    /** The first node of the composition below the view that shows the text and can be clicked. */
    private static SemanticsNode clickable(View view, String text) {
        if (view instanceof ViewRootForTest) {
            return clickable(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SemanticsNode found = clickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SemanticsNode clickable(SemanticsNode node, String text) {
        List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (texts != null && texts.stream().anyMatch(shown -> text.equals(shown.getText()))
                && SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick()) != null) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = clickable(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The owner's account and its phone: signed in, Bluetooth on, the server's model and the V4 tool that the account
     * registered and claimed with the tool's owner key, and the phone's copy of it as the cloud sync and the claim stored
     * it; the account's token.
     */
    private static String ownedTool(Backend backend, V4Tool tool) throws Exception {
        TestHost.startProviders();
        String token = backend.issueTokens("owner@example.com")[0];
        PreferenceManager.getDefaultSharedPreferences(ToolboxApplication.instance).edit()
                .putString("access_token", token).putString("token_type", "Bearer").commit();
        TestHost.bluetoothOn();
        String ownerKey = Base64.encodeToString(tool.ownerKey, Base64.NO_WRAP);

        // The server's model, and the tool that the account registered and claimed with the tool's owner key.
        JsonObject model = new JsonObject();
        model.addProperty("id", 90);
        model.addProperty("product_id", 1090);
        model.addProperty("product_name", "V4 tool");
        model.addProperty("bluetooth_service_uuid", "FE20");
        model.addProperty("advertised_bluetooth_model_id", "20");
        model.addProperty("bluetooth_company_id", "04DF");
        model.addProperty("supports_ownership", true);
        model.addProperty("bluetooth_spec_version", 4);
        ToolRoutes.of(backend).models.add(model);
        JsonObject userTool = new JsonObject();
        userTool.addProperty("connected_tool_model_id", 90);
        userTool.addProperty("serial_number", "SN-V4");
        send(backend, token, "user-tools", userTool);
        JsonObject claim = new JsonObject();
        claim.addProperty("owner_public_key_base64", ownerKey);
        send(backend, token, "connected-tools/1/ownership-transfers", claim);

        // The phone's copy as the cloud sync and the claim stored it: the tool owned, and its owner key.
        RegisteredBLETool registered = TestHost.registerTool(90, "20", "04DF", "FE20", "V4 tool", "SN-V4");
        ConnectedToolModel stored = registered.getConnectedToolModel();
        stored.setBluetoothSpecVersion(4);
        stored.setSupportsOwnership(true);
        ToolboxApplication.component.createDeviceSession().databaseHelper.database.getDao(ConnectedToolModel.class).update(stored);
        registered.setConnectedToolServerId(1);
        registered.setUserHasOwnerRights(true);
        ToolboxApplication.component.createBleHelper().updateTool(registered);
        ToolboxApplication.component.createLinkDatabaseHelper().getDao(PublicKey.class)
                .createOrUpdate(new PublicKey(PublicKey.TypeEnum.OWNER_KEY, ownerKey, "SN-V4", 90));
        return token;
    }

    /** The details screen that lockingWidget opened last. */
    private static FragmentActivity detailsScreen;

    /** The owner opens the tool's details screen from My Tools: its locking widget once the screen has the tool's session. */
    private static View lockingWidget(V4Tool tool) throws Exception {
        MainTabsActivity_ tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup().get();
        TestHost.idle(4000);
        View row = TestHost.find(tabs.pagerAdapter.firstFragment.getView(), "S/N: SN-V4");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent details = TestHost.awaitStart();
        FragmentActivity screen = detailsScreen = Robolectric.buildActivity(Class.forName(details.getComponent().getClassName())
                .asSubclass(FragmentActivity.class), details).setup().get();
        View widget = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ToolLockingWidgetFragment) {
                widget = fragment.getView();
            }
        }
        for (int waited = 0; waited < 30 && (clickable(widget, "Lock") == null || !tool.sessionAuthorized); waited++) {
            TestHost.idle(1000);
        }
        // The screen then sets the tool's clock, a signed write of its own: the tool takes only its latest nonce.
        TestHost.idle(3000);
        return widget;
    }

    /** Taps the widget's button with the text, as the owner does. */
    private static void tap(View widget, String text) {
        SemanticsNode button = clickable(widget, text);
        ((Function0<?>) SemanticsConfigurationKt.getOrNull(button.getConfig(), SemanticsActions.INSTANCE.getOnClick()).getAction()).invoke();
    }

    /** The tool's latest locking configuration on the server, once delivered (up to 30 s); what the server holds then. */
    private static JsonObject delivered(Backend backend, V4Tool tool, int changeId) throws Exception {
        JsonObject latest = null;
        for (int waited = 0; waited < 60 && (latest == null || !latest.has("date_delivered") || tool.changeId != changeId); waited++) {
            TestHost.idle(500);
            latest = TestHost.callServer(backend, "owner@example.com", "GET", "connected-tools/locking-configurations"
                    + "?advertised_bluetooth_model_id=20&bluetooth_company_id=04DF&bluetooth_service_uuid=FE20&serial_number=SN-V4", null)
                    .getAsJsonObject().getAsJsonObject("latest_locking_configuration");
        }
        return latest;
    }

    /** The widget's lock status once it shows the text (up to 10 s): whether it does. */
    private static boolean showsStatus(View widget, String status) throws Exception {
        for (int waited = 0; waited < 20 && TestHost.findComposed(widget, status) == null; waited++) {
            TestHost.idle(500);
        }
        return TestHost.findComposed(widget, status) != null;
    }

    @Test
    public void eachLockAndUnlockFromTheWidgetReachesTheToolAndTheServer() throws Exception {
        Backend backend = Backend.start();
        try {
            V4Tool tool = new V4Tool(20, "SN-V4");
            ownedTool(backend, tool);
            tool.inRange();
            View widget = lockingWidget(tool);

            // The owner taps Lock, then Unlock and Lock again: each reaches the tool and the server, and the status follows.
            tap(widget, "Lock");
            assertEquals(1, delivered(backend, tool, 1).get("change_id").getAsInt());
            assertEquals(3, tool.overallLockStatus());
            assertTrue(showsStatus(widget, "Locked"));
            tap(widget, "Unlock");
            assertTrue(delivered(backend, tool, 2).has("date_delivered"));
            assertEquals(1, tool.overallLockStatus());
            assertTrue(showsStatus(widget, "Unlocked"));
            tap(widget, "Lock");
            assertTrue(delivered(backend, tool, 3).has("date_delivered"));
            assertEquals(3, tool.overallLockStatus());
            assertTrue(showsStatus(widget, "Locked"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void lockAndUnlockReachTheToolWhenItsScreenOpensOnItsConnection() throws Exception {
        Backend backend = Backend.start();
        try {
            V4Tool tool = new V4Tool(20, "SN-V4");
            ownedTool(backend, tool);
            tool.inRange();
            lockingWidget(tool);
            // The owner goes back to My Tools and opens the tool again while it stays connected (the host runs no pause
            // of the screen left, whose link stays up as another part's would): no new connection tells the widget.
            detailsScreen.onBackPressed();
            View widget = lockingWidget(tool);

            // Lock and Unlock go to the tool at once: its state, the server's delivery and the status text.
            tap(widget, "Lock");
            assertTrue(showsStatus(widget, "Locked"));
            assertEquals(3, tool.overallLockStatus());
            assertEquals(1, delivered(backend, tool, 1).get("change_id").getAsInt());
            tap(widget, "Unlock");
            assertTrue(showsStatus(widget, "Unlocked"));
            assertEquals(1, tool.overallLockStatus());
            assertTrue(delivered(backend, tool, 2).has("date_delivered"));
        } finally {
            backend.stop();
        }
    }

    /** The first node of the composition below the view that takes a typed text. */
    private static SemanticsNode textField(View view) {
        if (view instanceof ViewRootForTest) {
            return textField(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SemanticsNode found = textField(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static SemanticsNode textField(SemanticsNode node) {
        if (SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getSetText()) != null) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = textField(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A field of a protocol buffer message: an embedded message's bytes, or a varint as its one byte. */
    private static byte[] field(byte[] message, int number) throws Exception {
        CodedInputStream in = CodedInputStream.newInstance(message);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            if (WireFormat.getTagFieldNumber(tag) == number) {
                return WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_VARINT
                        ? new byte[] {(byte) in.readUInt64()} : in.readByteArray();
            }
            in.skipField(tag);
        }
        return null;
    }

    @Test
    public void aLockAutomationSetInItsDialogReachesTheToolAndTheServer() throws Exception {
        Backend backend = Backend.start();
        try {
            V4Tool tool = new V4Tool(20, "SN-V4");
            ownedTool(backend, tool);
            tool.inRange();
            View widget = lockingWidget(tool);

            // The owner taps Automatic, sets the operations after which the tool locks, and saves.
            tap(widget, "Automatic");
            TestHost.idle(1000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog != null && dialog.isShowing());
            View setup = dialog.getWindow().getDecorView();
            SemanticsNode operations = null;
            for (int waited = 0; waited < 20 && (operations = textField(setup)) == null; waited++) {
                TestHost.idle(100);
            }
            ((Function1<AnnotatedString, Boolean>) SemanticsConfigurationKt.getOrNull(operations.getConfig(),
                    SemanticsActions.INSTANCE.getSetText()).getAction()).invoke(new AnnotatedString("50", List.of(), List.of()));
            TestHost.idle(500);
            assertTrue(TestHost.clickText(setup, "Save"));
            JsonObject saved = delivered(backend, tool, 1);
            assertTrue(saved.has("date_delivered"));
            assertEquals(50, field(field(Base64.decode(saved.get("locking_configuration_base64").getAsString(), Base64.NO_WRAP), 5), 3)[0]);
            TestHost.idle(500);
            assertFalse(dialog.isShowing());
        } finally {
            backend.stop();
        }
    }

    /** A varint field of a protocol buffer message, or -1. */
    private static long number(byte[] message, int number) throws Exception {
        CodedInputStream in = CodedInputStream.newInstance(message);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            if (WireFormat.getTagFieldNumber(tag) == number && WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_VARINT) {
                return in.readUInt64();
            }
            in.skipField(tag);
        }
        return -1;
    }

    /**
     * Runs the main looper task by task until one of the app's windows (a popup's, such as a dropdown menu's) shows the
     * text and can be clicked, or until none does (up to 5000 tasks): what shows it. A shown popup asks for frames
     * without end, so the looper never idles while it shows.
     */
    @SuppressWarnings("unchecked")
    private static SemanticsNode untilAWindow(String text, boolean shows) throws Exception {
        Object windows = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        for (int task = 0; task < 5000; task++) {
            SemanticsNode found = null;
            for (View root : (List<View>) ReflectionHelpers.getField(windows, "mViews")) {
                found = found != null ? found : clickable(root, text);
            }
            if ((found != null) == shows) {
                return found;
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(1);
        }
        throw new AssertionError(text + (shows ? " never shows" : " still shows"));
    }

    @Test
    public void aLockAutomationDurationChosenFromItsMenuReachesTheToolAndTheServer() throws Exception {
        Backend backend = Backend.start();
        try {
            V4Tool tool = new V4Tool(20, "SN-V4");
            ownedTool(backend, tool);
            tool.inRange();
            View widget = lockingWidget(tool);

            // The owner taps Automatic, then Set duration: its menu lists the durations; the owner picks 1 day and saves.
            tap(widget, "Automatic");
            TestHost.idle(1000);
            View setup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            tap(setup, "Set duration");
            ((Function0<?>) SemanticsConfigurationKt.getOrNull(untilAWindow("1 Day", true).getConfig(),
                    SemanticsActions.INSTANCE.getOnClick()).getAction()).invoke();
            // The menu closes.
            untilAWindow("12 Hours", false);
            assertTrue(TestHost.clickText(setup, "Save"));
            long now = java.time.Instant.now().getEpochSecond() - java.time.Instant.parse("2000-01-01T00:00:00Z").getEpochSecond();

            // The server holds the tool's absolute time lock (model 6) enabled, a day from now on the tool's clock from 2000.
            byte[] absoluteTime = field(Base64.decode(delivered(backend, tool, 1).get("locking_configuration_base64").getAsString(),
                    Base64.NO_WRAP), 6);
            assertEquals(1, number(absoluteTime, 1));
            assertEquals(now + 86400, number(absoluteTime, 3), 60);
            // The tool took it: unlocked now, locked once its clock is a day on.
            assertEquals(1, tool.lockStatus(6));
            tool.clockOffset = 86400 + 120;
            assertEquals(3, tool.lockStatus(6));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void twoNonceReadsAtOnceEachGetTheirOwnNonce() throws Exception {
        Backend backend = Backend.start();
        try {
            V4Tool tool = new V4Tool(20, "SN-V4");
            ownedTool(backend, tool);
            tool.inRange();
            lockingWidget(tool);

            // Two signed writes on their way at once (a lock and the screen's clock) each read a nonce from the tool.
            ToolBleOperations operations = new ToolBleOperations(ToolboxApplication.component.getBleOperationManager());
            TestObserver<Object> first = operations.readNonce("first").test();
            TestObserver<Object> second = operations.readNonce("second").test();
            for (int waited = 0; waited < 100 && (first.values().isEmpty() || second.values().isEmpty()); waited++) {
                TestHost.idle(100);
            }
            assertFalse(Arrays.equals(((BleNonce) first.values().get(0)).getNonce(), ((BleNonce) second.values().get(0)).getNonce()));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void anOperationQueuedRightAfterAnInterruptingReadRunsWithoutAnEmptyPop() throws Exception {
        Backend backend = Backend.start();
        PrintStream log = System.err;
        try {
            V4Tool tool = new V4Tool(20, "SN-V4");
            for (int i = 0; i < 1500; i++) {
                tool.eventHistory.add(new int[] {i, 21});
            }
            ownedTool(backend, tool);
            tool.inRange();
            lockingWidget(tool);
            BleOperationManager queue = ToolboxApplication.component.getBleOperationManager();
            ToolBleOperations operations = new ToolBleOperations(queue);
            TestObserver<Object> history = operations.readHistoryEventList().test();
            for (int waited = 0; waited < 100 && !(queue.getCurrentOperation()
                    instanceof ReadEventListContentBleOperation.ReadHistoryEventListContentBleOperation); waited++) {
                TestHost.idle(100);
            }
            // The queue's pipeline prints what it fails with before it resubscribes (a phone's log).
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            System.setErr(new PrintStream(new TeeOutputStream(log, printed), true));

            // A nonce read at the queue's top priority interrupts the history's read, and a firmware read comes at once,
            // before the restarted pipeline counts the queue: each runs once, and no command is left to pop an empty queue.
            TestObserver<Object> nonce = operations.readNonce("interrupting").test();
            TestObserver<Object> firmware = operations.readFirmwareVersions("Queued", BleOperationPriority.HIGH, null).test();
            for (int waited = 0; waited < 300 && !(nonce.values().size() == 1 && firmware.await(0, TimeUnit.SECONDS)
                    && history.await(0, TimeUnit.SECONDS)); waited++) {
                TestHost.idle(100);
            }
            TestHost.idle(500);
            System.setErr(log);
            history.assertComplete();
            nonce.assertValueCount(1);
            firmware.assertComplete();
            assertFalse(printed.toString().contains("NoSuchElementException"));
        } finally {
            System.setErr(log);
            backend.stop();
        }
    }

    @Test
    public void readsQueuedFromSeveralThreadsAtOnceAllRun() throws Exception {
        Backend backend = Backend.start();
        try {
            V4Tool tool = new V4Tool(20, "SN-V4");
            ownedTool(backend, tool);
            tool.inRange();
            lockingWidget(tool);
            // A screen's parts queue their reads from their own threads, often at the same moment.
            ToolBleOperations operations = new ToolBleOperations(ToolboxApplication.component.getBleOperationManager());
            List<TestObserver<Object>> reads = new ArrayList<>();
            AtomicBoolean go = new AtomicBoolean();
            CountDownLatch ready = new CountDownLatch(8);
            List<Thread> threads = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                String thread = "-" + i + "-";
                threads.add(new Thread(() -> {
                    ready.countDown();
                    while (!go.get()) {
                        Thread.onSpinWait();
                    }
                    for (int read = 0; read < 20; read++) {
                        TestObserver<Object> queued = operations.readFirmwareVersions(thread + read, BleOperationPriority.HIGH, null).test();
                        synchronized (reads) {
                            reads.add(queued);
                        }
                    }
                }));
            }
            threads.forEach(Thread::start);
            ready.await();
            go.set(true);
            for (Thread thread : threads) {
                thread.join();
            }
            int running = reads.size();
            for (int waited = 0; waited < 1200 && running > 0; waited++) {
                TestHost.idle(100);
                running = 0;
                for (TestObserver<Object> read : reads) {
                    running += read.await(0, TimeUnit.SECONDS) ? 0 : 1;
                }
            }
            assertEquals(0, running);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aLockSetOnTheServerReachesTheToolThroughTheBackgroundService() throws Exception {
        Backend backend = Backend.start();
        try {
            V4Tool tool = new V4Tool(20, "SN-V4");
            String token = ownedTool(backend, tool);
            // The owner locked the tool from another phone: the server's change 1, its immediate lock enabled.
            JsonObject lock = new JsonObject();
            lock.addProperty("locking_configuration_base64", Base64.encodeToString(new byte[] {0x1A, 2, 8, 1}, Base64.NO_WRAP));
            send(backend, token, "connected-tools/1/locking-configurations", lock);
            shadowOf(ToolboxApplication.instance).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            tool.inRange();

            // The app comes to the front, and Android runs the locking service that it starts.
            Robolectric.buildActivity(MainTabsActivity_.class).setup();
            Intent started = shadowOf(ToolboxApplication.instance).getNextStartedService();
            assertEquals(ToolLockingService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(ToolLockingService.class, started).create().startCommand(0, 1);
            JsonObject delivered = null;
            for (int waited = 0; waited < 40 && (delivered == null || !delivered.has("date_delivered")); waited++) {
                TestHost.idle(1000);
                delivered = TestHost.callServer(backend, "owner@example.com", "GET", "connected-tools/locking-configurations"
                        + "?advertised_bluetooth_model_id=20&bluetooth_company_id=04DF&bluetooth_service_uuid=FE20&serial_number=SN-V4", null)
                        .getAsJsonObject().getAsJsonObject("latest_locking_configuration");
            }
            assertEquals(3, tool.overallLockStatus());
            assertEquals(1, tool.changeId);
            assertTrue(delivered.has("date_delivered"));
        } finally {
            backend.stop();
        }
    }
}
