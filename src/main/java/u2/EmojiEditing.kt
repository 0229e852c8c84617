package u2

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** The emoji text watcher of editText a (emoji processing is not part of this tree). */
class h_2(@JvmField val a: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}

/** The editable factory emoji EditTexts share: b the one instance, c the layout watcher class, a the lock. */
class a_2 : Editable.Factory() {
    companion object {
        @JvmField val a = Any()
        @JvmField var b: Editable.Factory? = null
        @JvmField var c: Class<*>? = null
    }
}
