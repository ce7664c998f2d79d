/*
 * Sends the encrypted purchase check for the check screen and turns the server's answer into
 * screen updates and listener callbacks. requestCheck RSA-encrypts the user fields with
 * PaidConfig.publicKey and posts them to PaidRepository.checkUrl with fixed c, a and v parameters.
 * It wraps an anonymous OnRequestListener in a PaidResultListener. On success the listener reads
 * PaidInfo.code: codes other than "100" become a rejection or a purchase-row state, and "100" with
 * a matching user id lets the game start. The callbacks cast the stored view to HykbCheckActivity,
 * so the view passed in must be that activity.
 */
package com.m3839.sdk.paid;

import android.text.TextUtils;

import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.paid.ui.HykbCheckActivity;
import com.m3839.sdk.user.UserManager;

import org.json.JSONObject;

/**
 * 付费检测页的逻辑处理类<p>
 */
public class CheckPresenterImpl implements PaidPresenter {

    /**
     * The view is kept as the CheckView interface but cast to HykbCheckActivity in both callbacks,
     * to reach its viewHolder and userId.
     */
    public CheckView view;
    public PaidModel repository;

    public CheckPresenterImpl(CheckView view) {
        this.view = view;
        repository = new PaidRepository();
    }

    /**
     * Encryption or JSON failures are thrown rather than handled here; submitVerify catches them
     * and shows a bottom tip.
     */
    public void requestCheck(String appId, String userId, String userType,
                             String userToken, String appSig, String timeStamp) throws Exception{
        OnRequestListener listener = new OnRequestListener() {
            @Override
            public void loadSuccess(Object result) {
                PaidInfo paidInfo = (PaidInfo) result;
                HykbCheckActivity checkAct = (HykbCheckActivity) view;
                // 判断是否验证成功
                if (!"100".equals(paidInfo.code)) {
                    if ("103".equals(paidInfo.code)) {
                        checkAct.viewHolder.updatePurchaseState(2);
                        return;
                    }
                    if ("1001".equals(paidInfo.code)) {
                        // Parsing the literal gives the same number as the matched code, so
                        // onReject receives 1001 here and 2002 below.
                        int errorId = Integer.parseInt("1001");
                        PaidConfig.listener.onReject(errorId, "\u65f6\u95f4\u6233\u8fc7\u671f");
                        return;
                    }
                    if ("2002".equals(paidInfo.code)) {
                        int errorId = Integer.parseInt("2002");
                        PaidConfig.listener.onReject(errorId, "\u7b7e\u540d\u9519\u8bef");
                        return;
                    }
                    // Unlike 1001 and 2002, this case keeps the screen open: it resets the
                    // purchase row to state 0 and shows a tip, with no listener call.
                    if ("5001".equals(paidInfo.code)) {
                        checkAct.viewHolder.updatePurchaseState(0);
                        checkAct.viewHolder.updateBottomTip("\u767b\u5f55\u8fc7\u671f\uff0c\u8bf7\u5230\u5feb\u7206\u91cd\u65b0\u767b\u5f55");
                    }
                    return;
                }
                // 返回的用户 id 与当前登录用户一致时验证通过
                if (!TextUtils.isEmpty(checkAct.userId) && checkAct.userId.equals(paidInfo.userId)) {
                    checkAct.viewHolder.updatePurchaseState(1);
                    String id = paidInfo.gameId;
                    PaidConfig.listener.onAllowEnter();
                    checkAct.finish();
                    // The game id is stored and the anti-addiction flow is started after the
                    // activity is finished, using PaidConfig.getActivity() instead of this screen.
                    CommonMananger.getInstance().setHykbGameId(id);
                    AntiManager.getInstance().setPaidBiz();
                    AntiManager.getInstance()
                            .start(PaidConfig.getActivity(), null);
                    // Only when antiStatus is exactly "0" is UserManager started, with a listener
                    // bound to the shared PaidSingleton instance.
                    if ("0".equals(paidInfo.antiStatus)) {
                        PaidSingleton singleton = PaidSingleton.Holder.INSTANCE;
                        UserManager.getInstance().start(PaidConfig.getActivity(), new PaidUserListener(singleton));
                    }
                } else {
                    checkAct.viewHolder.updatePurchaseState(2);
                }
            }

            @Override
            public void loadFailure(int errorCode, String errorMsg) {
                HykbCheckActivity checkAct = (HykbCheckActivity) view;
                PaidConfig.listener.onReject(errorCode, errorMsg);
            }
        };
        PaidRepository paidRepository = (PaidRepository) repository;
        // 用户信息、签名与时间戳以 RSA 加密后提交
        String content = EncryptHelper.rsaEncode(userId + "|" + userType + "|" + userToken + "|" + appSig + "|" + timeStamp, PaidConfig.publicKey);
        JSONObject object = new JSONObject();
        object.put("c", "authgame");
        object.put("a", "check");
        object.put("v", "1546");
        object.put("app_id", appId);
        object.put("content", content);
        GlobalManager.getInstance().getHttpManager().requestPost(PaidRepository.checkUrl, object, new PaidResultListener(paidRepository, listener));
    }


}
