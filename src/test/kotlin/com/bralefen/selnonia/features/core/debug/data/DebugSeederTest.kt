/*
 * Checks that DebugSeeder adds demo data only when the selnonia.debug system property is "true",
 * and adds it only once. Each test sets or clears the property before starting the test Koin
 * graph. tearDown clears the property and stops Koin so neither leaks into the next test. Counts
 * come from the first emission of each repository's getAll flow.
 */
package com.bralefen.selnonia.features.core.debug.data

import com.bralefen.selnonia.features.checkpoint.domain.repository.ICheckpointRepository
import com.bralefen.selnonia.features.entry.domain.repository.IEntryRepository
import com.bralefen.selnonia.startTestKoin
import com.bralefen.selnonia.stopTestKoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.Koin
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals

class DebugSeederTest {

    @AfterTest
    fun tearDown() {
        System.clearProperty(DEBUG_PROPERTY)
        stopTestKoin()
    }

    /**
     * The pair holds the checkpoint count first and the entry count second.
     */
    private suspend fun counts(koin: Koin): Pair<Int, Int> = Pair(
        koin.get<ICheckpointRepository>().getAll().first().size,
        koin.get<IEntryRepository>().getAll().first().size,
    )

    @Test
    fun debugOnSeedsDemoDataExactlyOnce() = runBlocking {
        System.setProperty(DEBUG_PROPERTY, "true")
        val koin = startTestKoin()
        val seeder = koin.get<DebugSeeder>()

        seeder.seedIfNeeded()
        // One seed adds six checkpoints and 35 entries.
        assertEquals(Pair(6, 35), counts(koin))

        // A second launch finds the seeded flag in the settings store and adds nothing.
        seeder.seedIfNeeded()
        assertEquals(Pair(6, 35), counts(koin))
    }

    @Test
    fun debugOffSeedsNothing() = runBlocking {
        // The property is cleared explicitly so that a value left over from any earlier setting
        // cannot turn seeding on.
        System.clearProperty(DEBUG_PROPERTY)
        val koin = startTestKoin()

        koin.get<DebugSeeder>().seedIfNeeded()
        assertEquals(Pair(0, 0), counts(koin))
    }

    private companion object {
        const val DEBUG_PROPERTY = "selnonia.debug"
    }
}
