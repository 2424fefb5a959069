/*
 * Stand-in for the mRPC client's call settings, part of a payment provider's remote reporting
 * service that can't be had here. Keeps the caller's id.
 */
package com.alipay.android.phone.mrpc.core;

public class aa {
    public String id;

    public void a(String id) {
        this.id = id;
    }
}
