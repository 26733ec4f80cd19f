/*
 * Bundles a SavedStateHandle, a Saver and an hp.a_2 value given to the constructor into public
 * final fields of a StateRestorer, adding no methods of its own.
 */
package androidx.lifecycle.viewmodel.compose;

import androidx.compose.runtime.saveable.Saver;
import androidx.lifecycle.SavedStateHandle;

import hp.a_2;

import state.StateRestorer;

public final class d_2 implements StateRestorer {

    public final SavedStateHandle a;
    public final Saver b;
    public final a_2 c;

    public d_2(SavedStateHandle savedStateHandle,
               Saver saver,
               a_2 initializer) {
        this.a = savedStateHandle;
        this.b = saver;
        this.c = initializer;
    }

}
