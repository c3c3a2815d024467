/*
 * Empty class implementing j0, adding no fields, methods or state.
 */
package app.protocol;

import com.google.protobuf.j0;

public final class ProtoEmptyOptions implements j0 {
}
