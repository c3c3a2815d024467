/*
 * Adds thread count and torque reaction shut-off count to the common last-seen fields, and copies
 * both after the base fields when updating from a remote copy.
 */
package com.welsafen.softwaresolutions.link.model.dto

import x4.b_2

class GenericToolLastSeenPowerDrive760Dto: GenericToolLastSeenDto() {
    @b_2("number_of_threads")
    var numberOfThreads: Int? = null

    @b_2("torque_reaction_shut_offs")
    var torqueReactionShutOffs: Int? = null

    override fun updateWithRemote(update: Boolean, remoteGenericToolLastSeenDto: GenericToolLastSeenDto): Boolean {
        // The base result is ignored, and the return value depends only on update.
        super.updateWithRemote(update, remoteGenericToolLastSeenDto)
        // The cast runs even when update is false, so the remote object must be this same subtype
        // or a ClassCastException is thrown.
        val chunkedlastSeenTool = (remoteGenericToolLastSeenDto as GenericToolLastSeenPowerDrive760Dto)
        if (update) {
            numberOfThreads = chunkedlastSeenTool.numberOfThreads
            torqueReactionShutOffs = chunkedlastSeenTool.torqueReactionShutOffs
        }
        return update
    }
}
