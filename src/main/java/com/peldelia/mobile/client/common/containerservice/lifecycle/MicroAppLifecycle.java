package com.peldelia.mobile.client.common.containerservice.lifecycle;

/**
 * 用于微应用各个阶段进行操作
 *
 */

public interface MicroAppLifecycle {

    /**
     * 容器已加载起来，可被操作，可进行微应用初始化操作，比如RN实例以及事件监听等等。
     */
    void onStart();

    /**
     * 容器处于resume状态，开始执行微应用资源的抢占
     */
    void onResume();

    /**
     * 容器处于suspend，微应用切换、移除状态
     */
    void onSuspend();

    /**
     * 释放微应用资源，包括RN实例以及各种能力的监听器
     */
    void onExit();

    /**
     * 微应用进入到后台
     */
    void onBackground();

    /**
     * 微应用进入到前台
     */
    void onFront();
}
