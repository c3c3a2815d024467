/*
 * Holds only two private size constants, 4 and 8 bytes, and no other members.
 */
package com.welsafen.softwaresolutions.link.model;

public final class DrainCleanerRunKt
{
    private static final int NUMBER_OF_BYTES_BESIDES_DATA_POINT_IN_A_PAGE = 4;
    private static final int NUMBER_OF_BYTES_PER_DATA_POINT = 8;
}
