package presenters;

import com.welsafen.softwaresolutions.link.fragments.ToolDetailsSyncListener;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;

import java.util.List;

import lifecycle.ToolFilter;

import org.joda.time.DateTime;

/**
 * The usage report screens' presenter: it follows the screen's lifecycle (ToolFilter), syncs a
 * generic tool's usage data with the tool and the cloud, and hands the screen the usage entries.
 */
public interface ToolUsagePresenter extends ToolFilter {
    void onAttached();

    void onTeardown();

    void disposeSubscriptions();

    boolean isSyncInProgress();

    Product getProduct(int serverId);

    void startStatusUpdates();

    void resumeStatusUpdates();

    void loadDailyUsage();

    void syncUsageData();

    void stopSyncIfIdle();

    void stopSyncWhenDone();

    void registerListener();

    void unregisterListener();

    void release();

    void setTool(RegisteredBLEGenericTool tool);

    RegisteredBLEGenericTool getTool();

    String getModelNumber();

    DateTime getLastSyncDate();

    void setCallback(ToolDetailsSyncListener callback);

    List<Object> getUsageEntries();
}
