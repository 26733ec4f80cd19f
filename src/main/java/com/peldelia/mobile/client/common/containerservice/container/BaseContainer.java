package com.peldelia.mobile.client.common.containerservice.container;

import android.content.Context;

/**
 * 统一抽象以react native 为基础实现的容器类
 * 
 */
public abstract class BaseContainer {
    /**
     * 在配置文件中添加容器类型
     * 在View中使用，参见具体容器类型的实现类
     */
    public final String REACTNATIVE = "reactnative";
    /**
     * Both type names are instance constants, so reading them needs a container object.
     */
    public final String H5 = "html5";

    /**
     * 初始化调用
     * 容器的具体实现需要重写
     * @param context 本地应用的context
     */
    public BaseContainer(Context context) {

    }

}
