/*
 * Hosts a Compose screen whose content lambda comes from the shared FuturesFragmentSingletons
 * instance, so every instance of this fragment renders that same lambda.
 */
package app.market2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment

class ComposeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        // Disposal follows the fragment's view lifecycle, not the fragment's.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent(FuturesFragmentSingletons.instance.futuresWrapperLambda)
    }
}
