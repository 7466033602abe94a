/*
 * Adds the download spinner to the PDF fragment's bindings. The parent constructor binds its views
 * first, and then the spinner field is set. unbind clears the spinner before the parent's unbind
 * runs.
 */
package ch.zenrizo.joe.fragments.pdf;

import android.view.View;
import android.widget.ProgressBar;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.fragments.base.BasePdfFragment_ViewBinding;

public class CMManualFragment_ViewBinding extends BasePdfFragment_ViewBinding {
    /**
     * The binding's own reference to the fragment, so a second unbind throws here before it
     * reaches the parent.
     */
    private CMManualFragment target3;

    public CMManualFragment_ViewBinding(CMManualFragment target, View source) {
        super(target, source);

        this.target3 = target;

        target.downloadSpinner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.download_spinner, "field 'downloadSpinner'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        CMManualFragment target = this.target3;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target3 = null;

        target.downloadSpinner = null;

        super.unbind();
    }
}
