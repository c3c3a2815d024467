/*
 * Holds the views of a generic tool's row. The superclass constructor finds the icon, name, serial
 * and root. This constructor then looks up the status, battery, last-seen time, readings block and
 * alert block by id. If the inflated layout lacks a view, findViewById returns null and that field
 * stays null.
 */
package app.toolbox.list;

import android.view.View;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.BatteryStatusView;

/**
 * A generic tool, with up to three readings. Every view is looked up here.
 */
public final class GenericToolViewHolder extends ToolboxRowViewHolder {
    public TextView statusText;
    public BatteryStatusView batteryStatusView;
    public TextView lastSeenText;
    public View readingsContainer;
    /**
     * The readings are numbered slots: container N wraps label N and value N, so slot 2 is
     * readingContainer2, readingLabel2 and readingValue2.
     */
    public View readingContainer1;
    public View readingContainer2;
    public View readingContainer3;
    public TextView readingLabel1;
    public TextView readingLabel2;
    public TextView readingLabel3;
    public TextView readingValue1;
    public TextView readingValue2;
    public TextView readingValue3;
    /**
     * The alert block is a container plus its one value text, both found through the
     * service-or-maintenance ids.
     */
    public View alertContainer;
    public TextView alertValueText;

    public GenericToolViewHolder(View view) {
        super(view);
        statusText = view.findViewById(R.id.txt_status);
        batteryStatusView = view.findViewById(R.id.battery_and_status_view);
        lastSeenText = view.findViewById(R.id.last_time_seen_date);
        readingsContainer = view.findViewById(R.id.container_readings);
        readingContainer1 = view.findViewById(R.id.container_reading_1);
        readingContainer2 = view.findViewById(R.id.container_reading_2);
        readingContainer3 = view.findViewById(R.id.container_reading_3);
        readingLabel1 = view.findViewById(R.id.label_reading_1);
        readingLabel2 = view.findViewById(R.id.label_reading_2);
        readingLabel3 = view.findViewById(R.id.label_reading_3);
        readingValue1 = view.findViewById(R.id.value_reading_1);
        readingValue2 = view.findViewById(R.id.value_reading_2);
        readingValue3 = view.findViewById(R.id.value_reading_3);
        alertContainer = view.findViewById(R.id.container_alert_view_service_or_maintenance);
        alertValueText = view.findViewById(R.id.value_alert_service_or_maintenance);
    }
}
