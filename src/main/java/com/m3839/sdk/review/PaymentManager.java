/*
 * Starts a recharge order for the logged-in user and routes failures. startPay saves the activity,
 * order id and listener in this singleton, then posts user, game, amount and order id to the
 * recharge URL. handleError either shows a closable tip dialog on the saved activity or reports
 * the code to the saved listener.
 */
package com.m3839.sdk.review;

import android.app.Activity;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.http.IHttpManager;
import com.m3839.sdk.review.bean.User;
import com.m3839.sdk.review.listener.PayListener;

import java.util.HashMap;

public class PaymentManager extends AbstractManager implements PayContract {
    public RechargePresenter presenter = new RechargePresenterImpl(this);
    public String orderId;
    public PayListener payListener;
    public TipDialog tipDialog;

    public static class Instance {
        public static final PaymentManager instance = new PaymentManager();
    }

    public void startPay(Activity activity, int money, String orderId, PayListener listener) {
        // Stored before the login check so that handleError can later use this activity, order and
        // listener; a later startPay overwrites them.
        this.activity = activity;
        this.orderId = orderId;
        payListener = listener;

        User user = LoginManager.InstanceHolder.instance.user;
        if (user == null) {
            // No request is sent without a logged-in user; the caller gets code 60001 at once.
            listener.onPayFinish(60001, "未登录", orderId);
            return;
        }
        String userId = user.getUserId();
        String token = user.getToken();

        // 通过 presenter 的 model 向充值接口提交订单
        RechargePresenterImpl rechargePresenter = (RechargePresenterImpl) presenter;
        RechargeModel model = rechargePresenter.model;
        RechargeResultListener resultListener = new RechargeResultListener(rechargePresenter);
        RechargeModelImpl rechargeModel = (RechargeModelImpl) model;
        IHttpManager httpManager = GlobalManager.getInstance().getHttpManager();
        String url = RechargeModelImpl.rechargeUrl;
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("token", token);
        params.put("gameId", CommonMananger.getInstance().getGameId());
        params.put("money", money);
        params.put("orderId", orderId);
        httpManager.requestPost(url, params, ApiHeaders.buildHeaders(),
                new RechargeRequestListener(rechargeModel, resultListener, orderId));
    }

    @Override
    public void handleError(int code, String msg) {
        // The range is inclusive. Codes 2309 to 2312, for example 2310, get a dialog and no
        // listener call, while 2313 goes to the listener.
        if (code >= 2309 && code <= 2312) {
            tipDialog = new TipDialog();
            tipDialog.setContent(msg).setConfirm("关闭")
                    .setOnConfirmClickListener(new DismissClickListener(this)).show(activity);
        } else {
            if (payListener != null) {
                payListener.onPayFinish(code, msg, orderId);
            }
        }
    }
}
