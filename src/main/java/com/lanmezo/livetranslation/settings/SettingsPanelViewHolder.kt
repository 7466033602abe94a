/*
 * Builds a vertical column of buttons once, and each button sends its fixed action to the
 * interactor on click. bind adds the column to the root and writes the interactor's state into the
 * button labels on the main thread. unbind disposes that subscription and takes the column out of
 * the root.
 */
package com.lanmezo.livetranslation.settings

import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.lanmezo.libraries.archi.nucleus.Action
import com.lanmezo.libraries.archi.nucleus.NucleusInteractor
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The settings panel, laid into [rootView]: translation on/off, text size, language, history and
 * close buttons.
 */
class SettingsPanelViewHolder(
    private val rootView: ViewGroup,
    private val interactor: NucleusInteractor<SettingsPanelInteractor.State>,
) {
    /**
     * Declared before the buttons, because button() adds each one to it while the property
     * initializers run in order.
     */
    private val view = LinearLayout(rootView.context).apply { orientation = LinearLayout.VERTICAL }
    private val toggle = button(SettingsPanelInteractor.ToggleTranslation)
    private val textSize = button(SettingsPanelInteractor.NextTextSize)
    private val language = button(SettingsPanelInteractor.NextLanguage)
    private var disposable: Disposable? = null

    init {
        // These two are added after the three fields, so they sit last in the column, and their
        // labels never change.
        button(SettingsPanelInteractor.OpenHistory).text = "History"
        button(SettingsPanelInteractor.Close).text = "Close"
    }

    private fun button(action: Action) = Button(rootView.context).also {
        view.addView(it)
        it.setOnClickListener { interactor.actions.onNext(action) }
    }

    fun bind() {
        rootView.addView(view)
        disposable = interactor.state.observeOn(AndroidSchedulers.mainThread()).subscribe {
            toggle.text = if (it.translation.visible) "Translation on" else "Translation off"
            textSize.text = "Text size: ${it.translation.textSize}"
            language.text = it.translation.language?.code.orEmpty()
        }
    }

    fun unbind() {
        disposable?.dispose()
        rootView.removeView(view)
    }
}
