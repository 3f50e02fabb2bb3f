package com.bralefen.selnonia.features.core.sound.domain.model

/**
 * Efectos de sonido disponibles en la app.
 *
 * @property fileName Nombre del recurso sin extensión ni ruta.
 */
enum class SoundEffect(val fileName: String) {
    /**
     * Every entry is preloaded by SoundManager.init, so adding one adds to startup loading.
     */
    SAVE_ENTRY("save_entry"),
    SAVE_CHECKPOINT("save_checkpoint"),
    NAVIGATE("navigate"),
    DELETE("delete"),
    TAP("tap"),
    START("start"),
    LEVEL_UP("level_up"),
}
