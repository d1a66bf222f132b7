/*
 * Stand-in for the sign-in library's handler class, which no registry here serves: an
 * android.os.Handler on a given Looper; the platform's Handler does the work.
 */
package com.google.android.gms.internal.firebase_auth_api;

import android.os.Handler;
import android.os.Looper;

public class zze extends Handler {
    public zze(Looper looper) {
        super(looper);
    }
}
