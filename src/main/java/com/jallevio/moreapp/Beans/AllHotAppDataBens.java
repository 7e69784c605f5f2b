package com.jallevio.moreapp.Beans;

/**
 * One of the maker's apps as the server lists it; image fields are file names under
 * CommonArray.ImageURl, and an empty primary logo means the plain logo is shown.
 */
public class AllHotAppDataBens {
    private final String aId;
    private final String appName;
    private final String packageName;
    private final String shortDiscription;
    private final String logo;
    private final String primaryLogos;
    private final String promoBanner;

    public AllHotAppDataBens(String aId, String appName, String packageName, String shortDiscription,
                             String logo, String primaryLogos, String promoBanner) {
        this.aId = aId;
        this.appName = appName;
        this.packageName = packageName;
        this.shortDiscription = shortDiscription;
        this.logo = logo;
        this.primaryLogos = primaryLogos;
        this.promoBanner = promoBanner;
    }

    public String getAId() {
        return aId;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getShortDiscription() {
        return shortDiscription;
    }

    public String getLogo() {
        return logo;
    }

    public String getPrimaryLogos() {
        return primaryLogos;
    }

    public String getPromoBanner() {
        return promoBanner;
    }
}
