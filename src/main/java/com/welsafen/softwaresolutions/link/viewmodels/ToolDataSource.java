/*
 * Supplies tool parameter view models as a StateFlow list, with load, refresh, clear, tool
 * selection and starting and stopping scans.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;

public interface ToolDataSource {
   void clear();

   kotlinx.coroutines.flow.StateFlow<? extends java.util.List<ToolParameterViewModel>> getToolFlow();

   void refresh();

   void selectTool(RegisteredBLEGenericTool tool);

   void stopScanning();

   void startScanning();

   void load();
}
