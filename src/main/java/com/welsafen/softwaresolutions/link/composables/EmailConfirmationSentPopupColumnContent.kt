/*
 * Lays out the body of the verification-email-sent popup as a padded column: texts from string
 * resources, spacers, a divider and a dismiss button. The button's only action is the caller's
 * onDismiss, so whether the popup closes depends entirely on the callback the caller passes in.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.toSp

/**
 * The popup's content: a heading, a divider, two explanations and a full-width dismiss button,
 * 16 dp apart.
 */
internal class EmailConfirmationSentPopupColumnContent(val onDismiss: () -> Unit, val dirty: Int) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The same value is the column's padding and the height of every spacer, so one edit
        // rescales the whole layout evenly.
        val spacing = 16.dp
        Column(Modifier.padding(spacing)) {
            // The heading is drawn at 20sp in #212121. Both body texts below use 14sp in #616161.
            Text(stringResource(R.string.verification_email_sent), color = parseHexColor("#212121"),
                fontSize = toSp(20.0f), fontWeight = FontWeight.SemiBold)
            // Two equal gaps around the divider set the heading apart from the explanatory texts.
            Spacer(Modifier.height(spacing))
            Divider()
            Spacer(Modifier.height(spacing))
            // Both texts are looked up from string resources, so their wording is changed in the
            // resource files, not here.
            Text(stringResource(R.string.please_open_your_email_and_look_for_our_message_follow_the_steps_provided_to_complete_your_email_verification),
                color = parseHexColor("#616161"), fontSize = toSp(14.0f), fontWeight = FontWeight.Normal)
            Spacer(Modifier.height(spacing))
            Text(stringResource(R.string.if_you_don_t_see_our_email_be_sure_to_check_your_spam_or_junk_folder),
                color = parseHexColor("#616161"), fontSize = toSp(14.0f), fontWeight = FontWeight.Normal)
            // In the button that follows, buttonColors takes its arguments in order as background,
            // content, disabled background and disabled content colours. So the label is white on
            // the accent colour, and the disabled button is grey. The button is a fixed 50 dp tall
            // and fills the column width inside the padding.
            Spacer(Modifier.height(spacing))
            // The button gets onDismiss directly, and its colours are colorAccent, #CCCCCC and
            // #848484.
            Button(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth().height(50.dp),
                shape = RoundedCornerShape(6.dp),
                colors = ButtonDefaults.buttonColors(
                    colorResource(R.color.colorAccent),
                    Color.White,
                    parseHexColor("#CCCCCC"),
                    parseHexColor("#848484")
                ),
                content = ToolOwnershipComponentLambda1
            )
        }
    }
}
