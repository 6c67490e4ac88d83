package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.pelnemex.common.CommonApplication;
import com.pelnemex.common.business.api.AppConfig;

/**
 * Product names by product id. This app knows only its own product, named by its label.
 */
public class ProductNameHelper {

    public static String getProductName(String proId) {
        Context context = CommonApplication.getContext();
        // Any other id, or no context yet, falls back to the id itself; a null id gives an empty
        // string.
        if (context != null && !TextUtils.isEmpty(proId) && proId.equals(AppConfig.meta().getProId())) {
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        return proId == null ? "" : proId;
    }
}
