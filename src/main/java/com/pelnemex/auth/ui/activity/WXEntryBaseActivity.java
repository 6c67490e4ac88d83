/*
 * Receives WeChat OpenSDK callbacks and forwards authorization outcomes to the shared
 * WXAuthResultDispatcher. onCreate creates the API with the configured WeChat app id and passes
 * the launch intent to handleIntent. onNewIntent repeats this for later intents, so the SDK calls
 * onReq or onResp here. onResp first offers the response to interceptResp. Unless that returns
 * true, handleResp maps the error code to a result code and intent extras, dispatches it and
 * finishes the activity.
 */
package com.pelnemex.auth.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.AppIds;
import unnamed.WXAuthResultDispatcher;

public class WXEntryBaseActivity extends Activity implements IWXAPIEventHandler {

    public String logTag = "WXEntryBaseActivity";

    public WXAuthResultDispatcher resultDispatcher = WXAuthResultDispatcher.INSTANCE;

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(WXEntryBaseActivity.this, AppIds.config.weChatAppId, false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are only logged.
        Log.i(logTag, baseReq.toString());
    }

    /**
     * 增加授权回调data添加自定义处理
     */
    public boolean interceptResp(BaseResp resp) {
        // Returning true from an override consumes the response, so handleResp does not run and
        // this class does not finish the activity.
        return false;
    }

    @Override
    public void onResp(BaseResp resp) {
        if (interceptResp(resp)){
            return;
        }
        handleResp(resp);
    }

    public void handleResp(BaseResp resp) {
        // Non-auth responses keep this empty message, so their error intents carry "" rather than
        // errStr.
        String result = "";

        if (resp instanceof SendAuth.Resp) {
            result = resp.errStr;
        }
        // Example: ERR_USER_CANCEL sends RESULT_CANCELED with 1 and the message. ERR_OK (0) sends
        // RESULT_OK with 0 and the code. Any other value, an auth denial included, reaches the
        // default branch and sends RESULT_OK with that raw code.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK: {
                // Only an auth response carries a code; a share's answer reports none.
                String code = resp instanceof SendAuth.Resp ? ((SendAuth.Resp) resp).code : null;
                Log.d(logTag, "ERR_OK code:" + code);

                Intent intent = new Intent();
                intent.putExtra("extra_code_key", code);
                resultDispatcher.onActivityResult(Activity.RESULT_OK, resp.errCode, intent);
                break;
            }
            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                Log.d(logTag, "ERR_USER_CANCEL");

                Intent intent = new Intent();
                intent.putExtra("extra_error_message_key", result);
                resultDispatcher.onActivityResult(Activity.RESULT_CANCELED, 1, intent);
                finish();
                break;
            }
            default: {
                Log.d(logTag, "ERR_AUTH_DENIED");

                Intent intent = new Intent();
                intent.putExtra("extra_error_message_key", result);
                resultDispatcher.onActivityResult(Activity.RESULT_OK, resp.errCode, intent);
                finish();
                break;
            }
        }
        // Reached after every branch; for ERR_OK this is the only finish call.
        finish();
    }

}
