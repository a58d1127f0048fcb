// Stand-in for DCloud's UTS runtime (not served by any registry): the JS built-ins that UTS components call.
package io.dcloud.uts

import android.content.res.Resources
import android.os.Handler
import android.os.Looper

class Map<K, V> : LinkedHashMap<K, V>() {
    fun has(key: K): Boolean = containsKey(key)
}

object UTSAndroid {
    /** 750 rpx is the screen's width. */
    fun rpx2px(value: Number): Number = value.toDouble() * Resources.getSystem().displayMetrics.widthPixels / 750
}

/** As JS: the leading integer of the string, NaN when there is none. */
fun parseInt(string: String): Number =
    Regex("^\\s*[+-]?\\d+").find(string)?.value?.trim()?.toLong() ?: Double.NaN

/** As JS: replaces the first match. */
fun String.replace(searchValue: String, replaceValue: String): String = replaceFirst(searchValue, replaceValue)

fun setTimeout(callback: () -> Unit, timeout: Number) {
    Handler(Looper.getMainLooper()).postDelayed(callback, timeout.toLong())
}
