/*
 * Compose view for the empty-data case. DataEmptyView emits one Box layout node that centers its
 * content, applies the caller's modifier (or Modifier.Companion when it is omitted), and shows a
 * fixed 12 sp message colored by ThemeColors.getSwatch25(). It runs inside a restart group, so the
 * registered recomposition lambda re-enters DataEmptyView with the same modifier, flags and mask.
 */
package chart.view;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.TextUnitKt;

import app.theme2.ThemeColors;
import base.Unit;
import functions.Function0;

public abstract class DataEmptyViewKt {
    public static final void DataEmptyView(Modifier modifier, Composer composer, final int flags, final int mask) {
        Modifier modifier2;
        Composer $composer = composer.startRestartGroup(-657921787);
        int $dirty = flags;
        // Bit 1 of mask means the caller omitted modifier, so its bits are marked static (6) and
        // it is replaced with Modifier.Companion below.
        if ((mask & 1) != 0) {
            $dirty |= 6;
            modifier2 = modifier;
        } else if ((flags & 6) == 0) {
            modifier2 = modifier;
            $dirty |= $composer.changed(modifier2) ? 4 : 2;
        } else {
            modifier2 = modifier;
        }
        // The body is skipped only when the modifier bits read 2 (unchanged, no force bit) and
        // skipping is allowed; for example dirty 2 can skip, while dirty 3 from the restart lambda
        // runs.
        if (!$composer.shouldExecute(($dirty & 3) != 2, $dirty & 1)) {
            $composer.skipToGroupEnd();
        } else {
            if ((mask & 1) != 0) {
                modifier2 = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-657921787, $dirty, -1, "com.melretra.qeubee.mobile.compose.widget.chart.view.DataEmptyView (DataEmptyView.kt:11)");
            }
            // Center alignment with propagateMinConstraints false; the measure policy may come
            // from a cache.
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int $changed$iv = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode($composer, 0));
            CompositionLocalMap localMap$iv = $composer.getCurrentCompositionLocalMap();
            Modifier materialized$iv = ComposedModifierKt.materializeModifier($composer, modifier2);
            ComposeUiNode.Companion companion$iv = ComposeUiNode.Companion;
            Function0 factory$iv = companion$iv.getConstructor();
            // A missing applier is reported through invalidApplier before any node work starts.
            if ($composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            $composer.startReusableNode();
            // On first composition a new layout node is built from the constructor factory; on
            // recomposition the existing node is reused.
            if ($composer.getInserting()) {
                $composer.createNode(factory$iv);
            } else {
                $composer.useNode();
            }
            // The node receives its measure policy, composition locals and key hash, and the
            // materialized modifier last.
            Composer composer$iv = Updater.constructor_impl($composer);
            Updater.set_impl(composer$iv, measurePolicy, companion$iv.getSetMeasurePolicy());
            Updater.set_impl(composer$iv, localMap$iv, companion$iv.getSetResolvedCompositionLocals());
            Updater.set_impl(composer$iv, $changed$iv, companion$iv.getSetCompositeKeyHash());
            Updater.reconcile_impl(composer$iv, companion$iv.getApplyOnDeactivatedNodeAssertion());
            Updater.set_impl(composer$iv, materialized$iv, companion$iv.getSetModifier());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // Fixed message meaning no data; the trailing ints are this Text call's change and
            // default flags.
            TextKt.Text_Nvy7gAk("暂无数据", null, ThemeColors.getSwatch25(), null, TextUnitKt.getSp(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 24966, 0, 262122);
            $composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Non-null only when the runtime may restart this group; the lambda then replays the call
        // with the captured modifier, flags and mask.
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            final Modifier scopeModifier = modifier2;
            endRestartGroup.updateScope((obj, obj2) -> DataEmptyView$lambda$2(scopeModifier, flags, mask, (Composer) obj, (Integer) obj2));
        }
    }

    public static final Unit DataEmptyView$lambda$2(Modifier $modifier, int $changed, int $default, Composer $composer, int i) {
        // Setting bit 1 on the original flags forces the restarted call to execute instead of
        // skipping, through the shouldExecute check.
        DataEmptyView($modifier, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }
}
