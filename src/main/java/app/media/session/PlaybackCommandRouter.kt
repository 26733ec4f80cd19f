/*
 * Holds the wire format shared by the playback client and the service: custom command names built
 * from one prefix, and Bundle keys that each writer (the Args functions) and its reader (the parse
 * functions) must agree on. Every writer except metadataArgs starts from identityArgs, so
 * parseIdentity reads the owner and load generation from any command bundle. Enum values travel as
 * their name and are read back with valueOf, which throws for a name the enum lacks.
 */
package app.media.session

import android.app.PendingIntent
import android.os.Build
import android.os.Bundle
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionCommands
import app.playback2.NotificationAction
import app.playback2.NotificationScope
import app.playback2.PlaybackActions
import app.playback3.NormalizedMediaPlaybackRequest
import app.playback3.PlaybackResult
import app.playback3.normalize
import media.playback2.HostState
import media.playback2.MediaBackgroundPlaybackConfig
import media.playback2.MediaPlaybackMetadata
import media.playback2.MediaPlaybackRequest
import media.playback2.MediaSourceDescriptor
import media.playback2.PauseReason
import media.playback2.PlaybackMode
import media.playback2.SeekReason
import media.playback2.StopReason
import media.playback2.StreamFormat

/**
 * The custom session commands between the app's playback client and MediaPlaybackService: each command's name,
 * and the argument bundles that the client writes and the service reads.
 */
object PlaybackCommandRouter {

    enum class PlaybackCommandType {
        ACQUIRE_OWNER, LOAD, PLAY, PAUSE, SEEK_TO, SET_SPEED, UPDATE_METADATA, UPDATE_BACKGROUND, STOP,
        SCREEN_OFF, USER_PRESENT, HOST_VISIBLE, HOST_DESTROYED;

        /**
         * The wire name is the prefix, ".command." and the entry name, e.g.
         * "com.melretra.qeubee.media.command.PAUSE"; commandTypeOf matches on this string alone,
         * so renaming an entry changes what the other side recognises.
         */
        val command: SessionCommand get() = SessionCommand("$PREFIX.command.$name", Bundle.EMPTY)
    }

    /** The session command that carries a notification action. */
    data class ActionCommand(val action: NotificationAction, val command: SessionCommand)

    /**
     * mode holds a HostState and travels under the "host_state" key.
     */
    data class BackgroundUpdate(val eligible: Boolean, val config: MediaBackgroundPlaybackConfig?, val mode: HostState)

    private const val PREFIX = "com.melretra.qeubee.media"
    private const val HINT_CLIENT = "qeubee_playback_client"
    private const val OWNER = "owner_generation"
    private const val LOAD = "load_generation"
    private const val SURFACE = "surface"

    /**
     * The flag marks a connection as this app's own client; hasAllowedHints reads a missing flag
     * as false.
     */
    fun connectionHints(): Bundle = Bundle().apply { putBoolean(HINT_CLIENT, true) }

    fun hasAllowedHints(hints: Bundle): Boolean = hints.getBoolean(HINT_CLIENT, false)

    /**
     * Notification actions use ".action." where playback commands use ".command.", so the same
     * entry name in both enums never maps to both.
     */
    fun commandExtras(action: NotificationAction): ActionCommand =
        ActionCommand(action, SessionCommand("$PREFIX.action.${action.name}", Bundle.EMPTY))

    /**
     * Linear search over the entries; null when the custom action matches no command.
     */
    fun commandTypeOf(command: SessionCommand): PlaybackCommandType? =
        PlaybackCommandType.entries.firstOrNull { it.command.customAction == command.customAction }

    fun notificationActionOf(command: SessionCommand): NotificationAction? =
        NotificationAction.entries.firstOrNull { commandExtras(it).command.customAction == command.customAction }

    /** The notification's own buttons carry no surface; the picture-in-picture actions name theirs. */
    fun dispatchTargetOf(args: Bundle): NotificationScope =
        args.getString(SURFACE)?.let { NotificationScope.valueOf(it) } ?: NotificationScope.NOTIFICATION

    /**
     * A controller of this app gets every playback command and the notification actions of the mode; others get
     * the library's default set alone.
     */
    fun sessionCommandsFor(mode: PlaybackMode?, includeControlCommands: Boolean): SessionCommands {
        // Starts from the library's default commands, so every controller keeps those.
        val builder = MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS.buildUpon()
        if (includeControlCommands) {
            // Playback commands are added only when the caller asks for control commands.
            PlaybackCommandType.entries.forEach { builder.add(it.command) }
        }
        // The mode's notification actions are added for every controller, whether or not control
        // commands were included.
        PlaybackActions.availableActions(mode, NotificationScope.NOTIFICATION)
            .forEach { builder.add(commandExtras(it).command) }
        return builder.build()
    }

    /**
     * The owner is always written; the load generation and surface only when present, so their
     * absence reads back as null on the other side.
     */
    fun identityArgs(identity: MediaPlaybackCommandIdentity, surface: NotificationScope? = null): Bundle = Bundle().apply {
        putLong(OWNER, identity.ownerGeneration)
        identity.loadGeneration?.let { putLong(LOAD, it) }
        surface?.let { putString(SURFACE, it.name) }
    }

    fun parseIdentity(args: Bundle): MediaPlaybackCommandIdentity? {
        // A missing owner, or one of 0 or less, rejects the whole identity; containsKey lets a
        // missing load generation read as null instead of 0.
        val owner = args.getLong(OWNER, 0L).takeIf { it > 0L } ?: return null
        return MediaPlaybackCommandIdentity(owner, if (args.containsKey(LOAD)) args.getLong(LOAD) else null)
    }

