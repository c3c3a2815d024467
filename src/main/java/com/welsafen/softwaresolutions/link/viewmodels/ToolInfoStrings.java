/*
 * A plain mutable holder for a title, three unit-specific thumbnail strings and a photo path.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

public final class ToolInfoStrings {
    public String title;
    public String thumbnailImperial;
    public String thumbnailMetric;
    public String thumbnailInches;
    public String photoPath;
}
