package com.lanmezo.livetranslation.live

import android.view.ViewGroup
import android.widget.TextView
import com.lanmezo.libraries.archi.nucleus.NucleusInteractor
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The live sentences line, laid into [rootView] in the selected text size, headed by the
 * translation language (the sentences come from the engine; its stand-in delivers none).
 */
class LiveSentencesViewHolder(
    private val rootView: ViewGroup,
    private val interactor: NucleusInteractor<LiveSentencesInteractor.State>,
) {
    private val text = TextView(rootView.context)
    private var disposable: Disposable? = null

    fun bind() {
        rootView.addView(text)
        disposable = interactor.state.observeOn(AndroidSchedulers.mainThread()).subscribe {
            text.text = it.language?.code.orEmpty()
            text.textSize = it.textSize.sp
        }
    }

    fun unbind() {
        disposable?.dispose()
        rootView.removeView(text)
    }
}
