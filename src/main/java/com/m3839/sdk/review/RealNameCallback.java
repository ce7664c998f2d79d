/*
 * Listener for the real-name dialog that keeps the ReviewManager which created it; it declares no
 * methods of its own.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.review.ui.RealNameDialog;

public class RealNameCallback implements RealNameDialog.RealNameListener {
    public final ReviewManager manager;

    public RealNameCallback(ReviewManager manager) {
        this.manager = manager;
    }

}
