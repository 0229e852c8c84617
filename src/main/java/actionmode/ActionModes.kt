/*
 * Lets a support action mode stand where the platform expects android.view.ActionMode: the wrapper
 * keeps the context and forwards every override to the wrapped mode, adding no state or logic of
 * its own.
 */
package actionmode

import android.content.Context
import android.view.ActionMode
import android.view.View

/** The support library's action mode. */
abstract class SupportActionMode : ActionMode()

/** Shows a support action mode as a framework one: every call goes to wrapped. */
class ActionModeWrapper(@JvmField val context: Context, @JvmField val wrapped: SupportActionMode) : ActionMode() {
    override fun setTitle(title: CharSequence?) = wrapped.setTitle(title)
    /**
     * Resource ids go through unresolved; context is not used here.
     */
    override fun setTitle(resId: Int) = wrapped.setTitle(resId)
    override fun setSubtitle(subtitle: CharSequence?) = wrapped.setSubtitle(subtitle)
    override fun setSubtitle(resId: Int) = wrapped.setSubtitle(resId)
    override fun setCustomView(view: View?) = wrapped.setCustomView(view)
    override fun invalidate() = wrapped.invalidate()
    /**
     * Ending the mode is left to the wrapped mode; the wrapper has nothing of its own to clear.
     */
    override fun finish() = wrapped.finish()
    override fun getMenu() = wrapped.menu
    override fun getTitle() = wrapped.title
    override fun getSubtitle() = wrapped.subtitle
    override fun getCustomView() = wrapped.customView
    override fun getMenuInflater() = wrapped.menuInflater
}
