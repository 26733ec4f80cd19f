/*
 * Maps two fixed route paths to Activity class names in a static LinkedHashMap; resolve returns
 * the mapped name, or null for a null, empty or unknown path.
 */
package app.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 静态注册路由与对应的 Activity 类名，供解析跳转目标。
 */
public final class RouteRegistry {

    /**
     * 根据路由名称解析目标 Activity 类名，未找到时返回 null。
     */
    public final String resolve(String path) {
        return (path == null || path.length() == 0) ? null : (String) ROUTES.get(path);
    }

    public static final Map ROUTES;

    static {
        Map map = new LinkedHashMap();
        map.clear();
        map.put("page/market/broker", "com.melretra.qeubee.mobile.market.BrokerMarketActivity");
        map.put("page/market/bond", "com.melretra.qeubee.mobile.market.BondDetailActivity");
        ROUTES = map;
    }

    public static final RouteRegistry INSTANCE = new RouteRegistry();
}
