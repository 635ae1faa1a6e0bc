/*
 * Pairs a list of BambuCountryBean entries with a separate country, icon URL and region, all null
 * until set. The getters and setters store and return references as given.
 */
package com.pelvebex.chat.bambu.bb_model.country;

import java.util.List;

public class BambuCountryInfoVo {
    /**
     * Nothing ties this list to the country field, so either may be set without the other.
     */
    private List<BambuCountryBean> countries;
    private String country;
    private String iconUrl;
    private String region;

    public List<BambuCountryBean> getCountries() {
        return countries;
    }

    public String getCountry() {
        return country;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRegion() {
        return region;
    }

    public void setCountries(List<BambuCountryBean> countries) {
        this.countries = countries;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
