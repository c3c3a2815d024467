/*
 * Holds lookup tables that turn the ordinal of a protobuf payload-case enum constant into a small
 * fixed case number. One table is for ParameterValue payload cases and one is for ToolData payload
 * cases. Ordinals of constants that are not listed keep the value 0. Each entry is filled in its
 * own try block, so a constant that is missing from the enum at run time leaves only that entry at
 * 0 instead of failing the class's initialisation.
 */
package com.welsafen.softwaresolutions.link.managers;

import Pt10PbMessage.Pt10PbMsg;

public abstract class PayloadCaseSwitchMap {
    /**
     * The table is sized by the enum's values().length, so every ordinal is a valid index; for
     * example, the ordinal of AS_FLOAT maps to 3.
     */
    public static final int[] $SwitchMap$Pt10PbMessage$Pt10PbMsg$ParameterValue$PayloadCase = new int[Pt10PbMsg.ParameterValue.PayloadCase.values().length];
    public static final int[] $SwitchMap$Pt10PbMessage$Pt10PbMsg$ToolData$PayloadCase;

    static {
        try {
            $SwitchMap$Pt10PbMessage$Pt10PbMsg$ParameterValue$PayloadCase[Pt10PbMsg.ParameterValue.PayloadCase.AS_UINT32.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$Pt10PbMessage$Pt10PbMsg$ParameterValue$PayloadCase[Pt10PbMsg.ParameterValue.PayloadCase.AS_SINT32.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$Pt10PbMessage$Pt10PbMsg$ParameterValue$PayloadCase[Pt10PbMsg.ParameterValue.PayloadCase.AS_FLOAT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$Pt10PbMessage$Pt10PbMsg$ParameterValue$PayloadCase[Pt10PbMsg.ParameterValue.PayloadCase.AS_OPTION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // The ToolData mapping is MEMORY_VALUE to 1, PAYLOAD_NOT_SET to 2 and PARAMETER_VALUE to
        // 3.
        $SwitchMap$Pt10PbMessage$Pt10PbMsg$ToolData$PayloadCase = new int[Pt10PbMsg.ToolData.PayloadCase.values().length];
        try {
            $SwitchMap$Pt10PbMessage$Pt10PbMsg$ToolData$PayloadCase[Pt10PbMsg.ToolData.PayloadCase.MEMORY_VALUE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$Pt10PbMessage$Pt10PbMsg$ToolData$PayloadCase[Pt10PbMsg.ToolData.PayloadCase.PAYLOAD_NOT_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$Pt10PbMessage$Pt10PbMsg$ToolData$PayloadCase[Pt10PbMsg.ToolData.PayloadCase.PARAMETER_VALUE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
