package com.bralefen.selnonia.features.timeline.ui.screen

// Default key selector: items get no explicit key.
object ItemsDefaultKey : (Any?) -> Nothing? {
    /**
     * A null key makes the lazy list key each item by its position.
     */
    override fun invoke(it: Any?): Nothing? = null
}
