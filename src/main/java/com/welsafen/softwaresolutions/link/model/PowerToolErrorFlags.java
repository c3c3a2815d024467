/*
 * Holds nineteen boolean error and status flags for a power tool. They are set once through the
 * constructor and read through matching getters. The class has no setters, so the shown code
 * cannot change an instance after construction.
 */
package com.welsafen.softwaresolutions.link.model;

import java.io.Serializable;

public class PowerToolErrorFlags implements Serializable {
    /**
     * Fields are declared alphabetically, which differs from the constructor's parameter order;
     * use the constructor to see which argument sets which field.
     */
    private boolean mCycleTimeout;
    private boolean mFault;
    private boolean mServiceReached;
    private boolean mVoid5VSupply;
    private boolean mVoidAdc;
    private boolean mVoidBatSupply;
    private boolean mVoidBatTemp;
    private boolean mVoidBolt;
    private boolean mVoidBoltSupply;
    private boolean mVoidBrakeFet;
    private boolean mVoidClock;
    private boolean mVoidCrc;
    private boolean mVoidCurrentMotorOff;
    private boolean mVoidCurrentMotorOn;
    private boolean mVoidFetDriver;
    private boolean mVoidFetMotorOff;
    private boolean mVoidFetMotorOn;
    private boolean mVoidFetMotorStart;
    private boolean mVoidToolTemp;

    /**
     * All nineteen parameters are positional booleans, so swapping two arguments still compiles
     * and silently moves a flag. Callers must follow this exact order: fault, the supply and FET
     * flags, bolt, tool and battery temperature, service reached, CRC, currents, cycle timeout,
     * clock.
     */
    public PowerToolErrorFlags(boolean fault, boolean isVoidAdc, boolean isVoidBatSupply, boolean isVoidBoltSupply, boolean isVoid5VSupply, boolean isVoidFetMotorOff, boolean isVoidFetMotorStart, boolean isVoidFetMotorOn, boolean isVoidFetDriver, boolean isVoidBrakeFet, boolean isVoidBolt, boolean isVoidToolTemp, boolean isVoidBatTemp, boolean isServiceReached, boolean isVoidCrc, boolean isVoidCurrentMotorOff, boolean isVoidCurrentMotorOn, boolean isCycleTimeout, boolean isVoidClock) {
        // fault is the only parameter without an is prefix; it sets mFault, which isFault()
        // returns.
        mFault = fault;
        mVoidAdc = isVoidAdc;
        mVoidBatSupply = isVoidBatSupply;
        mVoidBoltSupply = isVoidBoltSupply;
        mVoid5VSupply = isVoid5VSupply;
        mVoidFetMotorOff = isVoidFetMotorOff;
        mVoidFetMotorStart = isVoidFetMotorStart;
        mVoidFetMotorOn = isVoidFetMotorOn;
        mVoidFetDriver = isVoidFetDriver;
        mVoidBrakeFet = isVoidBrakeFet;
        mVoidBolt = isVoidBolt;
        mVoidToolTemp = isVoidToolTemp;
        mVoidBatTemp = isVoidBatTemp;
        // The service-reached argument sits between the battery temperature and CRC arguments
        // rather than beside fault.
        mServiceReached = isServiceReached;
        mVoidCrc = isVoidCrc;
        mVoidCurrentMotorOff = isVoidCurrentMotorOff;
        mVoidCurrentMotorOn = isVoidCurrentMotorOn;
        mCycleTimeout = isCycleTimeout;
        mVoidClock = isVoidClock;
    }

    /**
     * Each getter returns its field unchanged, one getter per field across all nineteen.
     */
    public boolean isCycleTimeout() {
        return mCycleTimeout;
    }

    public boolean isFault() {
        return mFault;
    }

    public boolean isServiceReached() {
        return mServiceReached;
    }

    public boolean isVoid5VSupply() {
        return mVoid5VSupply;
    }

    public boolean isVoidAdc() {
        return mVoidAdc;
    }

    public boolean isVoidBatSupply() {
        return mVoidBatSupply;
    }

    public boolean isVoidBatTemp() {
        return mVoidBatTemp;
    }

    public boolean isVoidBolt() {
        return mVoidBolt;
    }

    public boolean isVoidBoltSupply() {
        return mVoidBoltSupply;
    }

    public boolean isVoidBrakeFet() {
        return mVoidBrakeFet;
    }

    public boolean isVoidClock() {
        return mVoidClock;
    }

    public boolean isVoidCrc() {
        return mVoidCrc;
    }

    public boolean isVoidCurrentMotorOff() {
        return mVoidCurrentMotorOff;
    }

    public boolean isVoidCurrentMotorOn() {
        return mVoidCurrentMotorOn;
    }

    public boolean isVoidFetDriver() {
        return mVoidFetDriver;
    }

    public boolean isVoidFetMotorOff() {
        return mVoidFetMotorOff;
    }

    public boolean isVoidFetMotorOn() {
        return mVoidFetMotorOn;
    }

    public boolean isVoidFetMotorStart() {
        return mVoidFetMotorStart;
    }

    /**
     * A getter exists for each field, so no flag passed to the constructor is hidden.
     */
    public boolean isVoidToolTemp() {
        return mVoidToolTemp;
    }
}
