package com.seltetix.create.app.v2.utility;

import com.seltetix.create.app.v2.news.model.NewsModel;
import com.seltetix.create.app.v2.restaurant.model.EstoreAutoFillAddModel;
import com.seltetix.create.app.v2.wrapper.AppConfigModel;
import com.seltetix.create.app.v2.wrapper.AppConfigurationModel;
import com.seltetix.create.app.v2.wrapper.AppHomeModel;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.seltetix.create.app.v2.wrapper.MerchantDetail;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app configuration loaded from the backend at start, shared by every screen.
 */
public class GlobalSingleton {

    /**
     * Created lazily by getInstance; init replaces it and drops everything loaded.
     */
    private static GlobalSingleton instance;

    /** The relation id of the module open now: the key into {@link #getAppModuleConfigList()}. */
    public static String currentlyRelationId = "";
    /** The id of the item last opened in a module (a product, a link). */
    public static String currentlyClicked = "";

    private AppConfigModel appConfigModel;
    private AppHomeModel appHomeModel;
    private ArrayList<AppModuleModel> appModuleList = new ArrayList<>();
    private final HashMap<String, AppModuleModel> appModuleConfigList = new HashMap<>();
    private String adService = "";
    private boolean isPrivate;
    private String currency = "";
    private NewsModel newsModel = new NewsModel();
    private final ArrayList<ZoomImageModel> galleryList = new ArrayList<>();
    private MerchantDetail merchantDetail;
    private EstoreAutoFillAddModel estoreAutoFillAddModel;
    private int country = -1;
    private String countryCode = "";

    public static void init() {
        instance = new GlobalSingleton();
    }

    public static GlobalSingleton getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    /** Takes over the configuration that the backend answered. */
    public void setAppConfiguration(AppConfigurationModel configuration) {
        appConfigModel = configuration.getAppConfig();
        appHomeModel = configuration.getAppHome();
        // Absent values become "", so getAdService and getCurrency never return null.
        adService = configuration.getAdService() != null ? configuration.getAdService() : "";
        isPrivate = configuration.isPrivate();
        currency = appConfigModel.getCurrency() != null ? appConfigModel.getCurrency() : "";
        newsModel = configuration.getNews() != null ? configuration.getNews() : new NewsModel();
        // A copy: later changes to the configuration's list do not reach appModuleList.
        appModuleList = new ArrayList<>(configuration.getModules());
        merchantDetail = configuration.getMerchantDetail();
        // Rebuilt from scratch, so modules missing from a new configuration drop out; a repeated
        // relation id keeps the last module.
        appModuleConfigList.clear();
        for (AppModuleModel module : appModuleList) {
            appModuleConfigList.put(module.getRelationId(), module);
        }
    }

    public AppConfigModel getAppConfigModel() {
        return appConfigModel;
    }

    public AppHomeModel getAppHomeModel() {
        return appHomeModel;
    }

    /** The modules by relation id. */
    public HashMap<String, AppModuleModel> getAppModuleConfigList() {
        // The live map, not a copy; setAppModuleList does not update it.
        return appModuleConfigList;
    }

    public ArrayList<AppModuleModel> getAppModuleList() {
        return appModuleList;
    }

    /**
     * Replaces only the list; the relation-id map keeps the modules of the last configuration.
     */
    public void setAppModuleList(ArrayList<AppModuleModel> appModuleList) {
        this.appModuleList = appModuleList;
    }

    /** "1" = AdMob, "3" = InMobi; never null. */
    public String getAdService() {
        return adService;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    /** The app shows its content only to signed-in users. */
    public boolean isHomePrivate() {
        return isPrivate;
    }

    /** The currency code prices are shown in ("IDR" shows whole numbers); never null. */
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /** The news of the news home layout (empty for the other layouts). */
    public NewsModel getNewsModel() {
        return newsModel;
    }

    /** The gallery images shown last. */
    public ArrayList<ZoomImageModel> getGalleryList() {
        // The live list, returned for callers to fill and clear.
        return galleryList;
    }

    /** The merchant the app belongs to (its e-mail address). */
    public MerchantDetail getMerchantDetail() {
        return merchantDetail;
    }

    /** The e-store addresses of this session's last checkout; an empty model before the first. */
    public EstoreAutoFillAddModel getEstoreAutoFillAddModel() {
        // Never null: a null stored through the setter is replaced by an empty model on the next
        // read.
        if (estoreAutoFillAddModel == null) {
            estoreAutoFillAddModel = new EstoreAutoFillAddModel();
        }
        return estoreAutoFillAddModel;
    }

    public void setEstoreAutoFillAddModel(EstoreAutoFillAddModel estoreAutoFillAddModel) {
        this.estoreAutoFillAddModel = estoreAutoFillAddModel;
    }

    /** Stores the index of the checkout's chosen country, which getCountry returns. */
    public void setCountryList(int index) {
        this.country = index;
    }

    /** The index of the checkout's chosen country in the store's list; -1 before a choice. */
    public int getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
