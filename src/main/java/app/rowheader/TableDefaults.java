/*
 * Hands out one shared CellUpdatePayload, built once with the flags false, false, true, false.
 */
package app.rowheader;

/**
 * 提供默认配置。
 */
public abstract class TableDefaults {

    /**
     * 默认的单元格刷新配置。
     */
    public static final CellUpdatePayload getDefaultConfig() {
        return DEFAULT_CONFIG;
    }

    public static final CellUpdatePayload DEFAULT_CONFIG = new CellUpdatePayload(false, false, true, false);
}
