/*
 * An Android ViewModel that only holds the BleScanSource and LocationSettingsHelper given at
 * construction, in final fields that last as long as the view model itself.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.managers.BleScanSource;
import com.welsafen.softwaresolutions.link.managers.LocationSettingsHelper;

public final class ToolManagerViewModel extends androidx.lifecycle.ViewModel {

    public final BleScanSource productManager;
    public final LocationSettingsHelper profileManager;

    public ToolManagerViewModel(
            BleScanSource drv,
            LocationSettingsHelper def) {
        this.productManager = drv;
        this.profileManager = def;

    }

}
