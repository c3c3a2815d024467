package helpers;

/**
 * Helpers shared by the tools' scan data.
 */
public abstract class BaseToolHelper {

    /**
     * The schema revision byte of a scan response as the text the supported revisions list, read
     * unsigned: 2 gives "2".
     */
    public static String formatSchemaVersion(byte schemaVersion) {
        return String.valueOf(schemaVersion & 0xFF);
    }
}
