package com.welsafen.softwaresolutions.link.composables

import android.support.v4.media.session.h_2
import androidx.compose.foundation.layout.x1_2
import androidx.compose.material.h0_2
import androidx.compose.material.m5_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.w_2
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.ComposableUtils

/**
 * Column content of the popup. dirty holds the caller's change flags, and only its lowest four
 * bits are forwarded to the button below.
 */
internal class EmailConfirmationSentPopupColumnContent(val onDismiss: () -> Unit, val dirty: Int) :
    Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // The body runs unless the masked change bits equal 0x2 and the composer is skipping. In
        // that one case nothing is emitted and the whole group is skipped at the end.
        if (changed and 0x0000_000b != 0x0000_0002 || !composer.skipping) {
            val modifier = Modifier
            // The same 16.0f value sets the column modifier and every gap between items, so
            // changing it changes all of them together.
            val spacing = 16.0f
            val columnModifier = androidx.compose.foundation.layout.b_2.u(modifier, spacing)
            // Column layout node with the default vertical arrangement and horizontal alignment
            val measurePolicy = androidx.compose.foundation.layout.s_2.a(
                androidx.compose.foundation.layout.j_2.c,
                androidx.compose.ui.b_2.v,
                composer,
                0
            )
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materializedModifier = androidx.compose.ui.a_2.d(composer, columnModifier)
            val nodeFactory = androidx.compose.ui.node.g.b
            // A node is created only while inserting and is reused otherwise. Every path that
            // starts this node must reach endNode before returning.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            androidx.compose.runtime.c_2.Z(composer, measurePolicy, androidx.compose.ui.node.g.g)
            androidx.compose.runtime.c_2.Z(composer, localMap, androidx.compose.ui.node.g.f)
            val setCompositeKeyHash = androidx.compose.ui.node.g.j
            // The key hash is written only on first insertion or when the remembered value
            // differs, which avoids rewriting an unchanged value on each recomposition.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                androidx.privacysandbox.ads.adservices.java.internal.a_2.x(
                    compositeKeyHash,
                    composer as ComposerImpl,
                    compositeKeyHash,
                    setCompositeKeyHash
                )
            }
            androidx.compose.runtime.c_2.Z(composer, materializedModifier, androidx.compose.ui.node.g.d)

            // The heading is drawn at 20sp in #212121. Both body texts below use 14sp in #616161,
            // with the same flag arguments.
            m5_2.b(
                h_2.b0(
                    composer,
                    R.string.verification_email_sent
                ),
                null,
                parseHexColor(
                    "#212121"
                ),
                ComposableUtils.toSp(
                    20.0f,
                    composer
                ),
                null,
                androidx.compose.ui.text.font.s_2.o,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                196608,
                0,
                131026
            )
            androidx.compose.foundation.layout.b_2.e(
                composer,
                x1_2.n(
                    modifier,
                    spacing
                )
            )
            androidx.compose.material.g.d(null, 0L, 0.0f, 0.0f, composer, 0x0000_0180, 0x0000_000b)
            androidx.compose.foundation.layout.b_2.e(
                composer,
                x1_2.n(
                    modifier,
                    spacing
                )
            )
            m5_2.b(
                h_2.b0(
                    composer,
                    R.string.please_open_your_email_and_look_for_our_message_follow_the_steps_provided_to_complete_your_email_verification
                ),
                null,
                parseHexColor(
                    "#616161"
                ),
                ComposableUtils.toSp(
                    14.0f,
                    composer
                ),
                null,
                androidx.compose.ui.text.font.s_2.f,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                196608,
                0,
                131026
            )
            androidx.compose.foundation.layout.b_2.e(
                composer,
                x1_2.n(
                    modifier,
                    spacing
                )
            )
            m5_2.b(
                h_2.b0(
                    composer,
                    R.string.if_you_don_t_see_our_email_be_sure_to_check_your_spam_or_junk_folder
                ),
                null,
                parseHexColor(
                    "#616161"
                ),
                ComposableUtils.toSp(
                    14.0f,
                    composer
                ),
                null,
                androidx.compose.ui.text.font.s_2.f,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                196608,
                0,
                131026
            )
            androidx.compose.foundation.layout.b_2.e(
                composer,
                x1_2.n(
                    modifier,
                    spacing
                )
            )
            // dirty and 0xe keeps only the low four flag bits, which are then ORed with fixed
            // bits. For example, dirty 0x6 gives 0x30000036. The button gets onDismiss directly,
            // and its colours are colorAccent, #CCCCCC and #848484.
            androidx.compose.material.g.o(
                onDismiss,
                x1_2.e(
                    x1_2.c(
                        modifier,
                        1.0f
                    ),
                    50
                ),
                false,
                null,
                q.g.a(
                    6
                ),
                h0_2.a(
                    n7.l_2.e(
                        composer,
                        R.color.colorAccent
                    ),
                    w_2.d,
                    parseHexColor(
                        "#CCCCCC"
                    ),
                    parseHexColor(
                        "#848484"
                    ),
                    composer,
                    0x0000_0030,
                    0x0000_0000
                ),
                ToolOwnershipComposableSingletons.dismissButtonContent,
                composer,
                dirty and 0x0000_000e or 0x3000_0030,
                0x0000_015c
            )
            // This closes the node opened by startReusableNode. Returning before this call would
            // leave the composer's node nesting unbalanced.
            composer.endNode()
            return
        }

        // Reached only when nothing changed and skipping is allowed.
        composer.skipToGroupEnd()
    }
}
