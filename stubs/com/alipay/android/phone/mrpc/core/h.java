/*
 * Stand-in for the mRPC client of a payment provider's remote reporting service, which can't be
 * had here: the services it hands out run in this process instead of over the network.
 */
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

public class h implements w {

    public h(Context context) {
    }

    @Override
    public <T> T a(Class<T> service, aa settings) {
        try {
            return service.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no such service: " + service.getName(), e);
        }
    }
}
