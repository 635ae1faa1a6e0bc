package app.util;

/**
 * The signed-in user's country and region, as the basic data gave them at login.
 */
public final class CountryAndFlagUtil {

    private static final CountryAndFlagUtil INSTANCE = new CountryAndFlagUtil();

    public static CountryAndFlagUtil getInstance() {
        return INSTANCE;
    }

    public String getRegionCode() {
        return BambuGlobalDataUtil.getInstance().getCountryInfo().getRegion();
    }
}
