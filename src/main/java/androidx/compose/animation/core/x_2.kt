package androidx.compose.animation.core

import adapters.UsageClickListener
import io.reactivex.rxjava3.core.Observable
import retrofit2.HttpException
import retrofit2.Response

/**
 * Small stream steps, one kind each:
 * - 24: lets a ready flag through only when it is true (the main tabs wait for their first page);
 * - 25: the usage list's row listener (the rows call nothing on it);
 * - 27: a request answered with no body: a success ends quietly, a failure is the stream's
 *   error.
 */
class x_2(@JvmField val c: Int) : i6.p_2<Any?>, i6.o_2<Any?, Observable<Any>>, UsageClickListener {

    override fun test(t: Any?): Boolean = t == true

    override fun apply(t: Any?): Observable<Any> {
        val response = t as Response<*>
        return if (response.isSuccessful) Observable.empty<Any>() else Observable.error<Any>(HttpException(response))
    }
}
