/*
 * Builds DataAccess messages whose single payload slot holds a memory request.
 */
package app.device.proto;

import com.google.protobuf.e0_2;
import com.google.protobuf.g0_2;

public final class DataAccessBuilder extends e0_2 {
    public final void setMemoryAccess(MemoryRequestBuilder value) {
        this.c();
        // Sets payload case 2, which replaces any parameter access payload already set.
        DataAccess.setMemoryAccess((DataAccess)this.d, (MemoryRequest)value.a());
    }

    public DataAccessBuilder(g0_2 message) {
        super(message);
    }
}
