/*
 * Checks children() and ViewGroupIterator on a layout holding three plain views: the walk follows
 * the group's current children, and removing during a walk drops the current child yet still
 * reaches the next one.
 */
package view.group

import android.view.View
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewGroupTest {
    val group = LinearLayout(RuntimeEnvironment.getApplication())
    val views = List(3) { View(group.context).also(group::addView) }

    @Test
    fun childrenWalksTheCurrentChildren() {
        assertEquals(views, group.children().toList())
        group.removeViewAt(0)
        assertEquals(views.drop(1), group.children().toList())
    }

    @Test
    fun removeWhileWalkingGoesOnToTheNextChild() {
        val walked = mutableListOf<View>()
        val iterator = ViewGroupIterator(group)
        while (iterator.hasNext()) {
            walked += iterator.next()
            // Removing the middle view must not make the walk skip the last.
            if (walked.last() == views[1]) iterator.remove()
        }
        assertEquals(views, walked)
        assertEquals(listOf(views[0], views[2]), group.children().toList())
    }
}
