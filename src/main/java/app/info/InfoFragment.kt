/*
 * Shows the info home screen as a Compose view and starts the view model's news subscription once
 * that view exists. The fragment keeps no state other than the view model.
 */
package app.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.melretra.qeubee.mobile.info.viewmodel.InfoViewModel

/**
 * 资讯主页
 */
class InfoFragment : Fragment() {

    private val viewModel by viewModels<InfoViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val target = ComposeView(requireContext())
        target.apply {
            // The composition is disposed when the view tree's lifecycle owner is destroyed, so it
            // follows the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent(InfoContent.content())
        }
        return target
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so coming back from the back stack calls subNews again on
        // the same fragment-scoped view model.
        viewModel.subNews()
    }
}
