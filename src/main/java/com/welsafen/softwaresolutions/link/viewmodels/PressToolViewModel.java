/*
 * Wraps one RegisteredBLEPressTool for display and keeps its stored copy current. updateTool
 * merges a BLE reading into pressTool, stamps the last-seen location and time from the session's
 * location tracker, resolves the database id, asks ToolLastSeenManager for a status and writes
 * through PressToolRepository. That write happens at most once per five seconds unless it is
 * forced or a status came back. The display getters derive text, colors and a battery icon from
 * the same pressTool flags. getBatteryIcon goes through getBatteryLevel, which feeds the shared
 * VoltageInterpolator's sample history on each call, and every public getter tolerates a null
 * pressTool.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.LatLng;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.BleScanSource;
import com.welsafen.softwaresolutions.link.managers.LocationTracker;
import com.welsafen.softwaresolutions.link.managers.PressToolRepository;
import com.welsafen.softwaresolutions.link.managers.ToolLastSeenManager;
import com.welsafen.softwaresolutions.link.managers.VoltageInterpolator;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.InputSample;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.SampleHistoryState;
import com.welsafen.softwaresolutions.link.model.ToolLastSeenStatus;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import androidx.core.content.ContextCompat;
import app.link.repository.RegisteredToolRepository;
import app.di.AppComponent;

import java.sql.SQLException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class PressToolViewModel extends RegisteredToolItem {
    public final PressToolRepository toolRepository;
    public RegisteredBLEPressTool pressTool;
    public final BleScanSource bleRepository;
    /**
     * The interpolator's sampleHistory and output persist across calls, so each battery query
     * builds on earlier samples; getRegisteredTool exposes pressTool through the base type.
     */
    public final VoltageInterpolator batteryCalculator;@Override public final RegisteredBLETool getRegisteredTool() { return this.pressTool; }
    public final transient ContextWrapper context;
    public final ToolLastSeenManager statusEvaluator;
    public final RegisteredToolRepository toolDatabase;

    /**
     * Reads ToolboxApplication.component, so the application's component must exist before a view
     * model is built; toolManager and sessionManager are filled from it, not from the parameters.
     */
    public PressToolViewModel(ContextWrapper context, RegisteredBLEPressTool tool, VoltageInterpolator batteryCalculator, PressToolRepository toolRepository,
                              BleScanSource bleRepository,
                              RegisteredToolRepository toolDatabase, ToolLastSeenManager statusEvaluator) {
        AppComponent appComponent = ToolboxApplication.component;
        this.toolManager = appComponent.createSettingsStore();
        this.sessionManager = (LocationTracker) appComponent.locationTrackerProvider.get();
        appComponent.createBleHelper();
        this.context = context;
        this.pressTool = tool;
        this.batteryCalculator = batteryCalculator;
        this.toolRepository = toolRepository;
        this.bleRepository = bleRepository;
        this.toolDatabase = toolDatabase;
        this.statusEvaluator = statusEvaluator;
    }

    /**
     * Joins status fragments with " | " and skips one that is already present. Example: "" and "A"
     * give "A"; "A" and "B" give "A | B"; "A | B" and "B" stay "A | B". The check is a substring
     * match, so a fragment contained in an earlier one is also skipped.
     */
    public static String appendWithSeparator(String text, String status) {
        return text.isEmpty() ?
        text.concat(status) : (!text.contains(status) ? text.concat(" | " + status) : text);
    }

    /**
     * With both tools present the reading is merged and persisted. With only pressTool present,
     * updateToolboxItemValues still receives the null tool and nothing is written. With no
     * pressTool nothing happens.
     */
    @Override
    public final void updateTool(BLETool tool, boolean forceUpdate) {
        RegisteredBLEPressTool current = this.pressTool;
        if (current != null && tool != null) {
            current.updateToolboxItemValues(tool);
            LatLng latLng = this.sessionManager.getLatLng();
            if (latLng != null) {
                double latitude = latLng.latitude;
                // A fix with latitude or longitude exactly 0.0 is not recorded, and accuracy is
                // copied only when the tracker has one.
                if (latitude != 0.0 && latLng.longitude != 0.0) {
                    this.pressTool.setLastSeenLocationLat(latitude);
                    this.pressTool.setLastSeenLocationLon(latLng.longitude);
                    if (this.sessionManager.getAccuracy() != null) {
                        this.pressTool.setLastSeenLocationAccuracy(this.sessionManager.getAccuracy());
                    }
                    this.pressTool.setLastSeenLocationClientTimestamp(DateTime.now(DateTimeZone.UTC));
                }
            }

            ToolLastSeenStatus status;

            try {
                // An id of 0 marks a tool without its stored row. The row is looked up by serial
                // number and model so that the later findToolById and updateTool reach the
                // existing record.
                if (this.pressTool != null && this.pressTool.getId() == 0) {
                    RegisteredBLEPressTool storedTool = (RegisteredBLEPressTool) this.toolDatabase.findTool(this.pressTool.getSerialNumber(),
                            this.pressTool.getConnectedToolModel(), Boolean.TRUE);
                    if (storedTool != null) {
                        this.pressTool.setId(storedTool.getId());
                    }
                }

                status = this.statusEvaluator.recordLastSeen(this.pressTool);
            } catch (SQLException exception) {
                exception.printStackTrace();
                status = null;
            }
            RegisteredBLEPressTool updatedTool = this.pressTool;
            PressToolRepository repo = this.toolRepository;
            int id = updatedTool.getId();
            ToolboxItem.ToolType type = ToolboxItem.ToolType.PRESSING_TOOL;
            RegisteredBLETool tmp = (RegisteredBLEPressTool) repo.database.findToolById(id, type);
            // The stored copy's timestamp, not the in-memory one, decides whether to write; when
            // there is no stored row, lastSeen is null and the write always happens.
            DateTime lastSeen = tmp != null ? tmp.getLastSeenClientTimestamp() : null;
            // Example: stored last seen 3 s ago, not forced and no status means no write; at 6 s
            // it writes. getMillis is an instant, so the default and UTC zones do not skew the
            // difference.
            if (lastSeen == null || forceUpdate || DateTime.now(DateTimeZone.getDefault()).getMillis() - lastSeen.getMillis() > 5000L || status != null) {
                if (status != null) {
                    this.pressTool.setToolLastSeenStatus(status);
                }

                repo.updateTool(this.pressTool);
            }
        } else if (current != null) {
            current.updateToolboxItemValues(tool);
        }
    }

    /**
     * Messages appear in a fixed order, bolt, then temperature, then battery, joined by " | "; an
     * empty string means there is nothing to report.
     */
    public final String getStatusText() {
        RegisteredBLEPressTool tool = this.pressTool;
        String message = "";
        if (tool != null) {
            boolean boltOpen = tool.isBoltOpen();
            ContextWrapper context = this.context;
            if (boltOpen) {
                message = appendWithSeparator("", LinkUtils.getLocalizedResources(context).getString(R.string.bolt_opened));
            }

            if (this.pressTool.isTemperatureOutOfRange()) {
                message = appendWithSeparator(message, LinkUtils.getLocalizedResources(context).getString(R.string.temperature_out_of_range));
            }

            // Either low-battery flag produces the same single message.
            if (this.pressTool.isLowBattery() || this.pressTool.isErrorLowBattery()) {
                message = appendWithSeparator(message, LinkUtils.getLocalizedResources(context).getString(R.string.low_battery));
            }
        }

        return message;
    }

    /**
     * The low-battery flags override the computed level and force the level-1 icon. Levels 2 to 4
     * pick their own icon and any other value falls back to level 1. Each call adds a battery
     * sample through getBatteryLevel.
     */
    public final Drawable getBatteryIcon() {
        RegisteredBLEPressTool pressTool = this.pressTool;
        ContextWrapper context = this.context;
        if (pressTool != null && (pressTool.isLowBattery() || this.pressTool.isErrorLowBattery())) {
            return ContextCompat.getDrawable(context, R.drawable.ic_battery_level_1);
        }

        int level = this.getBatteryLevel();
        if (level != 0 && level != 1) {
            if (level == 2) {
                return ContextCompat.getDrawable(context, R.drawable.ic_battery_level_2);
            } else if (level == 3) {
                return ContextCompat.getDrawable(context, R.drawable.ic_battery_level_3);
            } else if (level == 4) {
                return ContextCompat.getDrawable(context, R.drawable.ic_battery_level_4);
            }
            return ContextCompat.getDrawable(context, R.drawable.ic_battery_level_1);
        }

        return ContextCompat.getDrawable(context, R.drawable.ic_battery_level_1);
    }

    public final int getBatteryLevel() {
        // When is_RP_219() is true, the tool's own reported level is returned and the interpolator
        // is neither fed nor read.
        if (this.pressTool != null && this.pressTool.is_RP_219()) {
            return this.pressTool.getBatteryLevel();
        }
        RegisteredBLEPressTool tool = this.pressTool;
        VoltageInterpolator calculator = this.batteryCalculator;
        // A sample is added only when voltage and temperature are both above zero, and its voltage
        // is one third of the reported value.
        if (tool != null && tool.getBatteryVoltage() > 0.0F && this.pressTool.getBatteryTemperature() > 0.0F) {
            InputSample sample = new InputSample(this.pressTool.getBatteryVoltage() / 3.0F, this.pressTool.getBatteryTemperature());
            calculator.sampleHistory.addSample(sample);
        }

        SampleHistoryState history = calculator.sampleHistory;
        int size = history.samplesList.size();
        int level = 1;
        // With no samples, computeDischarge is not called and the level comes from whatever output
        // the interpolator already holds.
        if (size == 0) {
            System.out.println("Called computeDischarge with empty sampleHistoryState.samplesList.");
        } else {
            // The curve is chosen from the temperature of the sample at index 0. At or below
            // TEMPERATURES[0] curve 0 is used, and at or above TEMPERATURES[5] curve 5 is used.
            float temperature = history.getSample(0).getTemperature();
            float[][] curves = VoltageInterpolator.DISCHARGE_CURVES;
            float[] curve = curves[0];
            float[] interpolated = new float[curve.length];
            float[] temperatures = VoltageInterpolator.TEMPERATURES;
            if (!(temperature <= temperatures[0])) {
                int upper = 5;
                if (temperature >= temperatures[5]) {
                    System.out.println("Saturated to maximum temperature");
                    curve = curves[5];
                } else {
                    // Interpolate linearly between the curves of the two nearest temperatures
                    int lower = 0;
                    // Needs TEMPERATURES ascending with six entries and six DISCHARGE_CURVES rows
                    // of equal length. lower ends as the last index at or below the temperature
                    // and upper as the next one, which stays at most 5 because the temperature is
                    // below TEMPERATURES[5].
                    for (int i = 0; i < 6; i++) {
                        if (temperature >= temperatures[i]) {
                            upper = i + 1;
                            lower = i;
                        }
                    }
                    float lowerTemperature = temperatures[lower];
                    // Example: with neighbours at 10 and 20 and a temperature of 15, weight is 0.5
                    // and each point is the mean of the two curves; at 12 the weight is 0.2,
                    // giving 80% of the lower curve.
                    float weight = (temperature - lowerTemperature) / (temperatures[upper] - lowerTemperature);
                    for (int i = 0; i < curves[0].length; i++) {
                        float lowerPart = (1.0F - weight) * curves[lower][i];
                        interpolated[i] = curves[upper][i] * weight + lowerPart;
                    }
                    curve = interpolated;
                }
            }
            if (history.samplesList.size() >= 1 && history.samplesList.size() < 10) {
                calculator.computeDischarge(curve);
            } else if (history.samplesList.get(0).getTemperature() >= 0.0F) {
                calculator.computeDischarge(curve);
            } else {
                calculator.computeDischarge(curve);
            }
        }

        // Lower output gives a higher level: below 750 is 4, below 1500 is 3, below 2250 is 2, and
        // anything else is 1. Example: 1000 gives 3 and 3000 gives 1.
        float output = calculator.output;
        if (output < 750.0F) {
            level = 4;
        } else if (output < 1500.0F) {
            level = 3;
        } else if (output < 2250.0F) {
            level = 2;
        }

        return level;
    }

    /**
     * Checks run in priority order: locked with zero cycles left is red, locked with cycles left
     * is the plain text color, and warning only is yellow. A locked tool with negative cycles
     * falls through to the warning check.
     */
    public final int getStatusColor() {
        RegisteredBLEPressTool tool = this.pressTool;
        ContextWrapper context = this.context;
        if (tool != null) {
            if (tool.isToolServiceLocked() && this.pressTool.getCyclesTillService() == 0) {
                return ContextCompat.getColor(context, R.color.status_circle_red);
            }
            if (this.pressTool.isToolServiceLocked() && this.pressTool.getCyclesTillService() > 0) {
                return ContextCompat.getColor(context, R.color.text_color);
            }
            if (this.pressTool.isToolServiceWarningEnabled()) {
                return ContextCompat.getColor(context, R.color.status_circle_yellow);
            }
        }

        return ContextCompat.getColor(context, R.color.text_color);
    }

    /**
     * Red is returned whenever the warning flag is off, including when there is no tool.
     */
    public final int getWarningColor() {
        RegisteredBLEPressTool tool = this.pressTool;
        return tool != null && tool.isToolServiceWarningEnabled() ?
        ContextCompat.getColor(this.context, R.color.status_circle_yellow) : ContextCompat.getColor(this.context, R.color.status_circle_red);
    }

    public final String getLastSeenDate() {
        RegisteredBLETool tool = this.pressTool;
        // Null when no tool is set; otherwise the last-seen timestamp is formatted as
        // month/day/year.
        return tool != null ? LinkUtils.formatDateCapitalized(tool.getLastSeenClientTimestamp(), "MM/dd/yyyy", null) : null;
    }

    public final String getServiceText() {
        RegisteredBLEPressTool tool = this.pressTool;
        String message = "";
        if (tool != null) {
            boolean toolServiceWarningEnabled = tool.isToolServiceWarningEnabled();
            ContextWrapper context = this.context;
            if (toolServiceWarningEnabled) {
                message = LinkUtils.getLocalizedResources(context).getString(R.string.service_required_soon);
            }

            // Checked after the warning, so a locked tool shows the service-required text even
            // when the warning is also on.
            if (this.pressTool.isToolServiceLocked()) {
                message = LinkUtils.getLocalizedResources(context).getString(R.string.service_required);
            }
        }

        return message;
    }

    /**
     * True for either flag, so a tool with only a warning also counts as needing service.
     */
    public final boolean needsService() {
        return this.pressTool != null && (this.pressTool.isToolServiceLocked() || this.pressTool.isToolServiceWarningEnabled());
    }
}
