/*
 * Carries one configuration as private string fields, and each getter returns its field unchanged.
 * The class has no constructor, setters or other code that assigns a field, so a field reads as
 * null until something assigns it. Callers must allow for null before parsing colours or numbers
 * from it.
 */
package com.seltetix.create.app.v2.wrapper;

/**
 * The app-wide style and settings that the backend configures: colours (as "#rrggbb" or "#rgb"),
 * opacities (as "0".."1"), image URLs and flags. Every value is a string, as the screens parse it.
 */
public class AppConfigModel {

    private String applicationId;
    private String approvalRequired;
    private String buttonTextColor;
    private String contactNumberOptional;
    private String currency;
    private String emailVerification;
    /**
     * Image fields such as this one hold a URL as text. Nothing here loads or checks it, so an
     * empty or broken URL reaches the screen as it is.
     */
    private String globalBackgroundAndroidImage;
    private String globalEvenRowBarColor;
    private String globalEvenRowTextColor;
    private String globalHeaderBackgroundColor;
    private String globalHeaderBackgroundImage;
    /**
     * Opacities are text. Read with Utility.parseDecimal, "0.5" gives 0.5, while null throws
     * ParseException, so the caller has to choose the fallback.
     */
    private String globalHeaderColorOpacity;
    private String globalHeaderTextColor;
    private String globalOddRowBarColor;
    private String globalOddRowTextColor;
    private String globalSectionBarBackgroundColor;
    private String globalSectionBarTextColor;
    private String globalTextColor;
    private String headerIconColor;
    private String homeHeaderBackgroundColor;
    private String homeHeaderBackgroundImage;
    private String homeHeaderColorOpacity;
    /**
     * Colour text passed to the helpers of this package goes through Color.parseColor, and they
     * catch a malformed value: an empty-text view turns black and an arrow keeps its drawn colour.
     */
    private String lineColor;
    /**
     * Thickness is text too. ViewUtility.setListSeparatorColorAndWidth trims it and reads it with
     * Integer.parseInt, so " 2" gives 2 px. "1.5" throws after the divider colour is already set,
     * which leaves the old height.
     */
    private String lineThickness;
    private String logo;
    private String navigationBarColor;
    private String navigationIconColor;
    private String promotionBackgroundOpacity;
    private String settingIcon;
    private String tabBackgroundImage;
    private String tabColorCode;
    private String tabColorOpacity;
    private String tabTextColorCode;

    public String getApplicationId() {
        return applicationId;
    }

    public String getApprovalRequired() {
        return approvalRequired;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public String getContactNumberOptional() {
        return contactNumberOptional;
    }

    /**
     * Returned as stored. Nothing here joins it to amounts: Utility.round gives "4.50" with no
     * symbol.
     */
    public String getCurrency() {
        return currency;
    }

    public String getEmailVerification() {
        return emailVerification;
    }

    public String getGlobalBackgroundAndroidImage() {
        return globalBackgroundAndroidImage;
    }

    public String getGlobalEvenRowBarColor() {
        return globalEvenRowBarColor;
    }

    public String getGlobalEvenRowTextColor() {
        return globalEvenRowTextColor;
    }

    public String getGlobalHeaderBackgroundColor() {
        return globalHeaderBackgroundColor;
    }

    public String getGlobalHeaderBackgroundImage() {
        return globalHeaderBackgroundImage;
    }

    public String getGlobalHeaderColorOpacity() {
        return globalHeaderColorOpacity;
    }

    public String getGlobalHeaderTextColor() {
        return globalHeaderTextColor;
    }

    public String getGlobalOddRowBarColor() {
        return globalOddRowBarColor;
    }

    public String getGlobalOddRowTextColor() {
        return globalOddRowTextColor;
    }

    public String getGlobalSectionBarBackgroundColor() {
        return globalSectionBarBackgroundColor;
    }

    public String getGlobalSectionBarTextColor() {
        return globalSectionBarTextColor;
    }

    public String getGlobalTextColor() {
        return globalTextColor;
    }

    public String getHeaderIconColor() {
        return headerIconColor;
    }

    public String getHomeHeaderBackgroundColor() {
        return homeHeaderBackgroundColor;
    }

    public String getHomeHeaderBackgroundImage() {
        return homeHeaderBackgroundImage;
    }

    public String getHomeHeaderColorOpacity() {
        return homeHeaderColorOpacity;
    }

    public String getLineColor() {
        return lineColor;
    }

    public String getLineThickness() {
        return lineThickness;
    }

    public String getLogo() {
        return logo;
    }

    public String getNavigationBarColor() {
        return navigationBarColor;
    }

    public String getNavigationIconColor() {
        return navigationIconColor;
    }

    public String getPromotionBackgroundOpacity() {
        return promotionBackgroundOpacity;
    }

    public String getSettingIcon() {
        return settingIcon;
    }

    public String getTabBackgroundImage() {
        return tabBackgroundImage;
    }

    public String getTabColorCode() {
        return tabColorCode;
    }

    public String getTabColorOpacity() {
        return tabColorOpacity;
    }

    public String getTabTextColorCode() {
        return tabTextColorCode;
    }
}
