package com.veltevo.messianicbible

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veltevo.messianicbible.stubserver.StubServer

/**
 * The stand-in server of stubs/, started once.
 */
object TestServer {
    private val url = StubServer(0).url

    /**
     * Points the app's base URLs at the server and returns its URL.
     */
    fun start(): String {
        System.setProperty("scriptureApiUrl", url)
        System.setProperty("mediaApiUrl", url)
        System.setProperty("imageApiUrl", url)
        return url
    }
}

/**
 * Prints what a screen shows: its name, then the text of each visible text view.
 */
fun printScreen(activity: Activity) {
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
    println("== ${activity.javaClass.simpleName}: " + texts(activity.window.decorView).joinToString(" | "))
}
