package b1

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat

/**
 * NotificationCompat.Builder as its callers use it: e is the title, f the text, g the content
 * intent, j the priority; w holds the small icon, delete intent and flags they set directly
 * (c sets or clears a flag). f(style) sets the style and a() builds.
 */
class d0_2(context: Context, channelId: String) : NotificationCompat.Builder(context, channelId) {

    var e: CharSequence? = null
        set(value) {
            field = value
            setContentTitle(value)
        }

    var f: CharSequence? = null
        set(value) {
            field = value
            setContentText(value)
        }

    var g: PendingIntent? = null
        set(value) {
            field = value
            setContentIntent(value)
        }

    var j: Int = NotificationCompat.PRIORITY_DEFAULT
        set(value) {
            field = value
            setPriority(value)
        }

    val w = Notification()

    fun f(style: NotificationCompat.Style?) {
        setStyle(style)
    }

    fun c(mask: Int, value: Boolean) {
        w.flags = if (value) w.flags or mask else w.flags and mask.inv()
    }

    fun a(): Notification {
        if (w.icon != 0) {
            setSmallIcon(w.icon)
        }
        if (w.deleteIntent != null) {
            setDeleteIntent(w.deleteIntent)
        }
        val notification = build()
        notification.flags = notification.flags or w.flags
        return notification
    }

    companion object {
        private const val MAX_CHARSEQUENCE_LENGTH = 5 * 1024

        /** The text cut to the length a notification keeps. */
        @JvmStatic
        fun b(text: CharSequence?): CharSequence? =
            if (text != null && text.length > MAX_CHARSEQUENCE_LENGTH) text.subSequence(0, MAX_CHARSEQUENCE_LENGTH) else text
    }
}
