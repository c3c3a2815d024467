package base;

/**
 * Common base of the classes that hold the BLE UUID strings as constants.
 */
public abstract class UuidBase {
}