    /**
     * uris and formats are parallel lists in source order; metadata keys go into the same bundle,
     * so parseMetadata reads them straight from a request bundle.
     */
    fun requestArgs(identity: MediaPlaybackCommandIdentity, request: MediaPlaybackRequest): Bundle =
        identityArgs(identity).apply {
            putString("media_id", request.mediaId)
            putString("mode", request.mode.name)
            putStringArrayList("uris", ArrayList(request.sources.map { it.uri }))
            putStringArrayList("formats", ArrayList(request.sources.map { it.formatHint.name }))
            putLong("start_position", request.startPositionMs)
            putFloat("speed", request.playbackSpeed)
            putAll(metadataArgs(request.metadata))
        }

    /** The request as the client sent it, normalized for its load generation; null when it breaks a rule. */
    fun parseRequest(args: Bundle): NormalizedMediaPlaybackRequest? {
        // A request without a load generation is refused even when the owner is present, since
        // normalize needs one.
        val loadGeneration = parseIdentity(args)?.loadGeneration ?: return null
        val uris = args.getStringArrayList("uris") ?: return null
        // Formats may be missing or shorter than uris: with two uris and one format, the second
        // source gets AUTO.
        val formats = args.getStringArrayList("formats").orEmpty()
        // A missing media id becomes "" and is left for normalize to judge.
        val request = MediaPlaybackRequest(
            mediaId = args.getString("media_id").orEmpty(),
            mode = args.getString("mode")?.let { PlaybackMode.valueOf(it) } ?: return null,
            sources = uris.mapIndexed { index, uri ->
                MediaSourceDescriptor(uri, formats.getOrNull(index)?.let { StreamFormat.valueOf(it) } ?: StreamFormat.AUTO)
            },
            startPositionMs = args.getLong("start_position"),
            playbackSpeed = args.getFloat("speed", 1f),
            metadata = parseMetadata(args),
        )
        // A rejected normalization yields null; only an accepted, normalized request is returned.
        return (request.normalize(loadGeneration) as? PlaybackResult.Accepted)?.request
    }

    /**
     * Null values are stored as null; parseMetadata turns a missing title into "" but leaves
     * subtitle and artwork null.
     */
    fun metadataArgs(metadata: MediaPlaybackMetadata): Bundle = Bundle().apply {
        putString("title", metadata.title)
        putString("subtitle", metadata.subtitle)
        putString("artwork", metadata.artworkUri)
    }

    fun parseMetadata(args: Bundle): MediaPlaybackMetadata =
        MediaPlaybackMetadata(args.getString("title").orEmpty(), args.getString("subtitle"), args.getString("artwork"))

    /**
     * The config keys are written only when a config is present, so parseBackgroundUpdate then
     * rebuilds none.
     */
    fun backgroundArgs(identity: MediaPlaybackCommandIdentity, update: BackgroundUpdate): Bundle =
        identityArgs(identity).apply {
            putBoolean("eligible", update.eligible)
            putString("host_state", update.mode.name)
            update.config?.let {
                putBoolean("config_eligible", it.isEligible)
                putParcelable("detail_intent", it.detailIntent)
            }
        }

    fun parseBackgroundUpdate(args: Bundle): BackgroundUpdate? {
        // Without a host state the update is refused as a whole.
        val mode = args.getString("host_state")?.let { HostState.valueOf(it) } ?: return null
        // API 33 and later use the typed lookup; earlier versions fall back to the untyped one.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable("detail_intent", PendingIntent::class.java)
        } else {
            @Suppress("DEPRECATION") args.getParcelable("detail_intent")
        }
        // The config is rebuilt only when an intent came through; a config_eligible flag without
        // one is dropped, and a missing flag reads false.
        val config = intent?.let { MediaBackgroundPlaybackConfig(args.getBoolean("config_eligible"), it) }
        return BackgroundUpdate(args.getBoolean("eligible"), config, mode)
    }

    fun pauseArgs(identity: MediaPlaybackCommandIdentity, reason: PauseReason): Bundle =
        identityArgs(identity).apply { putString("pause_reason", reason.name) }

    /**
     * Null when the bundle names no pause reason.
     */
    fun parsePauseReason(args: Bundle): PauseReason? = args.getString("pause_reason")?.let { PauseReason.valueOf(it) }

    fun stopArgs(identity: MediaPlaybackCommandIdentity, reason: StopReason): Bundle =
        identityArgs(identity).apply { putString("stop_reason", reason.name) }

    /**
     * Null when the bundle names no stop reason.
     */
    fun parseStopReason(args: Bundle): StopReason? = args.getString("stop_reason")?.let { StopReason.valueOf(it) }

    fun speedArgs(identity: MediaPlaybackCommandIdentity, speed: Float): Bundle =
        identityArgs(identity).apply { putFloat("speed", speed) }

    /**
     * Shares the "speed" key with requestArgs; a missing speed reads as 1f, normal rate.
     */
    fun parseSpeed(args: Bundle): Float = args.getFloat("speed", 1f)

    fun seekArgs(identity: MediaPlaybackCommandIdentity, positionMs: Long, reason: SeekReason): Bundle =
        identityArgs(identity).apply {
            putLong("position", positionMs)
            putString("seek_reason", reason.name)
        }

    /**
     * A missing position reads 0, and a negative one is raised to 0.
     */
    fun parsePosition(args: Bundle): Long = args.getLong("position").coerceAtLeast(0L)

    /**
     * Null when the bundle names no seek reason.
     */
    fun parseReason(args: Bundle): SeekReason? = args.getString("seek_reason")?.let { SeekReason.valueOf(it) }
}
