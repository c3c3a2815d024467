/*
 * Base class for ORMLite-mapped records kept in sync with a server: it adds a server id, active
 * and synchronized flags, and client and server timestamps to each subclass's table. The
 * no-argument constructor marks a record as not yet on the server by setting the server id to
 * NO_SERVER_ID. The three-argument constructor takes those values directly and leaves both
 * timestamps null. Both timestamp getters return the stored instant in UTC, or null when unset.
 */
package com.welsafen.softwaresolutions.link.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class GenericSynchronizable implements Serializable
{
    public static final int    NO_SERVER_ID           = -1;

    public static final String COLUMN_SERVER_ID       = "serverid";
    public static final String COLUMN_IS_ACTIVE       = "isactive";
    public static final String COLUMN_IS_SYNCED       = "issynchronized";
    public static final String COLUMN_CLIENT_TIMESTAMP = "clientTimestamp";
    public static final String COLUMN_SERVER_TIMESTAMP = "serverTimestamp";

    @DatabaseField(columnName = COLUMN_SERVER_ID)
    private int                mServerId;

    @DatabaseField(columnName = COLUMN_IS_ACTIVE)
    private boolean            mIsActive;

    @DatabaseField(columnName = COLUMN_IS_SYNCED)
    private boolean            mIsSynchronized;

    @DatabaseField(columnName = COLUMN_CLIENT_TIMESTAMP)
    private DateTime           mClientTimestamp;

    @DatabaseField(columnName = COLUMN_SERVER_TIMESTAMP)
    private DateTime           mServerTimestamp;

    /**
     * Does not touch the timestamps, so both stay null until their setters run.
     */
    public GenericSynchronizable(int serverId, boolean isActive, boolean isSynchronized)
    {
        super();

        this.mServerId = serverId;
        this.mIsActive = isActive;
        this.mIsSynchronized = isSynchronized;
    }

    /**
     * toDateTime(UTC) keeps the instant but changes the zone, so 12:00 at +02:00 comes back as
     * 10:00 UTC; the setter stores whatever zone it is given.
     */
    public DateTime getClientTimestamp()
    {
        if (mClientTimestamp != null)
        {
            return mClientTimestamp.toDateTime(DateTimeZone.UTC);
        }
        else
        {
            return mClientTimestamp;
        }
    }
    
    public int getServerId()
    {
        return mServerId;
    }

    /**
     * Converts to UTC the same way as getClientTimestamp, returning null when no server timestamp
     * was set.
     */
    public DateTime getServerTimestamp()
    {
        if (mServerTimestamp != null)
        {
            return mServerTimestamp.toDateTime(DateTimeZone.UTC);
        }
        else
        {
            return mServerTimestamp;
        }
    }

    public boolean isActive()
    {
        return mIsActive;
    }

    public boolean isSynchronized()
    {
        return mIsSynchronized;
    }

    public void setActive(boolean isActive)
    {
        this.mIsActive = isActive;
    }

    public void setClientTimestamp(DateTime clientTimestamp)
    {
        this.mClientTimestamp = clientTimestamp;
    }

    public void setServerId(int serverId)
    {
        this.mServerId = serverId;
    }

    public void setServerTimestamp(DateTime serverTimestamp)
    {
        this.mServerTimestamp = serverTimestamp;
    }

    public void setSynchronized(boolean isSynchronized)
    {
        this.mIsSynchronized = isSynchronized;
    }

    /**
     * Runs whenever a subclass is built without arguments, including rows ORMLite loads, before
     * the stored column values are applied.
     */
    public GenericSynchronizable()
    {
        mServerId = NO_SERVER_ID;
    }
}
