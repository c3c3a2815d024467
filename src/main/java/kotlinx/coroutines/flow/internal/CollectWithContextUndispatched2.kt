package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Exposes the operator's collection as a suspend function value that takes a collector.
 */
internal class CollectWithContextUndispatched2<S, T>(
    private val operator: Flow<T>
) : suspend (FlowCollector<T>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<T>) {
        operator.collect(collector)
    }
}
