package com.welsafen.softwaresolutions.link.composables

import android.os.Handler
import android.os.Looper
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.EaseIn
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.spForDensity
import com.welsafen.softwaresolutions.link.fragments.FragmentMarkerB
import com.welsafen.softwaresolutions.link.model.EventCode

@Composable
fun ErrorCodeListItem(eventCode: EventCode, modifier: Modifier, onClickListenerInterface: FragmentMarkerB) {

    Row (
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ){

        // Starting at true makes colorColor2 the first target, so the first flip animates towards
        // colorColor1.
        val blinkColor = remember { mutableStateOf(true) }

        // toString(16) drops leading zeros and writes negative values with a minus sign. For
        // example, 0x0000FF gives "#ff", not "#0000ff".
        val colorColor1: Color = parseHexColor("#" + eventCode.color1.toString(16))
        // A color2 of 0 means there is no second colour. Both targets then equal color1, so the
        // tint stays steady while the flips keep running.
        val colorColor2: Color = if(eventCode.color2 != 0) {
            parseHexColor("#" + eventCode.color2.toString(16))
        } else {
            parseHexColor("#" + eventCode.color1.toString(16))
        }

        // each finished animation flips the colour, so the icon keeps blinking
        val animationFinished: (Color) -> Unit = { blinkColor.value = !blinkColor.value }

        val animatedBackColor = animateColorAsState(
            targetValue = if (blinkColor.value){
                colorColor2
            }else{
                colorColor1
            },
            animationSpec = tween(durationMillis = 500, easing = EaseIn),
            finishedListener = animationFinished
        )

        // The flag lives on the EventCode, not in remembered state, so the blink is started only
        // once per EventCode instance, however often this item recomposes. animateColorAsState
        // does not animate until its target changes, so the delayed flip below starts the first
        // tween and animationFinished keeps it going.
        if (!eventCode.isColorAnimationStarted){
            eventCode.isColorAnimationStarted = true
            val myLooper = Looper.getMainLooper()
            val handler = Handler(myLooper)

            val lambdaAnimationFinished = { blinkColor.value = !blinkColor.value }

            // The flip runs on the main thread 100 ms after first composition. Each later flip
            // comes from the finished listener, so each colour holds for one 500 ms tween, making
            // about one second per blink cycle.
            handler.postDelayed(lambdaAnimationFinished, 100)
        }

        Image(painter = painterResource(id = R.drawable.ic_link),
            contentDescription = "Link Icon",
            colorFilter = ColorFilter.tint(animatedBackColor.value),
            modifier = Modifier.size(24.dp)
        )

        Spacer(modifier = Modifier.size(10.dp))

        // the column with the Title in it
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The count suffix is added only when occurenceCount is non-zero. For example, a count
            // of 3 gives "Title (3)", and 0 gives just "Title".
            var errorTitle: String
            if (!eventCode.isRecognized){
                if (eventCode.occurenceCount == 0) {
                    errorTitle = stringResource(R.string.unknown_error)
                } else {
                    errorTitle = (stringResource(R.string.unknown_error) + " (%d)").format(eventCode.occurenceCount)
                }
            } else {
                if (eventCode.occurenceCount == 0) {
                    errorTitle = eventCode.title
                } else {
                    errorTitle = (eventCode.title + " (%d)").format(eventCode.occurenceCount)
                }
            }
            Text(errorTitle,
                fontWeight = FontWeight.Bold,
                color = parseHexColor("#212121"),
                fontFamily = FontFamily.Default,
                fontSize = 15.spForDensity(),
                lineHeight = 18.sp
            )

            // description
            if (eventCode.isRecognized) {
                Spacer(modifier= Modifier.size(4.dp))
                Text(eventCode.description,
                    color = parseHexColor("#616161"),
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.Default,
                    fontSize = 12.spForDensity(),
                    lineHeight = 15.sp
                )
            }


            // Unrecognized codes show this contact link in place of a description. A tap anywhere
            // on the row calls onItemClick.
            if (!eventCode.isRecognized) {
                Spacer(modifier = Modifier.size(6.dp))
                Row(
                    modifier = Modifier.clickable { onClickListenerInterface.onItemClick() },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(stringResource(R.string.contact_us_for_details),
                        color = parseHexColor("#616161"),
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Default,
                        fontSize = 13.spForDensity()
                    )
                    // and now the little > for our link to contact us
                    Image(painter = painterResource(id = R.drawable.ic_chevron_right_black),
                        contentDescription = "imgChevronRight",
                        colorFilter = ColorFilter.tint(parseHexColor("#616161")),
                        modifier = Modifier
                            .size(20.dp)
                    )
                }
            }
        }
    }
}


// Error Display
@Composable
fun ErrorDisplaySection(eventCodesList: List<EventCode>, showErrors: Boolean, onClickListenerInterface: FragmentMarkerB) {

    // Density is read here because the slideInVertically offset lambda is not composable and
    // cannot read LocalDensity itself.
    val localDensity = LocalDensity.current

    // The section enters from 40 dp above its final place, starting at 30% opacity. Hiding it
    // slides it out, shrinks it and fades it together.
    AnimatedVisibility(
        visible = showErrors,
        enter = slideInVertically { with(localDensity) { -40.dp.roundToPx() } }
            .plus(expandVertically(expandFrom = Alignment.CenterVertically))
            .plus(fadeIn(initialAlpha = 0.3f)),
        exit = slideOutVertically().plus(shrinkVertically()).plus(fadeOut())) {

        // animateContentSize smooths height changes, for example when the error list or its item
        // texts change size.
        Card(
            elevation = CardDefaults.cardElevation(
                defaultElevation = 3.dp
            ),
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
        ) {

            Column {
                // here is our horizontal scrollview for all error codes


                LazyRow(modifier = Modifier
                    .fillMaxWidth(),
                    contentPadding = PaddingValues(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)) {

                    // Every item shares the same click listener, so onItemClick receives no
                    // indication of which code was tapped.
                    items(eventCodesList) { eventCode ->
                        ErrorCodeListItem(eventCode = eventCode, modifier = Modifier, onClickListenerInterface)
                    }
                }

                // This 1 dp Spacer with a background serves as the divider line between the codes
                // and the help text.
                Spacer(modifier = Modifier
                    .height(1.dp)
                    .background(color = parseHexColor("#909090"))
                    .fillMaxWidth()
                )

                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp)
                )

                Text(stringResource(R.string.desc_about_errors),
                    color = parseHexColor("#212121"),
                    fontFamily = FontFamily.Default,
                    fontWeight = FontWeight.Bold,
                    fontSize = 15.spForDensity(),
                    modifier = Modifier.padding(horizontal = 15.dp)
                )

                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp)
                )

                Text(stringResource(R.string.pairing_instructions),
                    color = parseHexColor("#212121"),
                    fontFamily = FontFamily.Default,
                    modifier = Modifier.padding(horizontal = 15.dp),
                    fontSize = 12.spForDensity())

                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(12.dp)
                )
            }
        }
    }
}
