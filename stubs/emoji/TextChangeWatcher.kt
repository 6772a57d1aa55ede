// Stand-in for androidx.emoji2's EmojiTextWatcher. With no emoji set loaded, changed text is left as typed.
package emoji

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class TextChangeWatcher(private val editText: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
