/*
 * Implements com.google.protobuf.j0 without adding any members or state.
 */
package app.tool.proto;

public final class MessageMarker implements com.google.protobuf.j0 {
}
