package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.viewmodels.ToolConnectionViewModel;

import functions.BooleanCheck;

/**
 * Tells a repeating stream when to stop. Kind 16: the press tool's status loop stops once the
 * tool is no longer connected.
 */
public final class RepeatCondition implements BooleanCheck {
    public final Object source;
    public final int kind;

    public RepeatCondition(Object source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public final boolean getAsBoolean() {
        return !((ToolConnectionViewModel) source).isToolConnected();
    }
}
