/*
 * Opens a url through an implicit view intent and returns false, instead of throwing, when nothing
 * can handle it. Any other failure of startActivity still reaches the caller.
 */
package com.dralanor.coffeeshop.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentUtil {

    /**
     * Opens the url in the user's browser. Returns false when no app on the device can open it.
     */
    fun sendBrowserIntent(context: Context, url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Outside an activity the browser needs a task of its own.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
