package com.peldelia.mobile.client.common.containerservice.container;

/**
 * 抽象各具体容器类容器所需要使用到的数据
 * 比如React Natvie，需要传递bundle以及相关参数，那么ReactNativeContainerBean可
 * 以包含这些数据，再通过initContainer方法传递进具体的container
 *
 */
public abstract class BaseContainerBean {

}
