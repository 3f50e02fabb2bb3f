package com.bralefen.selnonia.features.timeline.ui.screen

// Resolves the key of the item at a given index.
class ItemsKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Throws IndexOutOfBoundsException unless index lies in 0 until items.size.
        val item = items[index]
        return key(item)
    }
}
