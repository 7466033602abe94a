package net.midanex.sdk;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "net.midanex.sdk";

    public static final boolean DEBUG = false;

    public static final String GIT_SHA = "6086f381";
    public static final String BUILD_DATE = "2024-08-14 08:57:07 UTC";
    public static final String BUILD_TYPE = "release";

    public static final int VERSION_MAJOR = 7;
    public static final int VERSION_MINOR = 4;
    public static final int VERSION_PATCH = 0;
    public static final int VERSION_BUILD = 57102;
    public static final int VERSION_MUCL = 64496776;

    public static final String VERSION_NAME = "7.4.0 Build 800057102";
    public static final int VERSION_CODE = 800057102;
}
