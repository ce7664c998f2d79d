/*
 * Declares no methods, so implementing it requires nothing of a class.
 */
package com.m3839.sdk.review;

public interface ReviewCallback {
}
