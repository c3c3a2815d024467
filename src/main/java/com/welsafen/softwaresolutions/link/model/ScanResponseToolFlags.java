/*
 * Holds the boolean status flags of a tool scan response, covering ATP, lock, service warning and
 * lock, bolt, temperature, battery and control model states. It is Serializable so it can travel
 * inside the objects that hold it, such as StatusUpdate. Values come either from the no-argument
 * constructor plus setters or from the seven-argument constructor, and every flag defaults to
 * false.
 */
package com.welsafen.softwaresolutions.link.model;

import java.io.Serializable;

/**
 * Class for holding the tool flags data of a scan response.
 */
public class ScanResponseToolFlags
        implements Serializable
{
    private boolean isAtpEnabled;
	private boolean isLocked;
    private boolean isToolServiceWarningEnabled;
    private boolean isToolServiceLocked;
    private boolean isBoltOpen;
    private boolean isTemperatureOutOfRange;
    private boolean isLowBattery;
    /**
     * Unlike the other flags, this one is not set by the seven-argument constructor. It stays
     * false unless setControlModelEnabled is called.
     */
    private boolean mControlModelEnabled;

    /**
     * Leaves every flag false, for callers that fill the flags in one at a time through the
     * setters.
     */
    public ScanResponseToolFlags() { }

    public boolean isAtpEnabled()
    {
        return isAtpEnabled;
    }

    public boolean isBoltOpen()
    {
        return isBoltOpen;
    }
	public boolean isControlModelEnabled()
    {
        return mControlModelEnabled;
    }

	public boolean isLocked()
    {
        return isLocked;
    }

    public boolean isLowBattery()
    {
        return isLowBattery;
    }

    public boolean isTemperatureOutOfRange()
    {
        return isTemperatureOutOfRange;
    }

    public boolean isToolServiceLocked()
    {
        return isToolServiceLocked;
    }

    public boolean isToolServiceWarningEnabled()
    {
        return isToolServiceWarningEnabled;
    }

    public void setAtpEnabled(final boolean isAtpEnabled)
    {
        this.isAtpEnabled = isAtpEnabled;
    }

    public void setBoltOpen(final boolean isBoltOpen)
    {
        this.isBoltOpen = isBoltOpen;
    }

    public void setControlModelEnabled(final boolean controlModelEnabled)
    {
        mControlModelEnabled = controlModelEnabled;
    }
	public void setLocked(final boolean isLocked)
    {
        this.isLocked = isLocked;
    }

    public void setLowBattery(final boolean isLowBattery)
    {
        this.isLowBattery = isLowBattery;
    }

    public void setTemperatureOutOfRange(final boolean isTemperatureOutOfRange)
    {
        this.isTemperatureOutOfRange = isTemperatureOutOfRange;
    }

    public void setToolServiceLocked(final boolean isToolServiceLocked)
    {
        this.isToolServiceLocked = isToolServiceLocked;
    }

    public void setToolServiceWarningEnabled(final boolean isToolServiceWarningEnabled)
    {
        this.isToolServiceWarningEnabled = isToolServiceWarningEnabled;
    }

    /**
     * Parameters follow the field declaration order, not the getter order. All seven are booleans,
     * so a swapped argument still compiles and lands in the wrong flag. The control model flag is
     * not among them.
     */
    public ScanResponseToolFlags(final boolean isAtpEnabled,
                                 final boolean isLocked,
                                 final boolean isToolServiceWarningEnabled,
                                 final boolean isToolServiceLocked,
                                 final boolean isBoltOpen,
                                 final boolean isTemperatureOutOfRange,
                                 final boolean isLowBattery)
    {
        this.isAtpEnabled = isAtpEnabled;
        this.isLocked = isLocked;
        this.isToolServiceWarningEnabled = isToolServiceWarningEnabled;
        this.isToolServiceLocked = isToolServiceLocked;
        this.isBoltOpen = isBoltOpen;
        this.isTemperatureOutOfRange = isTemperatureOutOfRange;
        this.isLowBattery = isLowBattery;
    }


}
