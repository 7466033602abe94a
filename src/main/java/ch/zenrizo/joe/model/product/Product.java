/*
 * Mutable model of one product: display data, positions in several orderings, custom name and
 * image, readout states and a list of arguments. The copy constructor and copyValues make a
 * separate copy, duplicating each ItemArgument and AdjustableArgument. restore brings back only a
 * subset of fields and the argument values from another instance. Static factories supply a sort
 * order by idle position and matchers for adapter lists. The remaining logic decides whether the
 * bypass icon shows and whether the product is blocked for a given machine group and block list.
 */
package ch.zenrizo.joe.model.product;

import android.util.Log;

import ch.zenrizo.joe.adapters.ProductAdapterConfig;
import ch.zenrizo.joe.model.base.BaseArgument;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Product{
    private String code = "";
    private String name = "";
    private String textKey = "";
    private ProductGroup productKind;
    private String pictureIdle = "";
    private ProductGroup pieChart;
    private boolean doubleProduct;
    private boolean productSettings;
    private int posIdle;
    private int posRondel;
    private int posCSV;

    private String pictureProgress;
    private boolean customName = false;
    private boolean customImage = false;
    private String customImagePath = "";

    /**
     * Both readout states start as NOT_STARTED; restore copies only the limit-load one back.
     */
    private ReadoutState readOutStatePMode = ReadoutState.NOT_STARTED;
    private ReadoutState readOutLimitLoadState = ReadoutState.NOT_STARTED;

    /**
     * Holds the argument objects themselves; getArguments returns this list, so callers that
     * change it change the product.
     */
    private List<BaseArgument> arguments = new ArrayList<>();
    private boolean bypass = false;
    private boolean active = true;
    private boolean disabled = false;


    public Product() {
    }

    /**
     * Copies every field except disabled, which keeps its default false. Arguments are duplicated
     * only when they are ItemArgument or AdjustableArgument; other argument types are not carried
     * into the copy. Group enums and strings are shared as references.
     */
    public Product(Product product) {
        this.code = product.getCode();
        this.name = product.getName();
        this.textKey = product.getTextKey();
        this.productKind = product.getProductKind();
        this.pictureIdle = product.getPictureIdle();
        this.pieChart = product.getPieChart();
        this.doubleProduct = product.isDoubleProduct();
        this.productSettings = product.isProductSettings();
        this.posIdle = product.getPosIdle();
        this.posRondel = product.getPosRondel();
        this.posCSV = product.getPosCSV();
        this.customName = product.isCustomName();
        this.customImage = product.isCustomImage();
        this.customImagePath = product.getCustomImagePath();
        this.pictureProgress = product.getPictureProgress();
        this.readOutStatePMode = product.getReadOutStatePMode();
        this.readOutLimitLoadState = product.getReadOutLimitLoadState();
        this.bypass = product.isBypass();
        this.active = product.active;

        for (BaseArgument argument : product.getArguments()) {
            if (argument instanceof ItemArgument) {
                arguments.add(new ItemArgument((ItemArgument) argument));
            }else if (argument instanceof  AdjustableArgument){
                arguments.add(new AdjustableArgument((AdjustableArgument) argument));
            }
        }
    }

    /**
     * Overwrites this product in place with the same fields as the copy constructor, leaving
     * disabled unchanged. The existing argument list object is cleared and refilled rather than
     * replaced, so references obtained earlier from getArguments see the new contents.
     */
    public void copyValues(Product product){
        this.code = product.getCode();
        this.name = product.getName();
        this.textKey = product.getTextKey();
        this.productKind = product.getProductKind();
        this.pictureIdle = product.getPictureIdle();
        this.pieChart = product.getPieChart();
        this.doubleProduct = product.isDoubleProduct();
        this.productSettings = product.isProductSettings();
        this.posIdle = product.getPosIdle();
        this.posRondel = product.getPosRondel();
        this.posCSV = product.getPosCSV();
        this.customName = product.isCustomName();
        this.customImage = product.isCustomImage();
        this.customImagePath = product.getCustomImagePath();
        this.pictureProgress = product.getPictureProgress();
        this.readOutStatePMode = product.getReadOutStatePMode();
        this.readOutLimitLoadState = product.getReadOutLimitLoadState();
        this.bypass = product.isBypass();
        this.active = product.isActive();

        arguments.clear();
        for (BaseArgument argument : product.getArguments()) {
            if (argument instanceof ItemArgument) {
                arguments.add(new ItemArgument((ItemArgument) argument));
            }else if (argument instanceof  AdjustableArgument){
                arguments.add(new AdjustableArgument((AdjustableArgument) argument));
            }
        }
    }


    /**
     * Brings back only the custom name and image flags, the image path, the name, the idle
     * position and the limit-load readout state; all other fields keep their current values.
     */
    public void restore(Product product){
        this.customImage = product.customImage;
        this.customImagePath = product.customImagePath;
        this.customName = product.customName;

        this.name = product.name;
        this.posIdle = product.posIdle;
        this.readOutLimitLoadState = product.readOutLimitLoadState;

        // For each own argument, takes the value of the first argument in product with an equal
        // key. Example: own keys F1, F2 and saved keys F2=05, F3=07 give F2 the value 05, F1 keeps
        // its value, and F3 is not added. Key matching is case-sensitive.
        for (BaseArgument argument : arguments){
            for (BaseArgument argumentFound : product.arguments){
               if (argumentFound.getArgument().equals(argument.getArgument())){
                  argument.setValue(argumentFound.getValue());
                   break;
               }
            }
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTextKey() {
        return textKey;
    }

    public void setTextKey(String textKey) {
        this.textKey = textKey;
    }

    public ProductGroup getProductKind() {
        return productKind;
    }

    public void setProductKind(ProductGroup productKind) {
        this.productKind = productKind;
    }

    public ProductGroup getPieChart() {
        return pieChart;
    }

    public void setPieChart(ProductGroup pieChart) {
        this.pieChart = pieChart;
    }

    public boolean isDoubleProduct() {
        return doubleProduct;
    }

    public void setDoubleProduct(boolean doubleProduct) {
        this.doubleProduct = doubleProduct;
    }

    public boolean isProductSettings() {
        return productSettings;
    }

    public void setProductSettings(boolean productSettings) {
        this.productSettings = productSettings;
    }

    public int getPosIdle() {
        return posIdle;
    }

    public void setPosIdle(int posIdle) {
        this.posIdle = posIdle;
    }

    public int getPosRondel() {
        return posRondel;
    }

    public void setPosRondel(int posRondel) {
        this.posRondel = posRondel;
    }

    public int getPosCSV() {
        return posCSV;
    }

    public void setPosCSV(int posCSV) {
        this.posCSV = posCSV;
    }

    public List<BaseArgument> getArguments() {
        return arguments;
    }

    public void addArgument(BaseArgument argument) {
        this.arguments.add(argument);
    }

    public void setArguments(List<BaseArgument> arguments) {
        this.arguments = arguments;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureIdle() {
        return pictureIdle;
    }

    public void setPictureIdle(String pictureIdle) {
        this.pictureIdle = pictureIdle;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public String getPictureProgress() {
        return pictureProgress;
    }

    public void setPictureProgress(String pictureProgress) {
        this.pictureProgress = pictureProgress;
    }

    public boolean isCustomName() {
        return customName;
    }

    public void setCustomName(boolean customName) {
        this.customName = customName;
    }

    public boolean isCustomImage() {
        return customImage;
    }

    public void setCustomImage(boolean customImage) {
        this.customImage = customImage;
    }

    public String getCustomImagePath() {
        return customImagePath;
    }

    public void setCustomImagePath(String customImagePath) {
        this.customImagePath = customImagePath;
    }

    public ReadoutState getReadOutStatePMode() {
        return readOutStatePMode;
    }

    public void setReadOutStatePMode(ReadoutState readOutStatePMode) {
        this.readOutStatePMode = readOutStatePMode;
    }


    public ReadoutState getReadOutLimitLoadState() {
        return readOutLimitLoadState;
    }

    public void setReadOutLimitLoadState(ReadoutState readOutLimitLoadState) {
        this.readOutLimitLoadState = readOutLimitLoadState;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Parses a textual flag: null or empty means active, any casing of "false" means inactive, and
     * any other text leaves the current value unchanged. Example: "FALSE" sets false, "" sets
     * true, "no" keeps whatever was set before.
     */
    public void setActive(String activeString) {
        String activeValue = Boolean.toString(false);

        if (activeString == null || activeString.isEmpty()) {
            this.active = true;
        } else if (activeString.equalsIgnoreCase(activeValue)) {
            this.active = false;
        }
    }

    public boolean isBypass() {
        return bypass;
    }


    /**
     * Orders products by ascending idle position. Equal positions compare as equal, so a stable
     * sort keeps their input order.
     */
    public static Comparator<Product> provideIdlePosComperator(){
        return new Comparator<Product>() {
            @Override
            public int compare(Product o1, Product o2) {
                return Integer.compare(o1.getPosIdle(), o2.getPosIdle());
            }
        };
    }

    /**
     * Matcher that keeps products whose active flag is set.
     */
    public static ProductAdapterConfig.Matcher<Product> provideActiveFilter(){
        return new ProductAdapterConfig.Matcher<Product>() {
            @Override
            public boolean check(Product product) {
                return product.isActive();
            }
        };
    }

    /**
     * Matcher that keeps products with the product-settings flag set.
     */
    public static ProductAdapterConfig.Matcher<Product> filterPModeSettings(){
        return new ProductAdapterConfig.Matcher<Product>() {
            @Override
            public boolean check(Product product) {
                return product.isProductSettings();
            }
        };

    }


    /**
     * Shows the icon only when bypass is set and an AdjustableArgument with key F10 (any case)
     * exists; the first such argument decides.
     */
    public boolean displayBypassIcon() {
        if (!bypass) {
            return false;
        } else {
            for (BaseArgument argument : arguments) {
                if (argument.getArgument().equalsIgnoreCase("F10") && argument instanceof AdjustableArgument) {
                    String parameterValueState = ((AdjustableArgument) argument).getTachoSymbolState();
                    Log.d("TAG", String.valueOf(parameterValueState));
                    // A missing or empty tacho symbol state hides the icon.
                    if (parameterValueState == null || parameterValueState.isEmpty()) {
                        return false;
                    }
                    // In dynamic state the argument value is read as hex: "0A" is 10 and shows the
                    // icon, "00" hides it, and text that is not hex is logged and hides it. Any
                    // other non-empty state shows the icon.
                    if (parameterValueState.equalsIgnoreCase("dynamic")) {
                        try {
                            return (Long.parseLong(argument.getValue(), 16) > 0l);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            return false;
                        }
                    } else {
                        return true;
                    }
                }
            }
            // No qualifying F10 argument was found.
            return false;
        }
    }

    /**
     * Returns true when the group rules below match or the code is in black_list; it neither reads
     * nor sets the disabled field. black_list and its entries must be non-null when the group
     * rules do not match.
     */
    public boolean checkIfDisabledisDisabled(Product.ProductGroup machinePG, List<String> black_list) {

        // Group rule one: the product's group equals the machine's, or the machine group is CM or
        // A, or the product is CM on an M or C machine. Example: a C product on a CM machine
        // returns true here, while a C product on an M machine does not.
        boolean samePG = (getProductKind() == machinePG) ||
                (machinePG == Product.ProductGroup.CM) ||
                machinePG == Product.ProductGroup.A ||
                ((getProductKind() == Product.ProductGroup.CM) && (machinePG == Product.ProductGroup.M)) ||
                ((getProductKind() == Product.ProductGroup.CM) && (machinePG == Product.ProductGroup.C));

        // Group rule two adds M and T products on a TM machine. A P product on a TM machine passes
        // neither rule and falls through to the block list.
        boolean disabled = ((machinePG == Product.ProductGroup.TM) && ((getProductKind() == Product.ProductGroup.M) ||
                (getProductKind() == Product.ProductGroup.T))) || samePG;

        if (disabled) return true;

        // Block-list codes match the product code ignoring case.
        for (String prodCode : black_list) {
            if (prodCode.equalsIgnoreCase(getCode())) {
                return true;
            }
        }


        return false;
    }

    public void setBypass(boolean bypass) {
        this.bypass = bypass;
    }



    /**
     * Group codes used for productKind and pieChart, and matched against a machine group by
     * identity in checkIfDisabledisDisabled.
     */
    public enum ProductGroup {
        C, M, CM, T, P, A, TM, NONE;


        private static final long serialVersionUID = 1L;
    }






}
