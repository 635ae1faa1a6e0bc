/*
 * Holds a country's name, icon URL and local name; the two-argument constructor fills name and
 * iconUrl only, leaving LocalName null until setLocalName runs.
 */
package com.pelvebex.chat.bambu.bb_model.country;

public class BambuCountryBean {
    private String iconUrl;
    private String LocalName;
    private String name;

    public BambuCountryBean() {}

    public BambuCountryBean(String name, String iconUrl) {
        this.name = name;
        this.iconUrl = iconUrl;
    }


    public String getIconUrl() {
        return iconUrl;
    }

    public String getLocalName() {
        return LocalName;
    }

    public String getName() {
        return name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLocalName(String localName) {
        // No "this." is needed here, because the capitalized field and the lowercase parameter
        // have different names.
        LocalName = localName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
