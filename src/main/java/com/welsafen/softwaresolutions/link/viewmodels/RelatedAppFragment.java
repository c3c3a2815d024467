package com.welsafen.softwaresolutions.link.viewmodels;

/**
 * Holds only a reference to its ToolUsageViewModel and has no behaviour of its own.
 */
public final class RelatedAppFragment {
    public final ToolUsageViewModel source;

    public RelatedAppFragment(ToolUsageViewModel toolUsageViewModel) {
        this.source = toolUsageViewModel;
    }
}
