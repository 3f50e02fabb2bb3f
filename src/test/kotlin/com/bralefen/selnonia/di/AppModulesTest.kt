package com.bralefen.selnonia.di

import com.bralefen.selnonia.startTestKoin
import com.bralefen.selnonia.stopTestKoin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertTrue

@OptIn(ExperimentalCoroutinesApi::class)
class AppModulesTest {

    @AfterTest
    fun tearDown() {
        stopTestKoin()
        Dispatchers.resetMain()
    }

    /**
     * Every definition of [appModules] is built once, so a missing or mistyped binding fails here.
     */
    @Test
    fun everyDefinitionOfTheAppModulesResolves() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        val koin = startTestKoin()
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        assertTrue(definitions.size > 40, "only ${definitions.size} definitions")
        definitions.forEach { koin.get<Any>(it.primaryType, it.qualifier) }
    }
}
