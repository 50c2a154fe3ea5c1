/*
 * Lets a ViewGroup's direct children be walked as a Sequence, with each pass starting a fresh
 * ViewGroupIterator.
 */
package view.group

import android.view.View
import android.view.ViewGroup

fun ViewGroup.children() = object : Sequence<View> {
    override fun iterator() = ViewGroupIterator(this@children)
}
