/*
 * Holds one datatransport event as a plain value: the constructor stores the ten values it is
 * given, and each EventInternal getter hands back its field unchanged. Nothing is checked or
 * copied here. The map and the two byte arrays therefore stay the caller's own objects, and any
 * later change to them shows through the getters.
 */
package transport;

import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;

import java.util.Map;

/**
 * One event for the data transport, as its builder checked it: the transport's name and the
 * event's payload, times and metadata; code, product id, pseudonymous id and experiment ids may
 * be null.
 */
public final class TransportEventData extends EventInternal {
    private final String transportName;
    private final Integer code;
    private final EncodedPayload encodedPayload;
    /**
     * Kept as two separate values; nothing here checks that eventMillis and uptimeMillis describe
     * the same moment.
     */
    private final long eventMillis;
    private final long uptimeMillis;
    private final Map<String, String> autoMetadata;
    private final Integer productId;
    private final String pseudonymousId;
    private final byte[] experimentIdsClear;
    private final byte[] experimentIdsEncrypted;

    public TransportEventData(String transportName, Integer code, EncodedPayload encodedPayload, long eventMillis,
                              long uptimeMillis, Map<String, String> autoMetadata, Integer productId,
                              String pseudonymousId, byte[] experimentIdsClear, byte[] experimentIdsEncrypted) {
        this.transportName = transportName;
        this.code = code;
        this.encodedPayload = encodedPayload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.autoMetadata = autoMetadata;
        this.productId = productId;
        this.pseudonymousId = pseudonymousId;
        this.experimentIdsClear = experimentIdsClear;
        this.experimentIdsEncrypted = experimentIdsEncrypted;
    }

    @Override
    public String getTransportName() {
        return transportName;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public EncodedPayload getEncodedPayload() {
        return encodedPayload;
    }

    @Override
    public long getEventMillis() {
        return eventMillis;
    }

    @Override
    public long getUptimeMillis() {
        return uptimeMillis;
    }

    /**
     * Protected, matching the base class; other code reaches the metadata through EventInternal's
     * public methods.
     */
    @Override
    protected Map<String, String> getAutoMetadata() {
        return autoMetadata;
    }

    @Override
    public Integer getProductId() {
        return productId;
    }

    @Override
    public String getPseudonymousId() {
        return pseudonymousId;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it also changes this event.
     */
    @Override
    public byte[] getExperimentIdsClear() {
        return experimentIdsClear;
    }

    @Override
    public byte[] getExperimentIdsEncrypted() {
        return experimentIdsEncrypted;
    }
}
