/*
 * Each property setter both keeps its value, readable back, and passes it straight to the wrapped
 * NotificationCompat builder; style goes through setStyle only. Small icon and flags wait on a
 * bare Notification until build, so they can be set in any order beforehand.
 */
package core

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat

/**
 * Builds a notification from properties set one by one; [notification] carries the small icon and
 * the flags that [setFlag] sets, which [build] applies.
 */
class NotificationBuilder(context: Context, channelId: String) {
    private val builder = NotificationCompat.Builder(context, channelId)

    val notification = Notification()

    var contentTitle: CharSequence? = null
        set(value) {
            field = value
            builder.setContentTitle(value)
        }

    var contentText: CharSequence? = null
        set(value) {
            field = value
            builder.setContentText(value)
        }

    var contentIntent: PendingIntent? = null
        set(value) {
            field = value
            builder.setContentIntent(value)
        }

    var priority: Int = NotificationCompat.PRIORITY_DEFAULT
        set(value) {
            field = value
            builder.setPriority(value)
        }

    var category: String? = null
        set(value) {
            field = value
            builder.setCategory(value)
        }

    fun setFlag(mask: Int, value: Boolean) {
        // Sets or clears the mask's bits: flags 0b0010 with setFlag(0b0001, true) becomes 0b0011,
        // then setFlag(0b0010, false) leaves 0b0001.
        notification.flags = if (value) notification.flags or mask else notification.flags and mask.inv()
    }

    fun setStyle(style: NotificationCompat.Style?) {
        builder.setStyle(style)
    }

    fun build(): Notification {
        // An icon of 0 counts as unset, so the builder's own small icon is left alone.
        if (notification.icon != 0) {
            builder.setSmallIcon(notification.icon)
        }
        // Flags are ORed onto those the builder produced, so setFlag(mask, false) cannot clear a
        // bit the builder set itself.
        return builder.build().also { it.flags = it.flags or notification.flags }
    }

    companion object {
        private const val MAX_LENGTH = 5 * 1024

        /** Notification texts are cut to 5120 characters, as the platform keeps no more. */
        @JvmStatic
        fun limitLength(text: CharSequence?): CharSequence? =
            if (text != null && text.length > MAX_LENGTH) text.subSequence(0, MAX_LENGTH) else text
    }
}
