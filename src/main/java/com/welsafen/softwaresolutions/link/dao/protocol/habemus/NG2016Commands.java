/*
 * Declares a fixed set of named command constants that callers pick from to say which request or
 * data block is meant; the enum holds no state or behavior.
 */
package com.welsafen.softwaresolutions.link.dao.protocol.habemus;

public enum NG2016Commands {
    SearchDevice,
    FirstPage,
    IPressData,
    CounterData,
    ProjectData,
    HistoryData,
    UnlockFlash,
    SaveData,
    ActivateFirmware,
    FirmwareCRC,
    SampleChannelI10,
    SampleChannelI50,
    SampleChannelP20,
    SampleChannelP750,
    Statetable,
    SelectUserProfile,
    RTC,
    HABEMUS_TEST,
    GetUserProfile
}
