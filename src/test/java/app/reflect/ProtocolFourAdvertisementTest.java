package app.reflect;

import static org.junit.Assert.assertNotNull;

import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bletools.V4Tool;

/** My Tools shows a protocol 4 tool in range with what its advertisement carries. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolFourAdvertisementTest {

    @Test
    public void anRp251InRangeShowsItsTotalCycles() throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        TestHost.registerTool(60, "17", "04DF", "FE20", "RP 251", "SN-251");
        V4Tool tool = new V4Tool(17, "SN-251");
        tool.totalCycles = 4321;
        tool.inRange();

        MainTabsActivity_ tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup().get();
        // Runs the main looper for about 4 s so that the scan's answers reach the list before the
        // search.
        TestHost.idle(4000);
        // `find` returns null unless a shown text view reads exactly "4321".
        assertNotNull(TestHost.find(tabs.pagerAdapter.firstFragment.getView(), "4321"));
    }
}
