package ch.zenrizo.joe;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "ch.zenrizo.joe";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normal";
  public static final int VERSION_CODE = 1427484277;
  public static final String VERSION_NAME = "4.3.1";
  public static final String EXTERNAL_FILES_VERSION = "";
  public static final String CONTACT_FORM_URL = "";
  public static final String SENTRY_DSN = "https://SENTRY_PUBLIC_KEY@o0000000.ingest.sentry.io/0000000";
  public static final String FILE_TO_MACHINE_URL = "https://assets.vendor.example/mobileapp/JOE/JOE_MACHINES.TXT";
  public static final String HYPERLINK_CHINA = "";
  public static final String FROG_UPDATE_BASE_URL = "https://assets.vendor.example/mobileapp/JOE";
  public static final String FROG_UPDATE_VERSION_FILE_NAME = "BFR_all.xml";
  public static final String FROG_UPDATE_VERSION_FILE_NAME_WIFI = "WFR_all.xml";
  public static final String JOE_API_URL = "https://joeapi.vendor.example/api/";
  public static final String JURA_CLOUD_URL = "https://rd-joe.vendor-cloud.example/";
  public static final String JOE_STORAGE_URL = "https://storage.vendor.example";
  public static final String KEY_CLOAK_URL = "https://keycloak.pocketpilot.vendor.example/realms/Vendor/";
  public static final Boolean IS_BAREBONE = false;
  public static final Boolean IS_POS = BuildConfig.IS_BAREBONE;
  public static final Boolean LOGGING_ENABLED = BuildConfig.IS_POS;
}
