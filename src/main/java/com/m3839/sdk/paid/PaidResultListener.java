/*
 * Decrypts a check response with the RSA public key and splits it on '|' into a PaidInfo, which
 * goes to the callback. Request errors are passed on unchanged as loadFailure.
 */
package com.m3839.sdk.paid;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

public class PaidResultListener extends SimpleHttpRequestListener {
    public final OnRequestListener callback;
    public PaidResultListener(PaidRepository presenter, OnRequestListener callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int taskId, String errorMsg) {
        callback.loadFailure(taskId, errorMsg);
    }

    @Override
    public void onResult(String s) throws Exception {
        // Uses the key stored by checkLicense, so that call must come before any response arrives.
        String data = EncryptHelper.rsaDecode(s, PaidConfig.publicKey);
        LogUtils.i("PaidModel","result -->"+data);

        PaidInfo info;
        // An empty decrypt result still produces a PaidInfo, with an empty user id, rather than
        // reporting a failure.
        if(TextUtils.isEmpty(data)){
            info = new PaidInfo("");
        }else {
            if (data.contains("|")) {
                String[] values = data.split("\\|");
                // With seven fields, for example "u|t|s|e|n|1|k", field 5 ("1") sets the anti
                // status and PaidInfo gets u, t, n and "k". A non-numeric field 5 makes parseInt
                // throw out of onResult.
                if (values.length >= 7) {
                    String AntiStatus = values[5];
                    CommonMananger.getInstance().setAntiStatus(Integer.parseInt(AntiStatus));
                    info = new PaidInfo(values[0], values[1], values[2], values[3], values[4],values[6]);
                    // Fields 7 and 8, when present, carry the check's result code and the game id.
                    info.code = values.length > 7 ? values[7] : null;
                    info.gameId = values.length > 8 ? values[8] : null;
                }else{
                    // Fewer than seven fields keeps only the first one, as the user id.
                    info = new PaidInfo(values[0]);
                }
            }else {
                // Text without a separator is taken whole as the user id.
                info = new PaidInfo(data);
            }
        }
        callback.loadSuccess(info);
    }
}
