/*
 * Extension functions that show a short toast from an Activity, Context or Fragment, taking a
 * string resource or text. Each one launches on the main dispatcher in GlobalScope, so it may be
 * called from any thread, and the toast appears once the main thread runs it.
 */
package app.chat.bambu.utils

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun Activity.showToast(message: Int) {
    GlobalScope.launch(Dispatchers.Main) {
        Toast.makeText(this@showToast, message, Toast.LENGTH_SHORT).show()
    }
}

fun Activity.showToast(message: String) {
    GlobalScope.launch(Dispatchers.Main) {
        Toast.makeText(this@showToast, message, Toast.LENGTH_SHORT).show()
    }
}

/**
 * The Context receiver is held until the coroutine runs.
 */
fun Context.showToast(message: Int) {
    GlobalScope.launch(Dispatchers.Main) {
        Toast.makeText(this@showToast, message, Toast.LENGTH_SHORT).show()
    }
}

fun Fragment.showToast(message: Int) {
    GlobalScope.launch(Dispatchers.Main) {
        // The fragment's context is read when the coroutine runs, not when showToast is called; a
        // fragment detached by then shows nothing.
        Toast.makeText(context ?: return@launch, message, Toast.LENGTH_SHORT).show()
    }
}

fun Fragment.showToast(message: String) {
    GlobalScope.launch(Dispatchers.Main) {
        Toast.makeText(context ?: return@launch, message, Toast.LENGTH_SHORT).show()
    }
}
