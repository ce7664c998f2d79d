/*
 * Marker interface for the paid-check presenter; it adds no members.
 */
package com.m3839.sdk.paid;

import com.m3839.sdk.common.interfaces.IBasePresenter;

public interface PaidPresenter extends IBasePresenter {
}
