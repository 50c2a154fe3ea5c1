/*
 * Walks a ViewGroup's children by index; remove() drops the last returned child and steps back so
 * that none is skipped.
 */
package view.group

import android.view.View
import android.view.ViewGroup

class ViewGroupIterator(val viewGroup: ViewGroup) : MutableIterator<View> {
    var index = 0
    override fun hasNext() = index < viewGroup.childCount
    override fun next() = viewGroup.getChildAt(index++) ?: throw IndexOutOfBoundsException()
    override fun remove() {
        viewGroup.removeViewAt(--index)
    }
}
