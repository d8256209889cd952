/*
 * Runnable that branches on the type code fixed at construction: 1 calls a.access$5200 with the
 * stored a, the context and null, 2 calls a.access$5400 with them and -1L, and any other code only
 * logs.
 */
package com.tencent.android.tpush.service.b;

import android.content.Context;

class i implements Runnable {
    final a c;

    Context b;

    int a_4;

    public i(a messagemanager, Context context, int reportType) {
        c = messagemanager;
        this.b = context;
        this.a_4 = reportType;
    }

    @Override
    public void run() {
        switch (a_4) {

            case 1 :
                a.access$5200(c, b, null);
                break;

            case 2 :
                a.access$5400(c, b, -1L);
                break;
            default :
                com.tencent.android.tpush.a.a.h("MessageManager", "unknown report type");
                break;
        }

    }
}
