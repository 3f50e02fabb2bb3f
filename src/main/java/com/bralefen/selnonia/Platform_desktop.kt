/*
 * Desktop version of getPlatform, which builds a new JvmPlatform on each call.
 */
package com.bralefen.selnonia

fun getPlatform(): Platform = JvmPlatform()
