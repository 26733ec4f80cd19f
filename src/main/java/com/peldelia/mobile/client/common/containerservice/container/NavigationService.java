package com.peldelia.mobile.client.common.containerservice.container;

import android.content.Context;

/**
 * 用于对路由的抽象，实现路由时，需要实现此接口
 *
 */

public interface NavigationService {


    /**
     * 初始化添加容器上下文
     * @param context 当前容器所传递的上下文context
     */
    void initNavigation(Context context);

    /**
     * 启动新的ReactInstanceManager,加载新的bundle
     * @param bundleName 所需要加载的bundle名称
     * @param propsUrl 所需要加载的props地址
     * @param containerId 新的容器ID捎带的参数
     * @param titleName 容器中的微应用传递给具体容器的标识
     */
    void push(String bundleName, String propsUrl, String containerId, String titleName);

    /**
     * 退出当前bundle，返回上一级bundle页面
     */
    void pop();

    /**
     * 退出当前bundle，由外部帧控制堆栈，跳转到指定页，对于RN仅管理自己 栈 的管理
     */
    void popTo();

    /**
     * 退出当前容器，若为RN，则释放RN实例；外部帧控制堆栈
     */
    void close();
}
