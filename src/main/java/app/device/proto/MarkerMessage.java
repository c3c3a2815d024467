/*
 * An empty final type implementing j0, with no fields or methods.
 */
package app.device.proto;

public final class MarkerMessage implements com.google.protobuf.j0 {
}
