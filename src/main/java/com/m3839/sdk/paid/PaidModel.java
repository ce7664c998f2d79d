/*
 * Marker interface for the paid-check model; it adds no members.
 */
package com.m3839.sdk.paid;

import com.m3839.sdk.common.interfaces.IBaseModel;

public interface PaidModel extends IBaseModel {
}
