/*
 * Builds JavaScript source strings for a WebView page that contains charts. One returns true or
 * false depending on whether a point, given as fractions of the viewport clamped to 0..1, lies
 * inside a non-empty box of any element matching a CSS selector. The other installs capture-phase
 * touch listeners once per flag name. 800 ms after the last finger lifts from inside an ECharts
 * instance, it dispatches a bubbling mouseout on the touched element, unless a new touch on a
 * chart cancels it or the element has left the document. Caller strings go through quoteJs so they
 * end up as single-quoted JS literals.
 */
package app.webview

/**
 * 图表触摸脚本
 */
internal object ChartScripts {

    /**
     * 生成判断视口比例坐标处是否落在图表元素上的脚本。
     */
    fun pointInChartScript(
        xRatio: Float,
        yRatio: Float,
        selector: String = "canvas,[_echarts_instance_]"
    ): String = """
        (function() {
          var x = ${xRatio.coerceIn(0f, 1f)} * window.innerWidth;
          var y = ${yRatio.coerceIn(0f, 1f)} * window.innerHeight;
          var charts = document.querySelectorAll(${selector.quoteJs()});
          for (var index = 0; index < charts.length; index++) {
            var rect = charts[index].getBoundingClientRect();
            if (rect.width > 0 && rect.height > 0 &&
                x >= rect.left && x < rect.right && y >= rect.top && y < rect.bottom) {
              return true;
            }
          }
          return false;
        })();
    """.trimIndent()

    /**
     * 生成触摸结束后延迟派发 mouseout 的脚本，按 installedFlag 只安装一次。
     */
    fun installTouchGuardScript(installedFlag: String): String = """
        (function() {
          if (window[${installedFlag.quoteJs()}]) return;
          window[${installedFlag.quoteJs()}] = true;
          var timer = null;
          function chartOf(target) {
            return target && target.closest ? target.closest('[_echarts_instance_]') : null;
          }
          function cancelPendingEnd() {
            if (timer !== null) clearTimeout(timer);
            timer = null;
          }
          function handleStart(event) {
            if (chartOf(event.target)) cancelPendingEnd();
          }
          function handleEnd(event) {
            if (event.touches && event.touches.length > 0) return;
            if (!chartOf(event.target)) return;
            var target = event.target;
            cancelPendingEnd();
            // 当前 ZRender 会在最后一次触摸后的 700ms 内忽略鼠标事件。
            timer = setTimeout(function() {
              timer = null;
              if (!document.documentElement.contains(target)) return;
              target.dispatchEvent(new MouseEvent('mouseout', {
                bubbles: true, view: window, relatedTarget: null
              }));
            }, 800);
          }
          document.addEventListener('touchstart', handleStart, { capture: true, passive: true });
          document.addEventListener('touchend', handleEnd, { capture: true, passive: true });
          document.addEventListener('touchcancel', handleEnd, { capture: true, passive: true });
          window.addEventListener('pagehide', cancelPendingEnd);
        })();
    """.trimIndent()

    /**
     * Backslashes are escaped before quotes so the backslash added for a quote is not doubled
     * again; for example a\b'c becomes 'a\\b\'c'.
     */
    private fun String.quoteJs(): String = "'" + replace("\\", "\\\\").replace("'", "\\'") + "'"
}
