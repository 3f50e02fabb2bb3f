package com.bralefen.selnonia.features.timeline.ui.screen

// Resolves the content type of the item at a given index.
class ItemsContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The index must lie in 0 until items.size, or this throws.
        val item = items[index]
        return contentType(item)
    }
}
