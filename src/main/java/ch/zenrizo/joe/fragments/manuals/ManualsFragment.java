/*
 * Shows a menu of manual and spare-parts buttons for the connected coffee machine. When a() runs
 * it creates the presenter and adapter once, lays out the RecyclerView by screen orientation,
 * reads the machine's manual link and starts a background request for a shop id, then builds the
 * menu. When that request answers, onShopIdLoaded builds the menu again, and it is the only place
 * a spare-parts link is created. Taps come back through onItemClicked, whose case numbers match
 * the internal link ids set in buildMenu.
 */
package ch.zenrizo.joe.fragments.manuals;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.adapters.ButtonAdapter;
import ch.zenrizo.joe.adapters.custom.GridLayoutManagerCustom;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.fragments.pdf.CMManualFragment;
import ch.zenrizo.joe.fragments.pdf.GenericPdfFragment;
import ch.zenrizo.joe.model.CoffeeMachine;
import ch.zenrizo.joe.model.Link;
import ch.zenrizo.joe.model.menu.ButtonMenuItem;
import ch.zenrizo.joe.presenter.manuals.ManualsPresenter;
import ch.zenrizo.joe.presenter.manuals.impl.ManualsPresenterImpl;
import ch.zenrizo.joe.text.ManualsView;
import ch.zenrizo.joe.text.Translator;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualsFragment extends BaseFragment implements ManualsView, ManualsPresenter.View {
    public static final String className = ManualsFragment.class.getCanonicalName();
    private Translator translator = Translator.getInstance();
    @BindView(R.id.ml_rv_buttons)
    RecyclerView ml_rv_buttons;
    /**
     * Created together with the presenter, so both survive later runs of a() for as long as the
     * presenter is kept.
     */
    private ButtonAdapter buttonAdapter;
    /**
     * Null when no machine is connected or the machine has no manual; buildMenu then leaves out
     * the machine-manual button.
     */
    private Link machineManual = null;
    /**
     * Set only by onShopIdLoaded when the shop id is 0; while it is null the spare-parts button is
     * left out.
     */
    private Link sparePartsLink = null;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {

        View rootView = super.a(inflater, container, savedInstanceState);
        // The presenter field comes from BaseFragment; building it only when it is null keeps one
        // presenter and one adapter across repeated runs of a().
        if (this.presenter == null){
            this.presenter = new ManualsPresenterImpl(this, BluetoothManager.getInstance(), BluetoothHelper.getInstance(BluetoothManager.getInstance())) {};
            this.buttonAdapter = new ButtonAdapter(e_(), (ManualsPresenter) this.presenter, 3, 1, 8f);
        }
        GridLayoutManagerCustom gridLayoutManager;
        // Portrait uses a single column with vertical dividers; any other orientation gives three
        // columns, horizontal dividers and no right margin on the list.
        if (q().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridLayoutManager = new GridLayoutManagerCustom(e_(), 1);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(e_(), LinearLayoutManager.VERTICAL);
            dividerItemDecoration.setDrawable(e_().getDrawable(R.drawable.item_button_divider));
            ml_rv_buttons.addItemDecoration(dividerItemDecoration);
        }
        else {
            gridLayoutManager = new GridLayoutManagerCustom(e_(), 3);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(e_(), DividerItemDecoration.HORIZONTAL);
            dividerItemDecoration.setDrawable(e_().getDrawable(R.drawable.item_button_divider));
            ml_rv_buttons.addItemDecoration(dividerItemDecoration);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ml_rv_buttons.getLayoutParams();
            // Only the right margin is zeroed; the other three keep their layout values.
            params.setMargins(params.leftMargin, params.topMargin, 0, params.bottomMargin);
        }
        ml_rv_buttons.setLayoutManager(gridLayoutManager);
        ml_rv_buttons.setAdapter(this.buttonAdapter);
        // The links must be read before buildMenu, which decides from machineManual and
        // sparePartsLink which buttons to add. The spare-parts answer arrives later, so this first
        // menu shows only the manual buttons plus any spare-parts link kept from an earlier
        // answer.
        loadLinks();
        buildMenu();
        return rootView;
    }

    @Override
    public void z() {
        super.z();
        // Stops the presenter after the base class has run its own z().
        this.presenter.stop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_manual_list;
    }

    @Override
    public void onItemClicked(int pos) {
        // Case 0 shows GenericPdfFragment, case 1 the machine manual in CMManualFragment and case
        // 2 the spare-parts shop in another app.
        switch (pos) {
            case 0: {
                showFragment(GenericPdfFragment.class, true, GenericPdfFragment.TAG);
                break;
            }
            case 1: {
                String url = "https://" + machineManual.getURL();
                Bundle args = new Bundle();
                args.putString("CM_MANUAL_URL", url);
                showFragment(CMManualFragment.class, true, CMManualFragment.TAG, args);
                break;
            }
            case 2: {
                String url = sparePartsLink.getURL();
                // ACTION_VIEW lets the system choose an app, such as a browser, to open the shop
                // page; the scheme is added the same way as for the manual.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://" + url));
                a(intent);
                break;
            }
        }
    }

    @Override
    public void onNavigateBack() {
        if (r() != null){
            r().b();
        }
    }

    @OnClick
    public void onHomeClicked(){
        ((ManualsPresenter) this.presenter).goHome();
    }

    @Override
    public void onShopIdLoaded(int id) {
        // Only id 0 together with a connected machine yields a link. Example: the server answers
        // {"default":"0"}, handleResult passes 0, and a link is built from the shop path plus the
        // machine's article number and named by the key manual.defaultShopName. Any other id,
        // including the fallback 1 on errors, clears the link.
        CoffeeMachine machine = BluetoothManager.getInstance().getCoffeeMachine();
        if( machine != null && id == 0) {
            String url = "shop.example/joe-spareparts?articlenumber=" + machine.getArticleNumber();
            Link link = new Link();
            link.setName("manual.defaultShopName");
            link.setURL(url);
            sparePartsLink = link;
        }
        else {
            sparePartsLink = null;
        }
        // Rebuilds the menu so the spare-parts button appears or disappears right away.
        buildMenu();
    }

    /**
     * Builds up to three buttons in a fixed order: the app manual always, then the machine manual
     * and the spare-parts shop only when their links are non-null. When the manual is missing the
     * list positions shift, while the internal link ids stay 0, 1 and 2.
     */
    public void buildMenu() {
        List<ButtonMenuItem> menuItems = new ArrayList<>();
        ButtonMenuItem item0 = new ButtonMenuItem();
        item0.setName(translator.translate("manual.joeManual"));
        item0.setDrawable(R.drawable.support_help_app);
        item0.setBackgroundColorId(ContextCompat.getColor(e_(), R.color.grey));
        item0.setInternalLinkId(0);
        menuItems.add(item0);
        if (machineManual != null){
            ButtonMenuItem item1 = new ButtonMenuItem();
            // Link names are translation keys, so they go through the translator rather than being
            // shown as they are.
            item1.setName(Translator.getInstance().translate(machineManual.getName()));
            item1.setDrawable(R.drawable.support_help_machine);
            item1.setBackgroundColorId(ContextCompat.getColor(e_(), R.color.grey));
            item1.setInternalLinkId(1);
            menuItems.add(item1);
        }
        if (sparePartsLink != null){
            ButtonMenuItem item2 = new ButtonMenuItem();
            item2.setName(Translator.getInstance().translate(sparePartsLink.getName()));
            item2.setDrawable(R.drawable.support_spare_parts_shop);
            item2.setBackgroundColorId(ContextCompat.getColor(e_(), R.color.grey));
            item2.setInternalLinkId(2);
            menuItems.add(item2);
        }

        buttonAdapter.setItems(menuItems);
    }

    private void loadLinks(){
        loadManual();
        loadSparePartsLink();
    }

    private void loadManual() {
        CoffeeMachine machine = BluetoothManager.getInstance().getCoffeeMachine();
        if( machine != null) {
            machineManual = machine.getManual();
        }
        else {
            machineManual = null;
        }
    }

    /**
     * With a machine connected, the current link is kept until the task answers; without one it is
     * cleared at once and no request is made.
     */
    private void loadSparePartsLink() {
        CoffeeMachine machine = BluetoothManager.getInstance().getCoffeeMachine();
        if (machine != null){
            // The api=default parameter matches the "default" key that fetchShopId reads from the
            // answer.
            String url = "https://shop.example/joe-spareparts?api=default&articlenumber=" + machine.getArticleNumber();
            new SparePartsTask(this).execute(url);
        } else {
            sparePartsLink = null;
        }
    }

    /**
     * Runs the shop-id request off the main thread and hands the parsed id to the listener, which
     * here is the fragment itself. As an inner class it can call the fragment's e_() in
     * onPostExecute.
     */
    class SparePartsTask extends AsyncTask<String, Void, String> {
        private ManualsView listener;

        SparePartsTask(ManualsView listener) {
            this.listener = listener;
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchShopId(params);
        }

        @Override
        protected void onPostExecute(String result) {
            // When e_() returns null, the answer is dropped and the menu is not rebuilt.
            if (e_() == null) {
                return;
            }
            handleResult(result);
        }

        // Reads the "default" value of the JSON answer; stays "1" if the request or parsing fails
        protected String fetchShopId(String... strings) {
            String result = "1";
            HttpURLConnection client = null;
            BufferedReader bufferedReader = null;
            try {
                URL url = new URL(strings[0]);
                client = (HttpURLConnection) url.openConnection();
                // The request carries the device's default locale, as a language tag, in
                // Accept-Language.
                client.setRequestProperty("Accept-Language", Locale.getDefault().toLanguageTag());
                InputStream in = new BufferedInputStream(client.getInputStream());
                bufferedReader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                StringBuilder total = new StringBuilder();
                String newLine;
                // Lines are joined without separators, which does no harm for JSON because line
                // breaks there are only whitespace.
                while ((newLine = bufferedReader.readLine()) != null) {
                    total.append(newLine);
                }
                JSONObject response = new JSONObject(total.toString());
                result = response.getString("default");
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (client != null) {
                    client.disconnect();
                }
            }
            return result;
        }

        /**
         * Any text that is not a whole number, such as "abc", becomes id 1, which onShopIdLoaded
         * treats as having no spare-parts link.
         */
        protected void handleResult(String result) {
            int id;
            try {
                id = Integer.parseInt(result);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                id = 1;
            }
            if (this.listener != null){
                this.listener.onShopIdLoaded(id);
            }
        }
    }
}
