/*
 * Holds the state of one firmware image: where it is downloaded from and stored locally, its
 * metadata blob name and version, its programming order and type, and byte counters for download
 * and upload to the tool. Each image refers back to the FirmwareUpdate whose image list holds it,
 * and that link must be set through setFirmwareUpdate before it is read.
 */
package com.welsafen.softwaresolutions.link.model

import java.io.Serializable

class FirmwareImage : Serializable{
    private var id : Int = 0
    private var downloadFileUrl : String? = null
    private var localFilePath : String? = null
    private var metaDataBlobFileName : String? = null
    /**
     * Has no default value, so getFirmwareUpdate throws UninitializedPropertyAccessException until
     * setFirmwareUpdate has been called; neither constructor sets it.
     */
    private lateinit var firmwareUpdate : FirmwareUpdate

    private var fileSize: Long? = 0
    /**
     * The value -1 here and in the two fields below marks a value not yet given. The no-argument
     * constructor leaves all three at -1, while the six-argument constructor sets all three.
     */
    private var metaDataVersion : Int? = -1
    private var programmingOrder : Int = -1
    private var programmingType : Int = -1

    /**
     * Both counters start at 0 and change only through their setters, so callers keep them current
     * as bytes move.
     */
    private var downloadedTotalSize : Long = 0
    private var toolUploadedTotalSize : Long = 0

    constructor(){

    }

    /**
     * Sets only the location and metadata fields; id, fileSize, both counters and the owning
     * update keep their defaults.
     */
    constructor(downloadFileUrl : String, localFilePath : String, metaDataName : String,
                metaDataVersion : Int, programmingOrder : Int, programmingType : Int){
        this.downloadFileUrl = downloadFileUrl
        this.localFilePath = localFilePath
        this.metaDataBlobFileName = metaDataName
        this.metaDataVersion = metaDataVersion
        this.programmingOrder = programmingOrder
        this.programmingType = programmingType
    }

    fun getDownloadFileUrl() : String? = downloadFileUrl

    fun getDownloadedTotalSize() : Long = downloadedTotalSize

    fun getFirmwareImageFileSize() : Long? = fileSize

    fun getFirmwareUpdate() : FirmwareUpdate = firmwareUpdate

    fun getId() : Int = id

    fun getLocalFilePath() : String? = localFilePath

    fun getMetaDataBlobFileName() : String? = metaDataBlobFileName

    fun getMetaDataVersion() : Int? = metaDataVersion

    fun getOrder() : Int = programmingOrder

    fun getProgrammingType() : Int = programmingType

    fun getUploadedTotalSize() : Long = toolUploadedTotalSize

    fun setDownloadFileUrl(downloadFileUrl : String?){
        this.downloadFileUrl = downloadFileUrl
    }

    fun setDownloadedTotalSize(downloadedTotalSize : Long){
        this.downloadedTotalSize = downloadedTotalSize
    }

    fun setFirmwareImageFileSize(fileSize : Long?){
        this.fileSize = fileSize
    }

    fun setFirmwareUpdate(firmwareUpdate : FirmwareUpdate){
        this.firmwareUpdate = firmwareUpdate
    }

    fun setId(id : Int){
        this.id = id
    }

    fun setLocalFilePath(localFilePath : String){
        this.localFilePath = localFilePath
    }

    fun setMetaDataBlobName(metaDataBlobFileName : String?){
        this.metaDataBlobFileName = metaDataBlobFileName
    }

    fun setMetaDataVersion(metaDataVersion : Int?){
        this.metaDataVersion = metaDataVersion
    }

    fun setProgrammingOrder(programmingOrder : Int){
        this.programmingOrder = programmingOrder
    }

    fun setProgrammingType(programmingType : Int){
        this.programmingType = programmingType
    }

    fun setUploadedTotalSize(toolUploadedTotalSize : Long){
        this.toolUploadedTotalSize = toolUploadedTotalSize
    }
}
