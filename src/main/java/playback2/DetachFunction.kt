/*
 * Wraps a PlayerViewHolder as a no-argument function that detaches it each time it is invoked.
 */
package playback2

import media.playback.PlayerViewHolder

internal class DetachFunction(private val holder: PlayerViewHolder) : () -> Unit {
  override fun invoke() {
    holder.detach()
  }
}
