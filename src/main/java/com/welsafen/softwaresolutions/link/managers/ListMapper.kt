package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.ToolData
import com.welsafen.softwaresolutions.link.webservices.dto.UnitOfWorkRequestDTO
import io.reactivex.rxjava3.functions.Function
import org.joda.time.DateTimeZone

/**
 * Kind 4 (the one its caller uses): a generic tool's usage records become the units of work of
 * one upload, in the list's order, as the units-of-work sync sends them.
 */
class ListMapper(private val records: List<*>, private val kind: Int) : Function<Any, List<UnitOfWorkRequestDTO>> {
    override fun apply(input: Any): List<UnitOfWorkRequestDTO> = records.map { record ->
        val data = record as ToolData
        UnitOfWorkRequestDTO(
            data.document, data.documentVersion, data.generatedId!!,
            data.clientTimestamp.toDateTime(DateTimeZone.UTC).toString()
        )
    }
}
