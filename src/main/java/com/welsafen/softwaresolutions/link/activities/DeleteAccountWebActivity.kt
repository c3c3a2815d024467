/*
 * Shows the account deletion page in a Compose web view: on creation it sets Material-themed
 * content holding only drawWebView, given the URL from the delete_account_url string resource.
 */
package com.welsafen.softwaresolutions.link.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.drawWebView

class DeleteAccountWebActivity: SessionActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            MaterialTheme {
                drawWebView(url = getString(R.string.delete_account_url))
            }
        }
    }
}
