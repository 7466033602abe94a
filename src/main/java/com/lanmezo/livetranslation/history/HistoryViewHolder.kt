package com.lanmezo.livetranslation.history

import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.lanmezo.libraries.archi.nucleus.NucleusInteractor
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The history panel, laid into [rootView]: the translation language and a close button. The
 * translated sentences come from the engine; its stand-in delivers none, so none are listed.
 */
class HistoryViewHolder(
    private val rootView: ViewGroup,
    private val interactor: NucleusInteractor<HistoryInteractor.State>,
) {
    private val view = LinearLayout(rootView.context).apply { orientation = LinearLayout.VERTICAL }
    private val language = TextView(rootView.context).also(view::addView)
    private var disposable: Disposable? = null

    init {
        Button(rootView.context).also(view::addView).apply {
            text = "Close"
            setOnClickListener { interactor.actions.onNext(HistoryInteractor.Close) }
        }
    }

    fun bind() {
        rootView.addView(view)
        disposable = interactor.state.observeOn(AndroidSchedulers.mainThread()).subscribe {
            language.text = it.language?.code.orEmpty()
            language.textSize = it.textSize.sp
        }
    }

    fun unbind() {
        disposable?.dispose()
        rootView.removeView(view)
    }
}
