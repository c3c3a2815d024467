/*
 * Picks the ORMLite DAO that stores a given registered-tool type, using the supplied database
 * helper, and builds a list of tool DAOs for callers that go over several tables at once.
 */
package app.ble;

import com.j256.ormlite.dao.Dao;
import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEElectricTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;

import java.sql.SQLException;
import java.util.ArrayList;

public abstract class ToolboxDaoFactory {

    public static Dao getDaoForToolType(ToolboxItem.ToolType toolType, LinkDatabaseHelper helper) throws SQLException {
        // Switching on a null toolType throws NullPointerException.
        switch (toolType) {
            case PRESSING_TOOL:
                return helper.getDao(RegisteredBLEPressTool.class);
            case ELECTICAL_TOOL:
                return helper.getDao(RegisteredBLEElectricTool.class);
            case SEESCAN_TOOL:
                return helper.getDao(RegisteredBLESeeScanTool.class);
            case GENERIC:
                return helper.getDao(RegisteredBLEGenericTool.class);
            // Tool types without a case get null, so callers must check the result before use.
            default:
                return null;
        }
    }

    public static ArrayList<Dao> getBleToolDaos(LinkDatabaseHelper helper) throws SQLException {
        // The list always holds three DAOs, in this order: press, SeeScan and generic.
        ArrayList<Dao> toolDaos = new ArrayList<>();
        toolDaos.add(helper.getDao(RegisteredBLEPressTool.class));
        toolDaos.add(helper.getDao(RegisteredBLESeeScanTool.class));
        toolDaos.add(helper.getDao(RegisteredBLEGenericTool.class));
        return toolDaos;
    }
}
