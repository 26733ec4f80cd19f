package com.peldelia.mobile.client.common.containerservice.container;

import com.peldelia.mobile.client.common.containerservice.lifecycle.MicroAppLifecycle;

/**
 * 用于对容器的抽象，实现容器具体类需实现此接口
 *
 */

public interface ContainerService {

    /**
     * 初始化调用
     * 容器的具体实现需要重写
     * @param container 对象，可用于传递具体容器所需要设置的参数
     */
    void initContainer(BaseContainerBean container);

    /**
     * 获取容器类型
     * @return ContainerType
     */
    String getContainerType();

    /**
     * 获取路由实例，用于跳转微应用
     * @return 路由实例
     */
    NavigationService getNavigationService();

    /**
     * 用于微应用各个阶段进行操作
     * @param microAppLifecycle 微应用生命周期接口
     */
    void setMicroAppLifecycle(MicroAppLifecycle microAppLifecycle);
}
