/*
 * Runs the app headlessly and reports each screen it reaches as text and as a PNG. start calls
 * AppHost's grant, launch and followStarted steps, then shows the screen. For each tap word it
 * looks for a matching button, clicks it and idles, and hands any activity started for result to
 * AppHost.openForResult before following and showing again. show finds the current activity
 * through AppManager and the latest showing dialog through Robolectric's shadow, and walks their
 * view trees with print. It then draws whichever window is on top. shots is the only state kept
 * between calls, and it numbers the pictures in the order they are taken.
 */
package com.calvafen.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import com.calvafen.mvvmlazy.base.AppManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The start command (see README): starts the app in Robolectric from its launcher activity and
 * prints what the screen shows. -Dtap="a,b" taps those buttons in turn (in the open dialog, else on
 * the screen), printing the screen after each, and saves a picture of each screen as
 * target/screen-N.png (Robolectric's native graphics).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    /**
     * Count of pictures saved so far. show increments it before use, so the first file is
     * screen-1.png.
     */
    private var shots = 0

    @Test
    fun start() {
        AppHost.grantAllPermissions()
        AppHost.launch()
        AppHost.followStarted()
        show()
        // Blank entries are dropped, so the default empty property or a list like "a,,b," taps
        // only a and b. Each word must equal a button's whole text.
        System.getProperty("tap", "").split(',').filter { it.isNotBlank() }.forEach { word ->
            println("\n> tap \"$word\"")
            // A dialog that is still recorded but no longer showing is skipped, and the tap goes
            // to the activity's window instead. The !! throws if AppManager has no current
            // activity.
            val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
                ?: AppManager.getAppManager().currentActivity()!!.window.decorView
            val button = root.descendants().filterIsInstance<Button>().firstOrNull { it.text.toString() == word }
            // A label that matches no button only prints a notice; the loop still idles and shows
            // the screen.
            if (button == null) println("no button \"$word\"") else button.performClick()
            AppHost.idle()
            val current = AppManager.getAppManager().currentActivity()
            // The peek leaves the started intent in place so openForResult can use it. This runs
            // before followStarted.
            if (current != null && shadowOf(current).peekNextStartedActivityForResult() != null) {
                AppHost.openForResult(current)
            }
            AppHost.followStarted()
            show()
        }
    }

    private fun show() {
        val activity: Activity? = AppManager.getAppManager().currentActivity()
        println("== screen: ${activity?.javaClass?.name}")
        activity?.let { print(it.window.decorView, "  ") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("== dialog")
            print(it.window!!.decorView, "  ")
        }
        ShadowToast.getTextOfLatestToast()?.let { println("== toast: $it") }
        // The picture follows the same order as the taps: a showing dialog's window comes before
        // the activity's. With neither window there is no picture.
        val window = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window ?: activity?.window ?: return
        val view = window.decorView
        // A window that has not been laid out has zero size, and createBitmap rejects a zero
        // dimension. In that case no file is written and shots does not advance.
        if (view.width == 0 || view.height == 0) return
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(picture))
        val file = File("target/screen-${++shots}.png")
        // PNG is lossless, so the quality value 100 has no effect.
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== picture: ${file.path}")
    }

    private fun print(view: View, indent: String) {
        // An invisible or gone view returns before the recursion below, so its whole subtree is
        // left out.
        if (view.visibility != View.VISIBLE) return
        // Button is tested before TextView because Button extends TextView; in the other order,
        // buttons would print without brackets. Empty TextViews print nothing, and other view
        // types print nothing, but their children are still walked.
        when (view) {
            is Button -> println("$indent[${view.text}]")
            is TextView -> if (view.text.isNotEmpty()) println("$indent${view.text}")
            is WebView -> println("${indent}web page: ${shadowOf(view).lastLoadedUrl}")
        }
        // Children reuse the parent's indent, so the printed tree is flat.
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), indent)
    }
}
