/*
 * Shows a pie chart and four percentage labels that split statistic values into four groups, along
 * with a translated title and a last-update date. The title key and two extra settings arrive
 * through createArguments. a(...) reads them back from the saved state or from d_(), and e(...)
 * writes them again under the same three keys. Statistics reach showStatistics either directly or
 * through showMachineStatistics, which supplies the date kept in AppState. The three buttons only
 * forward to abstract methods, so subclasses decide what opening the diagram, going back and
 * sending do.
 */
package ch.zenrizo.joe.fragments.base;

import android.os.Bundle;
import android.support.v4.content.a_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.managers.AppState;
import ch.zenrizo.joe.managers.Translator;
import ch.zenrizo.joe.presenter.statistics.StatisticsPresenter2;
import ch.zenrizo.joe.bluetooth.model.StatisticValue;
import ch.zenrizo.joe.model.json.StatisticMachineSave;
import ch.zenrizo.joe.views.CustomTextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.view.PieChartView;

public abstract class BasicStatisticsProductDiagramCounterFragment extends BaseFragment implements StatisticsPresenter2.StatisticsView {

    public static final String TAG = BasicStatisticsProductDiagramCounterFragment.class.getName();

    @BindView(R.id.bs_pc)
    PieChartView bs_pc;
    @BindView(R.id.bs_txt_pie_val_0)
    CustomTextView bs_txt_pie_val_0;
    @BindView(R.id.bs_txt_pie_val_1)
    CustomTextView bs_txt_pie_val_1;
    @BindView(R.id.bs_txt_pie_val_2)
    CustomTextView bs_txt_pie_val_2;
    @BindView(R.id.bs_txt_pie_val_3)
    CustomTextView bs_txt_pie_val_3;
    @BindView(R.id.bs_txt_title)
    CustomTextView bs_txt_title;
    @BindView(R.id.bs_txt_date)
    CustomTextView bs_txt_date;

    private Translator translator = Translator.getInstance();

    /**
     * Day-first pattern with Locale.ROOT, so the date label does not follow the device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT);

    /**
     * key to fetch the data with
     */
    private String data = "";

