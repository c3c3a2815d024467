package com.welsafen.softwaresolutions.link.utils

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml

/**
 * The text as Compose shows it: HTML markup in it (bold, italic, links) becomes styled spans, and
 * plain text stays as it is. Null stays null.
 */
fun String?.asAnnotatedString(): AnnotatedString? = this?.let { AnnotatedString.fromHtml(it) }
