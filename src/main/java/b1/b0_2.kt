package b1

import androidx.core.app.NotificationCompat

/** NotificationCompat.BigTextStyle whose long text is set through b. */
class b0_2 : NotificationCompat.BigTextStyle() {

    var b: CharSequence? = null
        set(value) {
            field = value
            bigText(value)
        }
}
