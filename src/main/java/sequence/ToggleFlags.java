/*
 * Holds two independent one-way flags, started and finished; each try method sets its flag at most
 * once and returns true only on the call that set it.
 */
package sequence;

/**
 * 切换状态标志
 */
public final class ToggleFlags {

  public boolean started;
  public boolean finished;

  public final boolean isNotStarted() {
    return !started;
  }

  /**
   * 尝试开始
   *
   * @return 如果能开始并且从这开始了，那么返回true；否则返回false
   */
  public final boolean tryStart() {
    if (started) {
      return false;
    }
    started = true;
    return true;
  }

  /**
   * 尝试结束
   *
   * @return 如果能结束并且从这结束了，那么返回true；否则返回false
   */
  public final boolean tryFinish() {
    if (finished) {
      return false;
    }
    finished = true;
    return true;
  }
}
