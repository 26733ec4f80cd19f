package app.share2;

/**
 * 继承腾讯SDK类的抽象基类。
 */
public abstract class TencentSdkBase extends com.tencent.open.b_2 {
}
