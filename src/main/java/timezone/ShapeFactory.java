package timezone;

/**
 * Whether the time zone data provider and the time zone change receiver are set up; the
 * application does it once a process.
 */
public final class ShapeFactory {
    public static boolean initialized;
}
