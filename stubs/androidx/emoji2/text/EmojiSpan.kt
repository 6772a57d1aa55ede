// Stands in for androidx emoji2's EmojiSpan: the span that marks one emoji in a text.
package androidx.emoji2.text

open class EmojiSpan
