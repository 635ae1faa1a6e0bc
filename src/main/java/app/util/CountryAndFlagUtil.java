package app.util;

import android.text.TextUtils;

import com.pelvebex.chat.bambu.bb_model.country.BambuCountryBean;

import java.util.ArrayList;
import java.util.List;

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

    public List<BambuCountryBean> getCountries() {
        List<BambuCountryBean> countries = BambuGlobalDataUtil.getInstance().getCountryInfo().getCountries();
        return countries == null ? new ArrayList<>() : countries;
    }

    /** The country of that name in the basic data's list; a bare bean of that name when absent. */
    public BambuCountryBean getCountryByName(String name) {
        for (BambuCountryBean country : getCountries()) {
            if (TextUtils.equals(country.getName(), name)) {
                return country;
            }
        }
        BambuCountryBean country = new BambuCountryBean(name, null);
        country.setLocalName(name);
        return country;
    }

    /** The signed-in user's country. */
    public BambuCountryBean getCurrentCountry() {
        return getCountryByName(BambuGlobalDataUtil.getInstance().getCountry());
    }
}
