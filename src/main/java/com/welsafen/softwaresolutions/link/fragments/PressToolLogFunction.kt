package com.welsafen.softwaresolutions.link.fragments

import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool
import converters.Converters
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import pressdata.TriggerLogRecord

/**
 * Turns a trigger-log record read again from the press tool into its trigger log, at the record's
 * position on the tool.
 */
class PressToolLogFunction(private val tool: RegisteredBLEPressTool?, private val kind: Int) : Function<Any, Observable<*>> {
    override fun apply(value: Any): Observable<*> {
        val record = value as TriggerLogRecord
        val log = Converters.triggerLogFromBytes(record.data, tool)
        log.setPositionIndexOnPressTool(record.positionIndex)
        return Observable.just(log)
    }
}
