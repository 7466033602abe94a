/*
 * Abstract base for tutorial pages. It supplies one shared layout resource holding a background,
 * an icon, a title and a body text, and exposes those views as package-visible fields for
 * subclasses to use. The generated binding class assigns these fields from the inflated layout.
 */
package ch.zenrizo.joe.fragments.tutorial;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.util.Translator;
import ch.zenrizo.joe.views.CustomTextView;

public abstract class TutorialBaseFragment extends BaseFragment {
    /**
     * Fetched once per instance when the fragment is constructed. It is package-private so
     * subclasses in this package can reach the shared singleton.
     */
    Translator translator = Translator.getInstance();

    @BindView(R.id.tut_cl_background) ConstraintLayout tut_cl_background;
    @BindView(R.id.tut_img_icon) AppCompatImageView tut_img_icon;
    @BindView(R.id.tut_txt_body) CustomTextView tut_txt_body;
    @BindView(R.id.tut_txt_title) CustomTextView tut_txt_title;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.a(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tutorial_general_fragment;
    }
}
