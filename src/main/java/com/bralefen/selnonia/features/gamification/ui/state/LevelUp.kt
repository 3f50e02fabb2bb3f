package com.bralefen.selnonia.features.gamification.ui.state

// The level and title the user has just reached. Carried on the state so the UI can show it.
data class LevelUp(val newLevel: Int, val newTitle: String)
