package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.pelnemex.common.DeviceUtil;
import com.pelnemex.common.business.api.AppConfig;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks which payment channels the device offers, and the app fields sent with a Google Play
 * purchase.
 */
public class CustomParamsUtil {

    /**
     * Google Play payment belongs to the overseas distribution.
     */
    public static boolean isGooglePayEnabled(Context context) {
        return AppConfig.distribution().isOverseas();
    }

    public static boolean isGoogleServiceAvailable(Context context) {
        // Any result other than SUCCESS, including an update being required, counts as
        // unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean isWxInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
    }

    /**
     * A purchase is uploaded only for a signed-in user and a built payment JSON.
     */
    public static boolean needUpload(String userId, String paymentJson) {
        // TextUtils.isEmpty treats null and "" alike, so either one blocks the upload.
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(paymentJson);
    }

    /**
     * The "custom" object of a Google Play purchase upload.
     */
    public static JSONObject getCustomParams(Context context, String userId) {
        JSONObject custom = new JSONObject();
        try {
            // With a null userId, put removes the key instead of storing a null.
            custom.put("user_id", userId);
            custom.put("pro_id", AppConfig2.getInstance().getProId());
            custom.put("apptype", AppConfig2.getInstance().getAppType());
            custom.put("device_hash", DeviceUtil.getNewDeviceId(context));
            custom.put("version", DeviceUtil.getVersionName(context));
        } catch (JSONException ignored) {
        }
        return custom;
    }

    /**
     * The obfuscated profile id of a Google Play purchase: the product line id.
     */
    public static String getProfileId() {
        // The same value as pro_id in getCustomParams.
        return AppConfig2.getInstance().getProId();
    }
}
