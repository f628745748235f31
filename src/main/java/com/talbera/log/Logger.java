/*
 * Static wrapper that passes tag and arguments to the orhanobut Logger's d and e calls, where tag
 * becomes the message.
 */
package com.talbera.log;

/**
 * 日志输出工具
 */
public final class Logger {

    private Logger(){}

    public static void debug(String tag, Object... args) {
        com.orhanobut.logger.Logger.d(tag, args);
    }

    public static void error(String tag, Object... args) {
        com.orhanobut.logger.Logger.e(tag, args);
    }

}
