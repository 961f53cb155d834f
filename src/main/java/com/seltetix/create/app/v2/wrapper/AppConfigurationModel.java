package com.seltetix.create.app.v2.wrapper;

import com.seltetix.create.app.v2.news.model.NewsModel;

import java.util.ArrayList;

/**
 * The backend's answer to the app-configuration request: which home layout the app uses, its
 * style, its home settings and its modules.
 */
public class AppConfigurationModel {

    /**
     * The int fields stay 0 and the booleans false when the answer omits them.
     */
    private int appId;
    private int layoutId;
    private String adService;
    private boolean isPrivate;
    private AppConfigModel appConfig;
    private AppHomeModel appHome;
    /**
     * Starts empty, so a parse that leaves this field unset gives an empty list, not null.
     */
    private ArrayList<AppModuleModel> modules = new ArrayList<>();
    /** The news of the news home layout; only that layout's apps have it. */
    private NewsModel news;
    /**
     * Null when the answer carries no merchant detail; read the e-mail only after checking it.
     */
    private MerchantDetail merchantDetail;

    public int getAppId() {
        return appId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public String getAdService() {
        return adService;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public AppConfigModel getAppConfig() {
        return appConfig;
    }

    public AppHomeModel getAppHome() {
        return appHome;
    }

    public ArrayList<AppModuleModel> getModules() {
        return modules;
    }

    public NewsModel getNews() {
        return news;
    }

    public MerchantDetail getMerchantDetail() {
        return merchantDetail;
    }
}
