// Stand-in for androidx.emoji2's EmojiEditableFactory: makes editables that know the layout's ChangeWatcher class.
package emoji

import android.text.Editable
import android.text.SpannableStringBuilder

class WatcherEditableFactory : Editable.Factory() {
    /** An editable made by this factory; [watcherClass] is the layout's ChangeWatcher class. */
    class WatcherEditable(val watcherClass: Class<*>, text: CharSequence) : SpannableStringBuilder(text)

    override fun newEditable(source: CharSequence): Editable {
        val type = watcherClass
        return if (type != null) WatcherEditable(type, source) else super.newEditable(source)
    }

    companion object {
        @JvmField
        @Volatile
        var instance: WatcherEditableFactory? = null

        @JvmField
        val LOCK = Any()

        @JvmField
        var watcherClass: Class<*>? = null
    }
}
