/*
 * Base class for activities with a toolbar. It installs the bound toolbar as the support action
 * bar and shows either a title text or the logo. Menu selections go to a ToolbarPresenter as
 * numeric codes, so setPresenter must be called before the user picks a menu item. Whether the
 * first menu item should be visible is remembered, so it can be applied when the menu is inflated
 * later.
 */
package ch.zenrizo.joe.activities.base;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.mvp.toolbar.ToolbarPresenter;
import ch.zenrizo.joe.mvp.toolbar.ToolbarView;
import ch.zenrizo.joe.views.CustomTextView;

import java.util.Locale;

/**
 * This base provides the views interaction through the activities.
 *
 */
public abstract class BaseToolbarActivity extends BaseActivity implements ToolbarView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    CustomTextView toolbar_title;
    @BindView(R.id.toolbar_img_logo)
    AppCompatImageView toolbar_img_logo;
    private ToolbarPresenter presenter;
    private String language = Locale.ENGLISH.getLanguage();
    /**
     * Holds the last value passed to setMenuItemVisible. This lets a call made before the menu
     * exists still take effect in onCreateOptionsMenu.
     */
    private boolean menuItemVisible = false;

    public void setPresenter(ToolbarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.ic_jura_logo);

        getSupportActionBar().a("");
        // A null title means the toolbar starts out showing the logo.
        showTitle(null);
    }

    /**
     * Shows the given title, or the logo when the title is null
     */
    public void showTitle(String value) {

        // INVISIBLE rather than GONE, so the hidden view still takes up its space in the toolbar
        // layout.
        if (value == null) {
            toolbar_title.setVisibility(View.INVISIBLE);
            toolbar_img_logo.setVisibility(View.VISIBLE);
        } else {
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_img_logo.setVisibility(View.INVISIBLE);
            toolbar_title.setText(value);
        }
    }

    @Override
    public void onStatusChanged(int tag) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);

        // This only ever makes the item visible; when the flag is false, the item keeps its state
        // from the inflated menu.
        if (menuItemVisible && menu.size() > 0) {
            toolbar.getMenu().getItem(0).setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Alerts send code 1 and fall through to return false. Connection state sends code 0 and
        // returns true. Any other item returns false without reaching the presenter.
        switch (item.getItemId()) {
            case R.id.toolbar_menu_item_alerts:
                presenter.onMenuItemSelected(1);
                break;

            case R.id.toolbar_menu_item_connectionstate:
                presenter.onMenuItemSelected(0);
                return true;

            default:
                break;
        }
        return false;
    }

    /**
     * Shows or hides the first toolbar menu item
     */
    public void setMenuItemVisible(boolean visible) {
        // While the menu is missing or empty, only the flag changes, and onCreateOptionsMenu
        // applies it once the menu is inflated.
        if (toolbar.getMenu() != null && toolbar.getMenu().size() > 0) {
            toolbar.getMenu().getItem(0).setVisible(visible);
        }
        menuItemVisible = visible;
    }
}
