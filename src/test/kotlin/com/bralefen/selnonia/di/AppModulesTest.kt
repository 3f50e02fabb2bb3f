/*
 * Checks that the whole app dependency graph builds under the test overrides by resolving every
 * registered definition once.
 */
package com.bralefen.selnonia.di

import com.bralefen.selnonia.startTestKoin
import com.bralefen.selnonia.stopTestKoin
import kotlin.test.AfterTest
import org.koin.core.annotation.KoinInternalApi
import kotlin.test.Test
import kotlin.test.assertTrue

class AppModulesTest {

    @AfterTest
    fun tearDown() {
        stopTestKoin()
    }

    /**
     * Every definition of [appModules] is built once, so a missing or mistyped binding fails here.
     */
    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionOfTheAppModulesResolves() {
        val koin = startTestKoin()
        // A definition bound to several types appears under several keys, so distinct keeps each
        // definition once.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        // The floor of 40 catches a module list that loads almost nothing and would otherwise pass
        // by resolving next to nothing.
        assertTrue(definitions.size > 40, "only ${definitions.size} definitions")
        // Each get builds the instance, so a missing dependency or a failing constructor throws
        // here.
        definitions.forEach { koin.get<Any>(it.primaryType, it.qualifier) }
    }
}
