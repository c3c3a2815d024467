package com.welsafen.softwaresolutions.link.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import androidx.compose.ui.semantics.SemanticsNode;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.DrainCleanerRunDetailsActivity;
import com.welsafen.softwaresolutions.link.activities.DrainCleanerUsageHistoryActivity;
import com.welsafen.softwaresolutions.link.viewmodels.DrainCleanerRunViewModel;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bletools.GenericTool;

/** The tool and usage history on a drain cleaner's details screen, opened from My Tools while the tool is in range. */
@RunWith(RobolectricTestRunner.class)
public class ToolHistoryFragmentTest {

    /**
     * Each case runs as a new process of the app: the tool scope that an earlier case's details screen left in the
     * process-wide field (its screen is not closed) would hand this case's screens that case's connection.
     */
    @Before
    public void newProcess() {
        ToolboxApplication.dependencies = null;
    }

    @Test
    public void theToolHistoryShowsTheCableTheToolHasAdvanced() throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        TestHost.registerTool(50, "5", "04DF", "FE20", "Drain machine", "SN-0001");
        GenericTool cleaner = new GenericTool(5, "SN-0001");
        cleaner.cableLength = 75;
        // Its motor statistics: 150000 hundredths of a foot of cable advanced in its life.
        cleaner.motorStatistics[5] = 150000;
        // 9000 s of motor runtime, shown in hours and minutes.
        cleaner.motorStatistics[0] = 9000;
        cleaner.inRange();
        Activity details = TestHost.openToolDetails("75 ft");
        SemanticsNode advanced = null;
        for (int i = 0; i < 40 && advanced == null; i++) {
            TestHost.idle(500);
            advanced = TestHost.findComposed(details.getWindow().getDecorView(), "1,500 ft");
        }
        assertNotNull(advanced);
        assertNotNull(TestHost.findComposed(details.getWindow().getDecorView(), "2:30 h"));
    }

    /**
     * A drain cleaner holding two user recorded runs: the details screen's usage widget lists them once it has read them
     * from the tool, "View all" opens the usage history (the details screen paused behind it), which lists them with a run
     * recorded since, read from the tool, and a run tapped there opens its details with its points.
     */
    @Test
    public void theRunsReadFromTheToolOpenFromTheUsageHistory() throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        TestHost.registerTool(50, "5", "04DF", "FE20", "Drain machine", "SN-0001");
        GenericTool cleaner = new GenericTool(5, "SN-0001");
        cleaner.cableLength = 75;
        for (int points : new int[] {40, 12, 25}) {
            Instant start = Instant.parse("2026-11-30T10:00:00Z").plusSeconds(86400L * cleaner.runs.size());
            GenericTool.Run run = new GenericTool.Run(7 + cleaner.runs.size(), 0, start, start.plusSeconds(600));
            for (int i = 0; i < points; i++) {
                run.points.add(new int[] {i * 10, 100, 5, 1, 0});
            }
            cleaner.runs.add(run);
        }
        // The third run is recorded after the details screen has read the runs: the usage history reads it from the tool.
        GenericTool.Run recorded = cleaner.runs.remove(2);
        cleaner.inRange();
        Activity details = TestHost.openToolDetails("75 ft");
        View viewAll = details.findViewById(R.id.btn_view_full_report);
        for (int i = 0; i < 40 && !viewAll.isShown(); i++) {
            TestHost.idle(500);
        }
        cleaner.runs.add(recorded);
        viewAll.performClick();
        Intent history = TestHost.awaitStart();
        // Android pauses the details screen as the usage history starts in front of it, and stops it once it is covered.
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(details);
        DrainCleanerUsageHistoryActivity runs = Robolectric.buildActivity(DrainCleanerUsageHistoryActivity.class, history).setup().get();
        android.callActivityOnStop(details);
        // Android's web view loads the page that the screen gives it, and ends each script run on it: the page holds no
        // graph engine here (the app's assets are not in the project), so each ends without a value, as a thrown script does.
        shadowOf(runs.mWebView).getWebViewClient().onPageFinished(runs.mWebView, runs.mWebView.getUrl());
        RecyclerView list = runs.findViewById(R.id.tool_data_list);
        View run = null;
        ValueCallback<String> ended = null;
        for (int i = 0; i < 40 && run == null; i++) {
            ValueCallback<String> script = shadowOf(runs.mWebView).getLastEvaluatedJavascriptCallback();
            if (script != ended) {
                ended = script;
                script.onReceiveValue("null");
            }
            TestHost.idle(250);
            run = runs.viewModel.getItemsList().size() == 3 && list.getChildCount() > 0 ? list.getChildAt(0) : null;
        }
        assertEquals(3, runs.viewModel.getItemsList().size());
        // The newest run, of 25 points, is listed first.
        run.performClick();
        Intent opened = shadowOf(runs).getNextStartedActivity();
        DrainCleanerRunDetailsActivity runDetails = Robolectric.buildActivity(DrainCleanerRunDetailsActivity.class, opened).setup().get();
        assertEquals(25, runDetails.viewModel.getRunViewModel().getMDrainCleanerRun().getDrainCleanerRunPointList().size());
    }

    /** A run from a year and a day ago is headed with its date in the usage history, not as yesterday's. */
    @Test
    public void aRunOfAYearAndADayAgoIsHeadedWithItsDate() throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        TestHost.registerTool(50, "5", "04DF", "FE20", "Drain machine", "SN-0001");
        GenericTool cleaner = new GenericTool(5, "SN-0001");
        cleaner.cableLength = 75;
        LocalDate day = LocalDate.now().minusDays(1).minusYears(1);
        Instant start = day.atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant();
        GenericTool.Run old = new GenericTool.Run(7, 0, start, start.plusSeconds(600));
        for (int i = 0; i < 40; i++) {
            old.points.add(new int[] {i * 10, 100, 5, 1, 0});
        }
        cleaner.runs.add(old);
        cleaner.inRange();
        Activity details = TestHost.openToolDetails("75 ft");
        View viewAll = details.findViewById(R.id.btn_view_full_report);
        for (int i = 0; i < 40 && !viewAll.isShown(); i++) {
            TestHost.idle(500);
        }
        viewAll.performClick();
        Intent history = TestHost.awaitStart();
        DrainCleanerUsageHistoryActivity runs = Robolectric.buildActivity(DrainCleanerUsageHistoryActivity.class, history).setup().get();
        shadowOf(runs.mWebView).getWebViewClient().onPageFinished(runs.mWebView, runs.mWebView.getUrl());
        ValueCallback<String> ended = null;
        for (int i = 0; i < 40 && runs.viewModel.getItemsList().isEmpty(); i++) {
            ValueCallback<String> script = shadowOf(runs.mWebView).getLastEvaluatedJavascriptCallback();
            if (script != ended) {
                ended = script;
                script.onReceiveValue("null");
            }
            TestHost.idle(250);
        }
        assertEquals(1, runs.viewModel.getItemsList().size());
        assertEquals(DateTimeFormatter.ofPattern("MMM dd yyyy", Locale.US).format(day),
                ((DrainCleanerRunViewModel) runs.viewModel.getItemsList().get(0)).getHeaderTitle());
    }
}
