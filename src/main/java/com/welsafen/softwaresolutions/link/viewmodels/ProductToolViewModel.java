/*
 * Chooses which tool view model represents a product registration by checking the runtime type of
 * its registered BLE tool. Press tools get a PressToolViewModel and RegisteredBLESeeScanTool
 * instances get a SeeScanToolUpdater. Generic tools are split again by their connected tool model
 * into drain-cleaner, RP251 or plain status models. The repositories and helpers passed in are
 * only handed on to whichever model gets built. If the registration has no BLE tool, or its tool
 * matches none of the three types, toolModel stays null.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import android.content.ContextWrapper;

import com.welsafen.softwaresolutions.link.managers.BleScanSource;
import com.welsafen.softwaresolutions.link.managers.PressToolRepository;
import com.welsafen.softwaresolutions.link.managers.SeeScanToolRepository;
import com.welsafen.softwaresolutions.link.managers.ToolLastSeenManager;
import com.welsafen.softwaresolutions.link.managers.VoltageInterpolator;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool;
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType;

/** Wraps a registered tool into a view model with information for the UI.  It also determines
 type of tool, and creates accordingly.  */
public final class ProductToolViewModel extends RegistrationHolder
{
    /** Represents the product in a more view-friendly way */
    public RegisteredToolItem toolModel;

    /**
     * toolModel is chosen only here, and only the press branch uses the voltage interpolator and
     * press repository, while only the RegisteredBLESeeScanTool branch uses the SeeScan
     * repository.
     */
    public ProductToolViewModel(ProductRegistration productRegistration,
                                VoltageInterpolator voltageInterpolator,
                                PressToolRepository pressToolRepository,
                                SeeScanToolRepository seeScanToolRepository,
                                ContextWrapper context,
                                BleScanSource bleScanSource,
                                app.link.repository.RegisteredToolRepository registeredToolRepository,
                                ToolLastSeenManager toolLastSeenManager)
    {
        // The registration is stored before any branching, so it is kept even when no tool model
        // is built.
        super(productRegistration);

        if (productRegistration.getRegisteredBLETool() != null)
        {
            // The checks run in order and the first match wins, so a tool class matching more than
            // one type gets the earliest branch.
            if (productRegistration.getRegisteredBLETool() instanceof RegisteredBLEPressTool)
            {
                this.toolModel = new PressToolViewModel(context,
                        (RegisteredBLEPressTool) productRegistration.getRegisteredBLETool(), voltageInterpolator,
                        pressToolRepository, bleScanSource, registeredToolRepository, toolLastSeenManager);
            }
            else if (productRegistration.getRegisteredBLETool() instanceof RegisteredBLESeeScanTool)
            {
                this.toolModel = new SeeScanToolUpdater(context,
                        (RegisteredBLESeeScanTool) productRegistration.getRegisteredBLETool(), seeScanToolRepository,
                        registeredToolRepository, toolLastSeenManager);
            }
            else if (productRegistration.getRegisteredBLETool() instanceof RegisteredBLEGenericTool)
            {
                RegisteredBLEGenericTool rbToolRegistration =
                        (RegisteredBLEGenericTool) productRegistration.getRegisteredBLETool();

                ConnectedToolModel connectedToolModel =
                        (rbToolRegistration).getConnectedToolModel();

                // The drain-cleaner check runs before the RP251 check, so a model that satisfies
                // both gets a DrainCleanerViewModel.
                if (GenericToolType.Companion.isDrainCleanerTool(connectedToolModel))
                {
                    this.toolModel = new DrainCleanerViewModel(context, rbToolRegistration, bleScanSource);
                }
                else if (GenericToolType.Companion.isRP251Tool(connectedToolModel))
                {
                    // Generic tools that are neither drain cleaners nor RP251 fall through to the
                    // plain ToolStatusViewModel below, so every generic tool gets a model.
                    this.toolModel = new GenericToolStatusViewModel(context, rbToolRegistration, bleScanSource);
                }
                else
                {
                    // By default, use ToolStatusViewModel
                    this.toolModel = new ToolStatusViewModel(context, rbToolRegistration, bleScanSource);
                }
            }
        }
    }

}
