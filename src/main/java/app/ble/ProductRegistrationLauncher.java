/*
 * Opens the details screen that matches a product registration's registered tool and waits for its
 * result. It launches nothing for a null registration. Registrations with no tool get the plain
 * details screen. Press tools and SeeScan tools are recognised by class. Every other tool is
 * sorted by its connected tool model into drain cleaner, PowerDrive 760, RP251 or generic screens.
 */
package app.ble;

import android.app.Activity;
import android.content.Intent;

import com.welsafen.softwaresolutions.link.activities.ProductRegistrationDetailsActivity_;
import com.welsafen.softwaresolutions.link.activities.ProductRegistrationDrainCleanerToolDetailsActivity_;
import com.welsafen.softwaresolutions.link.activities.ProductRegistrationGenericToolDetailsActivity_;
import com.welsafen.softwaresolutions.link.activities.ProductRegistrationPowerDriveToolDetailsActivity_;
import com.welsafen.softwaresolutions.link.activities.ProductRegistrationRP251ToolDetailsActivity_;
import com.welsafen.softwaresolutions.link.activities.ProductRegistrationSeeScanDetailsActivity_;
import com.welsafen.softwaresolutions.link.activities.WELSAFENProductRegistrationPressToolDetailsActivity_;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType;

public abstract class ProductRegistrationLauncher {

    public static void launchDetailsActivity(Activity activity, ProductRegistration productRegistration, boolean isNew) {
        if (productRegistration == null) {
            return;
        }

        RegisteredBLETool registeredBLETool = productRegistration.getRegisteredBLETool();

        Intent intent;
        // Only the registration itself is required; a registration without a tool still opens a
        // details screen.
        if (registeredBLETool == null) {
            intent = new Intent(activity, ProductRegistrationDetailsActivity_.class);
        } else if (registeredBLETool instanceof RegisteredBLEPressTool) {
            intent = new Intent(activity, WELSAFENProductRegistrationPressToolDetailsActivity_.class);
        } else if (registeredBLETool instanceof RegisteredBLESeeScanTool) {
            intent = new Intent(activity, ProductRegistrationSeeScanDetailsActivity_.class);
        } else {
            // The model checks run only for tools that are neither press nor SeeScan tools, so the
            // class checks above take priority.
            ConnectedToolModel toolModel = registeredBLETool.getConnectedToolModel();
            if (GenericToolType.Companion.isDrainCleanerTool(toolModel)) {
                intent = new Intent(activity, ProductRegistrationDrainCleanerToolDetailsActivity_.class);
            } else if (GenericToolType.Companion.isPowerDrive760Tool(toolModel)) {
                intent = new Intent(activity, ProductRegistrationPowerDriveToolDetailsActivity_.class);
            } else if (GenericToolType.Companion.isRP251Tool(toolModel)) {
                intent = new Intent(activity, ProductRegistrationRP251ToolDetailsActivity_.class);
            } else {
                // Any model not matched above falls back to the generic tool screen.
                intent = new Intent(activity, ProductRegistrationGenericToolDetailsActivity_.class);
            }
        }

        // putExtra accepts an object only if it is Serializable or Parcelable, so
        // ProductRegistration must be one of these.
        intent.putExtra("extraproductregistration", productRegistration);
        intent.putExtra("isNewRegistration", isNew);
        // The result returns to the calling activity's onActivityResult under request code 506.
        activity.startActivityForResult(intent, 506);
    }
}
