/*
 * Supplies the subtitle and parameter rows shown for a drain-cleaner tool, using the context, tool
 * and last-seen text that ToolStatusViewModel provides. getSubtitle puts the last-seen text into a
 * localized template. getItems reads the tool's last-seen DTO and builds a cable-length row, which
 * flex-shaft models skip, followed by a cable-diameter row.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import android.content.ContextWrapper;
import android.util.Pair;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.managers.BleScanSource;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.dto.LastSeenADMToolDto;
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto;
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class DrainCleanerViewModel extends ToolStatusViewModel {
    @Override
    public final String getSubtitle() {
        String lastSeenText = getLastSeenText();
        // A null or empty last-seen text gives a null subtitle rather than a template with a blank
        // in it, so callers must handle null.
        if (lastSeenText == null || lastSeenText.isEmpty()) {
            return null;
        }
        String format = LinkUtils.getLocalizedResources(context).getString(R.string.last_seen_on);
        // Locale.US fixes the formatting locale whatever the device is set to; the last-seen text
        // is inserted as it is.
        return String.format(Locale.US, format, lastSeenText);
    }

    @Override
    public final List getItems() {
        List result = new ArrayList<>();
        // The cast requires the generic-tool helper to return a drain-cleaner DTO for this tool.
        LastSeenDrainCleanerToolDto lastSeenTool = (LastSeenDrainCleanerToolDto) helpers.GenericToolHelper.getLastSeenDto(tool);
        // Flex-shaft models end up with a single row; other drain cleaners get two, with cable
        // length first.
        if (!GenericToolType.Companion.isFlexShaftDrainCleanerTool(tool.getConnectedToolModel())) {
            // This cast also requires the DTO to be a LastSeenADMToolDto; the pair's first and
            // second strings become the row's second and third arguments.
            Pair cableLength = LinkUtils.cableLengthDisplay((LastSeenADMToolDto) lastSeenTool);
            result.add(new ToolParameterViewModel(LinkUtils.getLocalizedResources(context).getString(R.string.cable_length),
                    (String) cableLength.first,
                    (String) cableLength.second,
                    null));
        }
        // The diameter row is added for every drain cleaner, so the list is never empty.
        Pair cableDiameter = LinkUtils.cableDiameterDisplay(lastSeenTool);
        result.add(new ToolParameterViewModel(LinkUtils.getLocalizedResources(context).getString(R.string.cable_diameter),
                (String) cableDiameter.first,
                (String) cableDiameter.second,
                null));
        return result;
    }

    public DrainCleanerViewModel(ContextWrapper context, RegisteredBLEGenericTool tool, BleScanSource bleScanSource) {
        super(context, tool, bleScanSource);
    }
}
