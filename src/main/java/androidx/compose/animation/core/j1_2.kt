package androidx.compose.animation.core

import com.welsafen.softwaresolutions.link.model.FirmwareImage
import io.reactivex.rxjava3.functions.Function

/**
 * The firmware upload's last step: whatever an image's upload emits, the whole image list goes on,
 * so the next step reads every image's uploaded size.
 */
class j1_2(@JvmField val firmwareImageList: ArrayList<FirmwareImage>) : Function<Any, List<FirmwareImage>> {
    override fun apply(t: Any): List<FirmwareImage> = firmwareImageList
}
