/*
 * Base fragment that shows a PDF in a view pager, with a title and a back button above it.
 * Subclasses supply the file, the title and the background, and may choose fit-to-width. The page
 * index travels from the view pager, through e() and the bundle, back into onViewCreated. loadPdf
 * is called there and again on each z(), and it reuses one adapter for all of these calls.
 */
package ch.zenrizo.joe.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.adapters.PdfPagerAdapter;
import ch.zenrizo.joe.adapters.PdfReaderViewPager;
import ch.zenrizo.joe.utils.Translator;
import ch.zenrizo.joe.views.CustomTextView;

import java.io.File;

public abstract class BasePdfFragment extends BaseFragment
{
    /**
     * The three bound views are assigned by BasePdfFragment_ViewBinding from the inflated layout.
     */
    @BindView(R.id.cl_back)
    ConstraintLayout cl_back;

    @BindView(R.id.tv_go_back)
    CustomTextView tv_go_back;

    @BindView(R.id.vp_pdf)
    PdfReaderViewPager vp_pdf;

    /**
     * Pdf viewer adapter.
     */
    private PdfPagerAdapter pdfAdapter;

    /**
     * Context of the fragment's view.
     */
    private Context context;

    /**
     * Current pdf page index.
     */
    private int currentPageIndex = 0;

    /**
     * Translator.
     */
    protected Translator translator = Translator.getInstance();

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_pdf_view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // tv_go_back is read only after the super call, because the layout must be inflated and
        // bound before this field holds a view.
        tv_go_back.setText(getTitle());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The view's context is cached because loadPdf may later run from z(), where no view
        // argument is at hand.
        this.context = view.getContext();

        if (savedInstanceState != null)
        {
            // This reads the page index that e() wrote under the same key, falling back to the
            // first page (0) when the key is absent.
            currentPageIndex = savedInstanceState.getInt("current_page_index", 0);
        }

        // Only load when a pdf file is available.
        if (getPdfFile() != null)
        {
            loadPdf();
        }
        cl_back.setBackgroundResource(getBackgroundResource());
    }

    /**
     * Loads pdf file on to view pager.
     */
    public void loadPdf()
    {
        File file = getPdfFile();
        // With no file this returns at once, so z() can call it without checking first.
        if (file == null)
        {
            return;
        }

        // The adapter is built only on the first load and then reused, so it keeps the file it was
        // first given even if getPdfFile later returns another.
        if (pdfAdapter == null)
        {
            pdfAdapter = new PdfPagerAdapter(this.context, file);
        }

        // Fit-to-width is set again on every load, so a subclass's shouldFitToWidth result is
        // applied before the pager gets the adapter.
        pdfAdapter.setFitToWidth(shouldFitToWidth());
        vp_pdf.setAdapter(pdfAdapter);
        // The stored index is applied after the adapter is set, so the pager has pages to move to.
        vp_pdf.setCurrentItem(currentPageIndex);
    }

    @Override
    public void e(Bundle outState)
    {
        // The index is saved only once an adapter exists. Otherwise the key is left out and
        // onViewCreated falls back to page 0.
        if (pdfAdapter != null)
        {
            outState.putInt("current_page_index", vp_pdf.getCurrentItem());
            // The index is also kept in the field, so a later loadPdf on this same instance
            // reopens the same page.
            currentPageIndex = vp_pdf.getCurrentItem();
        }

        super.e(outState);
    }

    @Override
    public void h()
    {
        if (pdfAdapter != null)
        {
            // The adapter is released before the super call, and only if a PDF was ever loaded.
            pdfAdapter.release();
        }

        super.h();
    }

    @Override
    public void z()
    {
        super.z();
        // The PDF is reloaded on every z(), which sets the adapter and the stored page on the
        // pager again.
        loadPdf();
    }

    /**
     * No id is given here; the view binding attaches this handler to ib_go_back.
     */
    @OnClick
    public void onBackClick()
    {
        f_().onBackPressed();
    }

    /**
     * Returning null skips loading, and the pager stays empty.
     */
    protected abstract File getPdfFile();

    protected abstract String getTitle();

    protected abstract int getBackgroundResource();

    /**
     * The default is false; subclasses override this to lay pages out at full width.
     */
    protected boolean shouldFitToWidth()
    {
        return false;
    }
}
