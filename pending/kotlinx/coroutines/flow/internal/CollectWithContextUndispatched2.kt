package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Exposes the operator's collectInternal as a suspend function value that takes a collector.
 */
internal class CollectWithContextUndispatched2<S, T>(
    private val operator: ChannelFlowOperator<S, T>
) : suspend (FlowCollector<T>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<T>) {
        operator.collectInternal(collector)
    }
}
