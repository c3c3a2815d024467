/*
 * Shows a tool's error codes from the fragment view model's subject. The subject is adapted into
 * Compose state through RxJava. The section is drawn only while at least one code is present, and
 * the fragment's state callback is handed on to it.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rxjava3.subscribeAsState
import com.welsafen.softwaresolutions.link.model.EventCode
import io.reactivex.rxjava3.subjects.f_2
import com.welsafen.softwaresolutions.link.composables.ErrorDisplaySection
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

internal class GenericToolErrorCodesContentLambda(
    private val fragment: GenericToolErrorCodesFragment,
) {

    @Composable
    operator fun invoke() {
        // Error codes are loaded on the IO scheduler and delivered on the main thread.
        val observeOn = (fragment.viewModel.toolSubject as f_2<List<EventCode>>)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Until the first emission the state holds an empty list, so nothing is drawn. The Compose
        // RxJava adapter disposes the subscription when this call leaves composition.
        val errorState = observeOn.subscribeAsState(emptyList())
        if (errorState.value.isNotEmpty()) {
            // The second argument is always true here because the enclosing check already requires
            // a non-empty list.
            ErrorDisplaySection(errorState.value, errorState.value.isNotEmpty(), fragment.stateCallback)
        }
    }
}
