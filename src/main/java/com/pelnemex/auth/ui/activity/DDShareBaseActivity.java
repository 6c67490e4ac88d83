/*
 * Receives DingTalk share SDK callbacks in an activity and turns an authorization response into a
 * result on the shared DDAuthResultDispatcher. onCreate builds the API with the configured
 * DingTalk app id and hands it the launching intent. onNewIntent does the same for intents
 * delivered to a running instance, so the SDK calls back onReq or onResp on this activity. onResp
 * does one of three things: it finishes at once, dispatches the auth outcome, or passes the
 * response to handleOtherResp. It finishes the activity in every case.
 */
package com.pelnemex.auth.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

import unnamed.AppIds;
import unnamed.DDAuthResultDispatcher;

public class DDShareBaseActivity extends Activity implements IDDAPIEventHandler {

    public IDDShareApi shareApi;
    public String logTag = "DDShareBaseActivity";

    /**
     * Results go to the process-wide dispatcher instance rather than through setResult on this
     * activity.
     */
    public DDAuthResultDispatcher resultDispatcher = DDAuthResultDispatcher.INSTANCE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            shareApi = DDShareApiFactory.createDDShareApi(DDShareBaseActivity.this, AppIds.config.dingTalkAppId, false);
            shareApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest callback delivered
        // to this already running activity.
        setIntent(intent);
        shareApi.handleIntent(intent,this);
    }

    /**
     * Incoming requests are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 默认处理授权回调
     */
    @Override
    public void onResp(BaseResp resp) {
        // response type 1 carries no result to deliver
        if(resp.getType() == 1){
            finish();
            return;
        }
        String errMsg = resp.mErrStr;
        int errCode = resp.mErrCode;
        Log.d(logTag, "DDShareBaseActivity errMsg:" + errMsg  + "errCode:" + errCode);

        // response type 100 is the authorization result
        if (resp.getType() == 100 && resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            // Error code 0 sends RESULT_OK with the code; -2 sends RESULT_CANCELED with code 1; -1
            // and any other code send RESULT_OK carrying the raw error code and
            // message.
            switch (errCode){
                case 0:
                    String code = authResp.code;
                    Intent okIntent = new Intent();
                    okIntent.putExtra("extra_code_key", code);
                    resultDispatcher.handleActivityResult(Activity.RESULT_OK, errCode, okIntent);
                    break;
                case -2:
                    Intent intent = new Intent();
                    intent.putExtra("extra_error_message_key", errMsg);
                    resultDispatcher.handleActivityResult(Activity.RESULT_CANCELED, 1, intent);
                    break;
                default:
                    Intent defaultIntent = new Intent();
                    defaultIntent.putExtra("extra_error_message_key", errMsg);
                    resultDispatcher.handleActivityResult(Activity.RESULT_OK, errCode, defaultIntent);
                    break;

            }
        } else {
            // A type-100 response that is not a SendAuth.Resp, or any type other than 1 and 100,
            // goes to this subclass hook. The base handleOtherResp does nothing, and it runs just
            // before onResp calls finish.
            handleOtherResp(resp);
        }
        // Closing here means the activity does not stay on screen after a dispatched or hooked
        // response.
        finish();
    }

    /**
     * 不是默认处理授权回调
     */
    public void handleOtherResp(BaseResp resp){

    }
}
