package com.veltevo.messianicbible

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veltevo.messianicbible.stubserver.StubServer

/**
 * The stand-in server of stubs/, started once, with the app's base URLs pointed at it.
 */
object TestServer {
    val url: String = StubServer(0).url.also {
        System.setProperty("scriptureApiUrl", it)
        System.setProperty("mediaApiUrl", it)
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
