/*
 * Stand-in for the mRPC client interface of a payment provider's remote reporting service, which
 * can't be had here: hands out a service for the given call settings.
 */
package com.alipay.android.phone.mrpc.core;

public interface w {
    <T> T a(Class<T> service, aa settings);
}
