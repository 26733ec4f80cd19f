package com.peldelia.mobile.client.logtools;

public class LogTools {

    private static LogInterface logInterface = null;

    private static int _level = 0;// 默认等级为0，就是所有输出跟随logInterface的等级

    public static int getLogLevel() {
        return _level;
    }

    public static void initLog(int level) {
        // Replaces any earlier interface with a new LogImpl. The level argument is kept only in
        // _level and is not passed on, so the LogImpl stays at 0.
        logInterface = new LogImpl();
        _level = level;
    }

    /**
     * Drops a message below _level, then sends it to the installed interface by level, and that
     * interface applies its own filter. A level outside 0 to 4 matches no case and is dropped.
     */
    public static void log(int level, String tag, String msg) {
        if (level < _level) {
            return;
        }
        switch (level) {
            case LogInterface.verbose:
                logInterface.v(tag, msg);
                break;
            case LogInterface.debug:
                logInterface.d(tag, msg);
                break;
            case LogInterface.info:
                logInterface.i(tag, msg);
                break;
            case LogInterface.warn:
                logInterface.w(tag, msg);
                break;
            case LogInterface.error:
                logInterface.e(tag, msg);
                break;
        }
    }

    /**
     * 初始化。
     *
     * @param customInterface 自定义Log接口
     * @param level           日志等级，和LogInterface里定义的相同
     */
    public static void initLog(LogInterface customInterface, int level) {
        logInterface = customInterface;
        _level = level;
    }

}
