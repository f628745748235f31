package com.talbera.log;

import com.pretty.logger.c_2;

/**
 * 日志输出工具
 */
public final class Logger {

    /**
     * Only static entry points are used; the private constructor prevents instances.
     */
    private Logger(){}

    public static void debug(String tag, Object... args) {
        c_2.a(tag, args);
    }

    public static void error(String tag, Object... args) {
        c_2.b(tag, args);
    }

}
