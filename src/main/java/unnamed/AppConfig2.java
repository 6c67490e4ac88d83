package unnamed;

import com.pelnemex.common.business.api.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The app settings that payment requests carry: app type, product line id, test flag,
 * attribution id and the app's custom fields (none are set in this app).
 */
public class AppConfig2 {
    /**
     * Eager singleton; the getters read AppConfig.meta() on each call and cache nothing.
     */
    private static final AppConfig2 INSTANCE = new AppConfig2();

    private final Map<String, String> customInfo = new HashMap<>();

    public static AppConfig2 getInstance() {
        return INSTANCE;
    }

    public String getAppType() {
        return AppConfig.meta().getAppType();
    }

    public String getProId() {
        return AppConfig.meta().getProId();
    }

    public boolean isTest() {
        return AppConfig.meta().isDebug();
    }

    public String getAttributionId() {
        return AppConfig.meta().getSelfAttributionId();
    }

    /**
     * Returns the live map itself, which starts empty; changes made by a caller are kept.
     */
    public Map<String, String> getCustomInfo() {
        return customInfo;
    }
}
