/*
 * Binds the check screen's widgets and drives its four check rows (network, client app, login,
 * purchase) and a bottom tip line. Every row uses the same state codes: 0 pending, 1 passed, 2
 * failed, with any other value treated as 0. setItemIcon picks the matching drawable, and state 2
 * also reveals the row's action button, which the other states hide. The constructor binds and
 * then resets, so the views exist before any update runs. The activity and presenter call the
 * update methods directly through the public fields.
 */
package com.m3839.sdk.paid;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class CheckViewHolder {

    /**
     * The activity must already have its content view set to the check layout; findViewById
     * returns null for missing ids, and every widget except logoText is used without a null check.
     */
    public Activity activity;
    public TextView headerText;

    public ImageView networkItemIcon;
    public TextView networkText;
    public ImageView appItemIcon;
    public TextView appText;
    public Button downloadButton;
    public ImageView userItemIcon;
    public TextView userText;
    public Button loginButton;
    public ImageView purchaseItemIcon;
    public TextView purchaseText;
    public Button purchaseButton;
    public TextView bottomTipText;
    /**
     * Only this view is null-checked in resetStatus, so the layout may omit it.
     */
    public TextView logoText;


    public CheckViewHolder(Activity activity) {
        this.activity = activity;
        bindViews();
        resetStatus();
    }

    public final void bindViews() {
        headerText = (TextView) activity.findViewById(R.id.tv_header);
        networkItemIcon = (ImageView) activity.findViewById(R.id.iv_check_network_item);
        networkText = (TextView) activity.findViewById(R.id.tv_check_network);
        appItemIcon = (ImageView) activity.findViewById(R.id.iv_check_app_item);
        appText = (TextView) activity.findViewById(R.id.tv_check_app);
        downloadButton = (Button) activity.findViewById(R.id.btn_check_download);
        userItemIcon = (ImageView) activity.findViewById(R.id.iv_check_user_item);
        userText = (TextView) activity.findViewById(R.id.tv_check_user);
        loginButton = (Button) activity.findViewById(R.id.btn_check_login);
        purchaseItemIcon = (ImageView) activity.findViewById(R.id.iv_check_purchase_item);
        purchaseText = (TextView) activity.findViewById(R.id.tv_check_purchase);
        purchaseButton = (Button) activity.findViewById(R.id.btn_check_purchase);
        bottomTipText = (TextView) activity.findViewById(R.id.tv_check_bottom_tip);
        logoText = (TextView) activity.findViewById(R.id.tv_logo);
    }

    /**
     * 设置状态<br/>
     */
    public final void resetStatus() {
        headerText.setText("\u6b63\u5728\u4e3a\u4f60\u8fdb\u884c\u5b89\u5168\u68c0\u6d4b");
        downloadButton.setText("\u524d\u5f80\u4e0b\u8f7d");
        loginButton.setText("\u524d\u5f80\u767b\u5f55");
        purchaseButton.setText("\u524d\u5f80\u8d2d\u4e70");

        updateNetworkState(0);
        updateAppState(0);
        updateLoginState(0);
        updatePurchaseState(0);

        if (logoText != null) {
            logoText.setText("\u6211\u4eec\u6e38\u620f\u7231\u597d\u8005\u81ea\u5df1\u7684APP");
        }
    }

    /**
     * Clears the tip first, so only state 2 leaves a tip shown; states 0 and default share the
     * same question text.
     */
    public void updateNetworkState(int state) {
        setItemIcon(networkItemIcon, state);
        updateBottomTip("");
        switch (state) {
            case 1:
                networkText.setText("\u7f51\u7edc\u8fde\u63a5\u6b63\u5e38");
                break;
            case 2:
                networkText.setText("\u662f\u5426\u5df2\u8fde\u63a5\u7f51\u7edc");
                updateBottomTip("\u8bf7\u68c0\u6d4b\u7f51\u7edc");
                break;
            case 0:
            default:
                networkText.setText("\u662f\u5426\u5df2\u8fde\u63a5\u7f51\u7edc");
                break;
        }
    }

    /**
     * The download button is hidden before the switch and shown only for state 2. This method
     * never touches the tip, so runCheck can set its version tip right after updateAppState(2).
     */
    public void updateAppState(int state) {
        setItemIcon(appItemIcon, state);
        downloadButton.setVisibility(View.GONE);
        switch (state) {
            case 1:
                appText.setText("\u5df2\u5b89\u88c5\u597d\u6e38\u5feb\u7206");
                break;
            case 2:
                appText.setText("\u672a\u68c0\u6d4b\u5230\u597d\u6e38\u5feb\u7206");
                downloadButton.setVisibility(View.VISIBLE);
                break;
            case 0:
            default:
                appText.setText("\u662f\u5426\u5b89\u88c5\u597d\u6e38\u5feb\u7206");
                break;
        }
    }

    /**
     * Clears the tip like the network row, so a caller that wants to show a login error must set
     * the tip after this call, as onActivityResult does.
     */
    public void updateLoginState(int state) {
        setItemIcon(userItemIcon, state);
        loginButton.setVisibility(View.GONE);
        updateBottomTip("");
        switch (state) {
            case 1:
                userText.setText("\u5df2\u767b\u5f55\u5feb\u7206\u8d26\u53f7");
                break;
            case 2:
                userText.setText("\u672a\u767b\u5f55\u5feb\u7206\u8d26\u53f7");
                loginButton.setVisibility(View.VISIBLE);
                break;
            case 0:
            default:
                userText.setText("\u662f\u5426\u5df2\u767b\u5f55\u5feb\u7206\u8d26\u53f7");
                break;
        }
    }

    /**
     * Leaves the tip alone, which lets the presenter's 5001 case set a tip right after resetting
     * this row to 0.
     */
    public void updatePurchaseState(int state) {
        setItemIcon(purchaseItemIcon, state);
        purchaseButton.setVisibility(View.GONE);
        switch (state) {
            case 1:
                purchaseText.setText("\u5feb\u7206\u8d26\u53f7\u5df2\u8d2d\u4e70\u8fc7\u8be5\u6e38\u620f");
                break;
            case 2:
                purchaseText.setText("\u5feb\u7206\u8d26\u53f7\u672a\u8d2d\u4e70\u8fc7\u8be5\u6e38\u620f");
                purchaseButton.setVisibility(View.VISIBLE);
                break;
            case 0:
            default:
                purchaseText.setText("\u5feb\u7206\u8d26\u53f7\u662f\u5426\u5df2\u8d2d\u4e70\u8fc7\u8be5\u6e38\u620f");
                break;
        }
    }

    /**
     * A null or empty message only clears the selected state; the previous text stays on the view.
     */
    public void updateBottomTip(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            bottomTipText.setSelected(true);
            bottomTipText.setText(msg);
            return;
        }
        bottomTipText.setSelected(false);
    }

    /**
     * A null view is ignored, and any state other than 1 or 2 gets the default icon.
     */
    public final void setItemIcon(ImageView imageView, int state) {
        if (imageView == null) {
            return;
        }
        switch (state) {
            case 1:
                imageView.setImageResource(R.drawable.hykb_icon_check_item_pass);
                break;
            case 2:
                imageView.setImageResource(R.drawable.hykb_icon_check_item_reject);
                break;
            case 0:
            default:
                imageView.setImageResource(R.drawable.hykb_icon_check_item_default);
                break;
        }
    }
}