    /**
     * These stay false and -1 until a(...) reads a bundle. If a bundle is read but lacks a key,
     * they get that bundle's default instead.
     */
    private boolean tertiaryData = false;
    private int secondaryData = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_diagram_statistics;
    }

    /**
     * Builds the bundle that a(...) reads. These keys must stay identical to those used in a(...)
     * and e(...), or a recreated fragment loses its title key and flags.
     */
    public static Bundle createArguments(String data, int secondaryData, boolean tertiaryData) {
        Bundle args = new Bundle();
        args.putString("DATA", data);
        args.putInt("SECONDARY_DATA", secondaryData);
        args.putBoolean("TERTIARY_DATA", tertiaryData);
        return args;
    }

    /**
     * Subclass hooks invoked by the click handlers below; this class gives them no behavior.
     */
    public abstract void openDiagram();

    public abstract void onBackRequested();

    public abstract void onSendRequested();

    @Override
    public String getVersion() {
        return "1.1.0";
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.a(inflater, container, savedInstanceState);

        // Saved state wins over d_(), so after recreation the values come from what e(...) wrote
        // rather than from the initial arguments.
        if (savedInstanceState != null) {
            data = savedInstanceState.getString("DATA");
            secondaryData = savedInstanceState.getInt("SECONDARY_DATA");
            tertiaryData = savedInstanceState.getBoolean("TERTIARY_DATA");
        } else if (d_() != null) {
            data = d_().getString("DATA");
            secondaryData = d_().getInt("SECONDARY_DATA");
            tertiaryData = d_().getBoolean("TERTIARY_DATA");
        }
        // The stored key, not a ready text, goes through the Translator, so data must hold a
        // translation key.
        bs_txt_title.setText(translator.translate(data));

        return v;
    }

    @Override
    public void e(Bundle outState) {
        // Uses the same three keys as createArguments, so a(...) can read either bundle the same
        // way.
        outState.putString("DATA", data);
        outState.putInt("SECONDARY_DATA", secondaryData);
        outState.putBoolean("TERTIARY_DATA", tertiaryData);
        super.e(outState);
    }

    @OnClick
    public void onDiagramClicked(View v) {
        openDiagram();
    }

    @OnClick
    public void onBackClicked(View v) {
        onBackRequested();
    }

    @OnClick
    public void onSendClicked(View v) {
        onSendRequested();
    }


    @Override
    public void showMachineStatistics(StatisticMachineSave statistics) {
        // The last-update time shown is the date held by AppState, not one carried with the
        // statistics.
        showStatistics(statistics, AppState.getInstance().getStatisticDate());
    }

    @Override
    public void onRefresh() {
        // r() is checked first; when it is null the refresh does nothing.
        if(r() != null) {
            r().b();
        }
    }

    @Override
    public void showStatistics(List<StatisticValue> data, Date time) {
        // Here data is the parameter list, which hides the title-key field of the same name. A
        // null list leaves the chart, labels and date unchanged.
        if(data != null) {
            String lblDate = translator.translate("statistic.label.lastUpdate") + " " + dateFormat.format(time);
            bs_txt_date.setText(lblDate);

            float valueA = 0, valueB = 0, valueC = 0, valueD = 0;

            // Sums values per pie group: C and CM both feed valueA, P feeds valueB, M feeds valueC
            // and T feeds valueD. Entries with a null group or any other group are skipped. For
            // example, C=2, CM=1, P=3 and T=4 give A=3, B=3, C=0 and D=4.
            for (StatisticValue sv : data) {
                if (sv.getPieGroup() != null) {
                    switch (sv.getPieGroup()) {
                        case C:
                            valueA += sv.getValue();
                            break;
                        case CM:
                            valueA += sv.getValue();
                            break;
                        case P:
                            valueB += sv.getValue();
                            break;
                        case M:
                            valueC += sv.getValue();
                            break;
                        case T:
                            valueD += sv.getValue();
                            break;
                    }
                }
            }

            // share of each group in percent; with no values all shares stay at zero
            float total = valueA + valueB + valueC + valueD;
            // Continuing the example, a total of 10 gives a factor of 100/10 = 10, so the shares
            // become 30, 30, 0 and 40. The zero check avoids dividing by zero.
            float maxValue = total != 0 ? 100 / total : 0;
            valueA *= maxValue;
            valueB *= maxValue;
            valueC *= maxValue;
            valueD *= maxValue;

            // At most two decimals, so a share of 100/3 prints as 33.33. Separators follow the
            // default locale.
            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setMaximumFractionDigits(2);
            List<lecho.lib.hellocharts.f.g> values = new ArrayList<>();

            // Each label is always set, even to 0%, but an entry is added to values only for a
            // non-zero share. Entries are added in the fixed order A, B, C, D.
            String txt = decimalFormat.format(valueA) + "%";
            bs_txt_pie_val_0.setText(txt);
            if (valueA != 0) {

                // Entry built from the share, R.color.pie_coffee and the same text the label
                // shows; the other three groups use pie_ground, pie_milk and pie_water.
                lecho.lib.hellocharts.f.g g = new lecho.lib.hellocharts.f.g(valueA, a_2.c(e_(), R.color.pie_coffee));
                g.a(txt);
                values.add(g);
            }

            txt = decimalFormat.format(valueB) + "%";
            bs_txt_pie_val_1.setText(txt);
            if (valueB != 0) {
                lecho.lib.hellocharts.f.g g = new lecho.lib.hellocharts.f.g(valueB, a_2.c(e_(), R.color.pie_ground));
                g.a(txt);
                values.add(g);
            }

            txt = decimalFormat.format(valueC) + "%";
            bs_txt_pie_val_2.setText(txt);
            if (valueC != 0) {
                lecho.lib.hellocharts.f.g g = new lecho.lib.hellocharts.f.g(valueC, a_2.c(e_(), R.color.pie_milk));
                g.a(txt);
                values.add(g);
            }

            txt = decimalFormat.format(valueD) + "%";
            bs_txt_pie_val_3.setText(txt);
            if (valueD != 0) {
                lecho.lib.hellocharts.f.g g = new lecho.lib.hellocharts.f.g(valueD, a_2.c(e_(), R.color.pie_water));
                g.a(txt);
                values.add(g);
            }

            lecho.lib.hellocharts.f.e pieData = new lecho.lib.hellocharts.f.e();
            pieData.a(values);
            pieData.a(true);
            pieData.b(a_2.c(e_(), android.R.color.transparent));
            pieData.a(a_2.c(e_(), R.color.black));

            bs_pc.setPieChartData(pieData);
        }
    }

    /**
     * Return the values read in a(...); before it runs they are false and -1.
     */
    public boolean isTertiaryData() {
        return tertiaryData;
    }

    public int getSecondaryData() {
        return secondaryData;
    }
}
