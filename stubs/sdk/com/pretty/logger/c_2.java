/*
 * Stand-in used on this machine for the outside logger com.pretty.logger.c_2
 * (only what com.talbera.log.Logger calls): writes to android.util.Log.
 */
package com.pretty.logger;

import android.util.Log;

public final class c_2 {

    /** Debug line. */
    public static void a(String tag, Object... args) {
        Log.d(tag, join(args));
    }

    /** Error line. */
    public static void b(String tag, Object... args) {
        Log.e(tag, join(args));
    }

    /** The arguments one after another, a Throwable as its stack trace. */
    private static String join(Object... args) {
        StringBuilder builder = new StringBuilder();
        if (args != null) {
            for (Object arg : args) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : String.valueOf(arg));
            }
        }
        return builder.toString();
    }
}
