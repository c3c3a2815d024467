/*
 * Bundles many small stream steps into one class, picked by kind: as a Function it reshapes server
 * and BLE responses into model lists, maps or Observables, as a Predicate it filters, as a
 * Consumer it handles errors and as an ObservableOnSubscribe it emits a single true. Each
 * interface reads kind on its own, so a kind meant for apply falls into another method's default
 * branch there. Inputs are cast to the type the kind expects, so a mismatched input throws
 * ClassCastException and a null where !! is used throws NullPointerException.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.dal.remote.ServiceCenterRemote
import com.welsafen.softwaresolutions.link.model.BLETool
import com.welsafen.softwaresolutions.link.model.EventCode
import com.welsafen.softwaresolutions.link.model.FirmwareImage
import com.welsafen.softwaresolutions.link.model.FirmwareUpdate
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.Video
import com.welsafen.softwaresolutions.link.webservices.dto.EventCodeDTO
import com.welsafen.softwaresolutions.link.webservices.dto.EventCodeServerResponseDTO
import com.welsafen.softwaresolutions.link.webservices.dto.ProductVideosListDTO
import com.welsafen.softwaresolutions.link.webservices.dto.ServiceCentersListDTO
import com.welsafen.softwaresolutions.link.webservices.dto.SupportDocumentDTO
import com.welsafen.softwaresolutions.link.webservices.dto.SupportDocumentsListDTO
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.disposables.c_2
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class ResponseMapper constructor(val kind: Int) : Function<Any, Any>, Predicate<Any>, ObservableOnSubscribe<Any>, Consumer<Any> {

    /**
     * Builds the kind 7 instance, which turns a ServiceCentersListDTO into service centre models.
     */
    constructor(serviceCenterRemote: ServiceCenterRemote) : this(7)

    @Throws(Exception::class)
    override fun apply(o: Any): Any {
        // Kinds not listed below take an Observable and return it with each emission delayed by 3
        // seconds.
        return when (kind) {
            // Kinds 0, 1, 5 and 6 turn a list into an Observable that emits each element in order.
            0 -> Observable.fromIterable(o as List<Any>)
            1 ->  return Observable.fromIterable(o as ArrayList<Any>)
            // Kind 2 returns an empty Observable, so nothing is emitted for the item.
            2 -> Observable.empty<Any>()
            3 -> return (o as EventCodeServerResponseDTO).getEventCodeDTOList()
            // Kind 4 converts a list of EventCodeDTO into EventCode models through eventCodes.
            4 -> eventCodes(o)
            5 ->  Observable.fromIterable(o as List<Any>)

            6 -> Observable.fromIterable(o as List<Any>)
            7 -> return createServiceCenterList(o)
            8 -> return (o as SupportDocumentsListDTO?)!!.supportDocuments
            // Kind 11 builds a Video for each non-null entry of productVideos and skips null
            // entries; a null DTO throws.
            11 -> {
                val productVideosListDTO = o as ProductVideosListDTO?
                val videoList = ArrayList<Video?>()
                for (productVideosDTO in productVideosListDTO!!.productVideos) {
                    productVideosDTO?.let {
                        videoList.add(
                            Video(
                                it.title,
                                it.duration,
                                it.viewCount,
                                it.thumbnailUrl,
                                it.url
                            )
                        )
                    }
                }
                return videoList
            }
            // Kind 12 ignores its input and returns an Observable that fails with "change control
            // mode failed".
            12 -> Observable.error<Any>(Throwable("change control mode failed"))
            // Sorts the given list in place and returns it: codes at 09:00 and 10:00 come out
            // 10:00 first, and equal times compare as 0 so they keep their order, since
            // Collections.sort is stable. Elements must be non-null.
            16 -> {
                val eventCodes = o as ArrayList<EventCode?>
                // newest event codes first
                Collections.sort(eventCodes, Collections.reverseOrder(Comparator<EventCode?> { g1, g2 ->
                    if (g1!!.eventCodeDateTime.isAfter(g2!!.eventCodeDateTime)) {
                        1
                    } else {
                        if (g1.eventCodeDateTime.isBefore(g2.eventCodeDateTime)) {
                            -1
                        } else {
                            0
                        }
                    }
                }))
                return eventCodes
            }
            // Groups codes by day formatted as "MMM/dd/yyyy"; the LinkedHashMap keeps days in
            // first-seen order, so a list already sorted by kind 16 gives days newest first.
            // Example: three codes over two days give two keys, one holding two codes in input
            // order.
            17 -> {
                val eventDatesHashMap: HashMap<String, ArrayList<EventCode?>> =
                    LinkedHashMap<String, ArrayList<EventCode?>>()
                val eventCodeList: ArrayList<EventCode?> = o as ArrayList<EventCode?>

                val fmt: DateTimeFormatter = DateTimeFormat.forPattern("MMM/dd/yyyy")

                for (eventCode in eventCodeList) {
                    val formattedDate: String = fmt.print(eventCode!!.eventCodeDateTime)

                    if (!eventDatesHashMap.containsKey(formattedDate)) {
                        val eventTimes = ArrayList(listOf(eventCode))
                        eventDatesHashMap[formattedDate] = eventTimes
                    } else {
                        val eventTimes: ArrayList<EventCode?>? = eventDatesHashMap[formattedDate]
                        eventTimes!!.add(eventCode)
                    }
                }

                return eventDatesHashMap
            }
            // Kinds 19 and 20 zero the upload or download counters of every firmware image and
            // return the same FirmwareUpdate.
            19 -> return setUploadBytes(o)
            20 -> return setDownloadBytes(o)
            22 -> {
                o as BLETool?
                return 2
            }
            // Kind 24 hands on a product's ordering information groups as the list the screen holds.
            24 -> return ArrayList(o as List<*>)
            else -> return (o as Observable<*>?)!!.delay(3, TimeUnit.SECONDS)
        }
    }
    /**
     * Resets each image's uploaded total to 0 in place; the image list and each image must be
     * non-null.
     */
    private fun setUploadBytes(firmwareUpdateObject: Any?):FirmwareUpdate{
        val firmwareUpdate: FirmwareUpdate = (firmwareUpdateObject as FirmwareUpdate?)!!
        val fwImageList: List<FirmwareImage?>? = firmwareUpdate.getFirmwareImageList()
        for (fwImage in fwImageList!!) {
            fwImage!!.setUploadedTotalSize(0L)
        }
        return firmwareUpdate
    }
    /**
     * Same as setUploadBytes, for the downloaded total.
     */
    private fun setDownloadBytes(firmwareUpdateObject: Any?):FirmwareUpdate{
        val firmwareUpdate: FirmwareUpdate? = firmwareUpdateObject as FirmwareUpdate?
        val fwImageList: List<FirmwareImage?>? = firmwareUpdate!!.getFirmwareImageList()
        for (fwImage in fwImageList!!) {
            fwImage!!.setDownloadedTotalSize(0L)
        }
        return firmwareUpdate
    }

    /**
     * Emits one true and never calls onComplete, so subscribers see a single item and no
     * completion.
     */
    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        emitter.onNext((true))
    }
    /**
     * Kinds 14, 18, 26, 27 and any unlisted kind pass a Boolean input straight through as the
     * result.
     */
    @Throws(Exception::class)
    override fun test(o: Any): Boolean {
        return when (kind) {
            // Kind 9 keeps only documents whose extension is exactly "pdf", case-sensitive.
            9 -> {
                val supportDocumentDTO = o as SupportDocumentDTO?
                supportDocumentDTO!!.fileExtension == "pdf"
            }
            // Kind 10 passes non-empty lists; kind 25 passes products with no local thumbnail.
            10 -> !(o as List<*>).isEmpty()
            14 -> o as Boolean
            18 -> o as Boolean
            25 -> {
                (o as Product).thumbnailLocalUrl == null
            }
            26 -> (o as Boolean)
            27 -> o as Boolean
            else -> o as Boolean
        }
    }
    @Throws(Exception::class)
    override fun accept(o: Any) {

        when (kind) {
            21 -> {
                val disposable = o as c_2?
            }
            24 -> {
                val disposable = o as c_2?
            }
            15 -> {
                val aBoolean = o as Boolean?
            }
            else -> {
                // ERROR_LOGGER and any other unlisted kind land here: the input is taken as a
                // Throwable and its stack trace printed; a null prints nothing.
                val thr = o as Throwable?
                val appComponent = ToolboxApplication.component
                thr?.printStackTrace()
            }
        }
    }
    /**
     * Maps each DTO to an EventCode field by field, in input order; a null entry throws
     * NullPointerException.
     */
    @Throws(Exception::class)
    private fun eventCodes(o: Any?): MutableList<EventCode?> {
        val eventCodeDTOS: List<EventCodeDTO?> = o as List<EventCodeDTO?>
        val eventCodeList: ArrayList<EventCode?> = ArrayList()
        for (eventCodeDTO in eventCodeDTOS) {
            eventCodeList.add(EventCode(
                eventCodeDTO!!.id,
                eventCodeDTO.active,
                eventCodeDTO.category,
                eventCodeDTO.color1,
                eventCodeDTO.color2,
                eventCodeDTO.title,
                eventCodeDTO.description
            ))
        }
        return eventCodeList
    }
    /**
     * A null DTO yields an empty list instead of an error; each entry is converted with
     * ServiceCenterRemote.toServiceCenter.
     */
    @Throws(Exception::class)
    private fun createServiceCenterList(o: Any?): List<Any?> {
        val serviceCentersListDTO: ServiceCentersListDTO? = o as ServiceCentersListDTO?
        val serviceCenterList: ArrayList<Any?> = ArrayList<Any?>()
        if (serviceCentersListDTO != null) {
            for (serviceCenterDTO in serviceCentersListDTO.serviceCenters) {
                serviceCenterList.add(ServiceCenterRemote.toServiceCenter(serviceCenterDTO))
            }
        }
        return serviceCenterList
    }

    companion object {
        /** Takes a stream's error into accept's throwable branch. */
        @JvmField
        val ERROR_LOGGER = ResponseMapper(0)
        /** The ordering information screen's groups, as one list. */
        @JvmField
        val ORDERING_INFORMATION_GROUPS = ResponseMapper(24)
    }
}
