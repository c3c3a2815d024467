/*
 * Describes one firmware update offered for a connected tool, identified by model id and serial
 * number, with an availability flag, release notes and the images to program. Images are added by
 * editing the list that getFirmwareImageList returns, since that is the instance's own list and
 * not a copy.
 */
package com.welsafen.softwaresolutions.link.model

import java.io.Serializable
import java.util.ArrayList

class FirmwareUpdate : Serializable{
    private var id : Int = 0
    private var updateAvailable : Boolean = false
    private var releaseNotes : String? = null
    /**
     * Created empty with each instance and never replaced, so every caller of getFirmwareImageList
     * shares and edits this same list.
     */
    private val firmwareImageListInMemory = ArrayList<FirmwareImage>()

    /**
     * -1 stands for no model id until the constructor or setter gives one.
     */
    private var connectedToolModelId : Int = -1

    private var connectedToolSerialNumber : String? = null

    constructor(){

    }

    /**
     * Leaves id at 0 and the image list empty.
     */
    constructor(updateAvailable : Boolean, releaseNotes : String?,
                connectedToolModelId : Int, connectedToolSerialNumber: String?){
        this.updateAvailable = updateAvailable
        this.releaseNotes = releaseNotes
        this.connectedToolModelId = connectedToolModelId
        this.connectedToolSerialNumber = connectedToolSerialNumber
    }

    fun getConnectedToolModelId() : Int = connectedToolModelId

    fun getConnectedToolSerialNumber() : String? = connectedToolSerialNumber

    fun getFirmwareImageList() : ArrayList<FirmwareImage> = firmwareImageListInMemory

    fun getId() : Int = id

    fun getReleaseNotes() : String? = releaseNotes

    fun getUpdatesAvailable() : Boolean = updateAvailable

    fun setConnectedToolModelId(connectedToolModelId : Int){
        this.connectedToolModelId = connectedToolModelId
    }

    fun setConnectedToolSerialNumber(connectedToolSerialNumber : String){
        this.connectedToolSerialNumber = connectedToolSerialNumber
    }

    fun setId(id : Int){
        this.id = id
    }

    fun setReleaseNotes(releaseNotes : String){
        this.releaseNotes = releaseNotes
    }

    fun setUpdatesAvailable(updateAvailable : Boolean){
        this.updateAvailable = updateAvailable
    }
}
