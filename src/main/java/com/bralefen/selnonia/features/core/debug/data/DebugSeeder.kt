/*
 * Adds a fixed set of sample checkpoints and journal entries to storage the first time it runs on
 * a debug build. Its only public method is seedIfNeeded, which returns early unless
 * AppConfig.isDebug is true and a boolean settings flag is still false. It then adds checkpoints
 * and entries through their repositories, one item at a time, and writes the flag last. The flag
 * in ISettingsStore is the only state that lasts between calls, so after a complete run later
 * calls do nothing until the flag is cleared. Every timestamp comes from localDateTime, which
 * turns numeric parts into a UTC Instant by formatting and parsing an ISO-8601 string.
 */
package com.bralefen.selnonia.features.core.debug.data

import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.checkpoint.domain.repository.ICheckpointRepository
import com.bralefen.selnonia.features.core.config.data.AppConfig
import com.bralefen.selnonia.features.core.settings.domain.ISettingsStore
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.entry.domain.model.EntryType
import com.bralefen.selnonia.features.entry.domain.repository.IEntryRepository
import kotlinx.datetime.Instant

/**
 * Holds no mutable state of its own, only the three interfaces it is given. Whether seeding has
 * already happened is known only from the settings store. If the store passed in does not keep
 * values across launches, every launch on a debug build runs the full seed again.
 */
class DebugSeeder(
    private val entryRepository: IEntryRepository,
    private val checkpointRepository: ICheckpointRepository,
    private val settingsStore: ISettingsStore,
) {
    /**
     * The key is a compile-time constant, so the read in seedIfNeeded and the write at its end
     * always use the same string.
     */
    companion object {
        /**
         * Settings key for the done flag. Nothing else in this class reads it. If it is renamed,
         * an install that already holds the old flag looks unseeded, and seedIfNeeded calls add
         * again for every sample item on top of whatever the repositories already contain.
         */
        private const val KEY_SEEDED = "debug_data_seeded"
    }

    /**
     * Suspends while the settings reads and repository adds run. A call that passes both checks
     * adds the whole sample set exactly once and then marks it done. A call that fails either
     * check returns without touching the repositories.
     */
    suspend fun seedIfNeeded() {
        // The build check comes before the settings read, so on a non-debug build the store is
        // never queried or written and no repository is called.
        if (AppConfig.isDebug.not()) return
        // Passing false as the default means a missing key counts as not seeded, as on a fresh
        // install or after the stored settings are wiped. Only an explicit true skips seeding.
        if (settingsStore.getBoolean(KEY_SEEDED, false)) return

        // Checkpoints are added first, then entries. Each helper awaits every add before starting
        // the next, so the whole seed runs in one sequence within this coroutine.
        seedCheckpoints()
        seedEntries()

        // The flag is written last, and only after both helpers return normally. If any add
        // throws, the exception leaves this method before this line and the flag stays false. The
        // next call then starts again from the first checkpoint, calling add again for items that
        // were stored before the failure.
        settingsStore.putBoolean(KEY_SEEDED, true)
    }

    /**
     * Builds six sample checkpoints in memory and passes them to the checkpoint repository. In
     * each one, date, createdAt and updatedAt use the same instant, so no sample checkpoint has an
     * update time later than its creation time. Every checkpoint carries two tags.
     */
    private suspend fun seedCheckpoints() {
        // The list is not in date order: a February checkpoint sits between March ones, and the
        // first item is the latest. Insertion order is list order, so it does not match date
        // order.
        val checkpoints = listOf(
            CheckpointDomain(
                content = "After months of late nights and endless debugging, the app is finally live. From a rough prototype to a real product on the store. This one's for every developer who ever said \"just one more feature.\"",
                date = localDateTime(2026, 3, 25, 14, 30),
                title = "Shipped Retro Journal v1.0",
                tags = listOf("work", "milestone"),
                createdAt = localDateTime(2026, 3, 25, 14, 30),
                updatedAt = localDateTime(2026, 3, 25, 14, 30),
            ),
            CheckpointDomain(
                content = "Didn't think I could do it. Started training in January, barely survived the first 3K. Today I crossed the finish line in 58 minutes. Legs are destroyed but the feeling is unreal.",
                date = localDateTime(2026, 3, 20, 9, 15),
                title = "First 10K run completed",
                tags = listOf("fitness", "milestone"),
                createdAt = localDateTime(2026, 3, 20, 9, 15),
                updatedAt = localDateTime(2026, 3, 20, 9, 15),
            ),
            CheckpointDomain(
                content = "Keys in hand, boxes everywhere. New apartment, new neighborhood, new chapter. Scary and exciting in equal measure. Time to build something here.",
                date = localDateTime(2026, 3, 10, 18, 0),
                title = "Moved to a new city",
                tags = listOf("life", "milestone"),
                createdAt = localDateTime(2026, 3, 10, 18, 0),
                updatedAt = localDateTime(2026, 3, 10, 18, 0),
            ),
            CheckpointDomain(
                content = "Got the email this morning — we're in! Three months of mentorship, office space, and a demo day at the end. This could change everything for the app.",
                date = localDateTime(2026, 2, 14, 10, 0),
                title = "Accepted into startup accelerator",
                tags = listOf("career", "milestone"),
                createdAt = localDateTime(2026, 2, 14, 10, 0),
                updatedAt = localDateTime(2026, 2, 14, 10, 0),
            ),
            CheckpointDomain(
                content = "48 hours, barely slept, and our project took first place. The judges loved the accessibility features. Prize money goes straight into the app budget.",
                date = localDateTime(2026, 3, 5, 22, 30),
                title = "Won the local hackathon",
                tags = listOf("tech", "achievement"),
                createdAt = localDateTime(2026, 3, 5, 22, 30),
                updatedAt = localDateTime(2026, 3, 5, 22, 30),
            ),
            CheckpointDomain(
                content = "Haven't missed a single morning in a month. The difference in focus and calm is real. Building habits is a superpower.",
                date = localDateTime(2026, 3, 13, 7, 0),
                title = "30-day meditation streak",
                tags = listOf("wellness", "milestone"),
                createdAt = localDateTime(2026, 3, 13, 7, 0),
                updatedAt = localDateTime(2026, 3, 13, 7, 0),
            ),
        )

        // Adds run one at a time in list order. If an add throws, the loop stops there, the later
        // checkpoints are not added, and the exception passes up through seedIfNeeded.
        checkpoints.forEach { checkpoint -> checkpointRepository.add(checkpoint) }
    }

    /**
     * Builds the sample entries and adds them to the entry repository. The source groups them by
     * month, with February first. Every entry is given type EntryType.ENTRY. As with the
     * checkpoints, date, createdAt and updatedAt are the same instant, and each entry has one or
     * two tags.
     */
    private suspend fun seedEntries() {
        // The list is only roughly chronological. Some neighbouring items are swapped, for example
        // two entries on one day appear evening before midday, or late night after evening.
        // Several days hold more than one entry, and some share a day with a checkpoint. This
        // gives screens that group by day data with more than one item per day.
        val entries = listOf(
            // ── February ───────────────────────────────────────────────────

            EntryDomain(
                content = "Celebration dinner with the team after the accelerator news. We went to that rooftop place and stayed way too late. Worth every minute.",
                date = localDateTime(2026, 2, 14, 20, 30),
                title = "",
                tags = listOf("social"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 2, 14, 20, 30),
                updatedAt = localDateTime(2026, 2, 14, 20, 30),
            ),
            EntryDomain(
                content = "Spent all day learning Compose Multiplatform. The declarative UI model clicked today — reminds me of SwiftUI but with Kotlin's expressiveness. This is the stack.",
                date = localDateTime(2026, 2, 20, 14, 0),
                title = "Framework deep-dive",
                tags = listOf("coding", "learning"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 2, 20, 14, 0),
                updatedAt = localDateTime(2026, 2, 20, 14, 0),
            ),
            EntryDomain(
                content = "Productive Saturday. Got the basic navigation working, set up the database layer, and still had time for a run. Days like this remind me why I love building things.",
                date = localDateTime(2026, 2, 25, 18, 0),
                title = "",
                tags = listOf("coding", "daily"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 2, 25, 18, 0),
                updatedAt = localDateTime(2026, 2, 25, 18, 0),
            ),

            // ── March ──────────────────────────────────────────────────────

            EntryDomain(
                content = "Quiet Sunday. Organized my notes app, cleaned the desk, made a reading list for the month. Small acts of order that make the week ahead feel manageable.",
                date = localDateTime(2026, 3, 2, 19, 0),
                title = "",
                tags = listOf("daily"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 2, 19, 0),
                updatedAt = localDateTime(2026, 3, 2, 19, 0),
            ),
            EntryDomain(
                content = "New month, fresh start. Set three goals: ship the MVP, run the 10K, and read two books. Let's see how many I can hit.",
                date = localDateTime(2026, 3, 1, 9, 0),
                title = "March energy",
                tags = listOf("reflection"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 1, 9, 0),
                updatedAt = localDateTime(2026, 3, 1, 9, 0),
            ),
            EntryDomain(
                content = "Discovered a co-working space two blocks from the apartment. Good wifi, better coffee, and nobody talks to you unless you want them to. Perfect.",
                date = localDateTime(2026, 3, 3, 11, 30),
                title = "",
                tags = listOf("work"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 3, 11, 30),
                updatedAt = localDateTime(2026, 3, 3, 11, 30),
            ),
            EntryDomain(
                content = "Staying up late to polish our pitch deck. The demo works but it's rough around the edges. Tomorrow is going to be intense.",
                date = localDateTime(2026, 3, 4, 23, 45),
                title = "Hackathon prep",
                tags = listOf("tech"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 4, 23, 45),
                updatedAt = localDateTime(2026, 3, 4, 23, 45),
            ),
            EntryDomain(
                content = "Body hurts, brain is fried, but we actually won. Sleeping for twelve hours tonight. No screens, no code, just rest.",
                date = localDateTime(2026, 3, 6, 15, 0),
                title = "Post-hackathon recovery",
                tags = listOf("daily"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 6, 15, 0),
                updatedAt = localDateTime(2026, 3, 6, 15, 0),
            ),
            EntryDomain(
                content = "Did 7K this morning. Longest run yet. Legs were screaming at 5K but I pushed through. The 10K goal is looking more realistic every week.",
                date = localDateTime(2026, 3, 7, 8, 0),
                title = "Long run day",
                tags = listOf("fitness"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 7, 8, 0),
                updatedAt = localDateTime(2026, 3, 7, 8, 0),
            ),
            EntryDomain(
                content = "Sunday batch cooking session. Made a huge pot of chili, roasted vegetables, and prepped lunches for the week. Future me will be grateful.",
                date = localDateTime(2026, 3, 8, 16, 30),
                title = "",
                tags = listOf("food"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 8, 16, 30),
                updatedAt = localDateTime(2026, 3, 8, 16, 30),
            ),
            EntryDomain(
                content = "Apartment hunting all day. Saw five places — three were terrible, one was okay, one was perfect. Put in the application immediately.",
                date = localDateTime(2026, 3, 9, 19, 0),
                title = "",
                tags = listOf("life"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 9, 19, 0),
                updatedAt = localDateTime(2026, 3, 9, 19, 0),
            ),
            EntryDomain(
                content = "Restless day. Couldn't focus on code so I reorganized the bookshelf by color instead. Procrastination? Maybe. But it looks amazing.",
                date = localDateTime(2026, 3, 11, 16, 0),
                title = "",
                tags = listOf("daily"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 11, 16, 0),
                updatedAt = localDateTime(2026, 3, 11, 16, 0),
            ),
            EntryDomain(
                content = "Got the call — application approved. Signed the lease over lunch. Moving in next week. This is really happening.",
                date = localDateTime(2026, 3, 12, 13, 0),
                title = "Lease signed!",
                tags = listOf("life"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 12, 13, 0),
                updatedAt = localDateTime(2026, 3, 12, 13, 0),
            ),
            EntryDomain(
                content = "Morning meditation, then packing boxes all afternoon. The apartment is starting to look empty. Bittersweet.",
                date = localDateTime(2026, 3, 13, 17, 0),
                title = "",
                tags = listOf("daily"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 13, 17, 0),
                updatedAt = localDateTime(2026, 3, 13, 17, 0),
            ),
            EntryDomain(
                content = "Everything is in boxes. Labeled every single one — learned that lesson the hard way last time. Truck comes at 7am tomorrow.",
                date = localDateTime(2026, 3, 14, 21, 0),
                title = "Moving day prep",
                tags = listOf("life"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 14, 21, 0),
                updatedAt = localDateTime(2026, 3, 14, 21, 0),
            ),
            EntryDomain(
                content = "Tried a new ramen place downtown. The tonkotsu broth was perfect. Going back next week for sure.",
                date = localDateTime(2026, 3, 15, 13, 0),
                title = "",
                tags = listOf("food"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 15, 13, 0),
                updatedAt = localDateTime(2026, 3, 15, 13, 0),
            ),
            EntryDomain(
                content = "Sleeping on the floor tonight because the bed frame isn't assembled yet. But the view from the window is incredible. City lights and a sliver of moon.",
                date = localDateTime(2026, 3, 16, 23, 30),
                title = "First night, new place",
                tags = listOf("life"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 16, 23, 30),
                updatedAt = localDateTime(2026, 3, 16, 23, 30),
            ),
            EntryDomain(
                content = "Walked the entire neighborhood today. Found a park, two good cafes, a used bookstore, and a running trail along the river. I'm going to like it here.",
                date = localDateTime(2026, 3, 17, 15, 0),
                title = "",
                tags = listOf("life", "outdoors"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 17, 15, 0),
                updatedAt = localDateTime(2026, 3, 17, 15, 0),
            ),
            EntryDomain(
                content = "Halfway through the quarter. Some goals are on track, others slipped. Need to reprioritize. The app launch is the main thing — everything else can wait.",
                date = localDateTime(2026, 3, 18, 22, 0),
                title = "Thinking about goals",
                tags = listOf("reflection"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 18, 22, 0),
                updatedAt = localDateTime(2026, 3, 18, 22, 0),
            ),
            EntryDomain(
                content = "Found this tiny cafe tucked behind the bookstore. They roast their own beans and the barista remembers your order after two visits. This is my new office.",
                date = localDateTime(2026, 3, 19, 10, 30),
                title = "Coffee shop discovery",
                tags = listOf("daily"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 19, 10, 30),
                updatedAt = localDateTime(2026, 3, 19, 10, 30),
            ),
            EntryDomain(
                content = "The mechanical keyboard I ordered finally came in. Cherry MX Browns. The typing feel is incredible. Already more productive (or at least that's what I'm telling myself).",
                date = localDateTime(2026, 3, 21, 11, 30),
                title = "New keyboard arrived",
                tags = listOf("tech"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 21, 11, 30),
                updatedAt = localDateTime(2026, 3, 21, 11, 30),
            ),
            EntryDomain(
                content = "Trail was muddy but the views from the top were worth it. Need to do this more often — screen-free time hits different when you've been coding all week.",
                date = localDateTime(2026, 3, 22, 15, 0),
                title = "Weekend hike",
                tags = listOf("outdoors"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 22, 15, 0),
                updatedAt = localDateTime(2026, 3, 22, 15, 0),
            ),
            EntryDomain(
                content = "Rainy afternoon. Stayed in, read half a book, made pasta from scratch for the first time. Not bad for a Monday.",
                date = localDateTime(2026, 3, 23, 20, 10),
                title = "",
                tags = listOf("daily"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 23, 20, 10),
                updatedAt = localDateTime(2026, 3, 23, 20, 10),
            ),
            EntryDomain(
                content = "Evening yoga was exactly what I needed after sitting all day. The instructor said something that stuck: \"you don't have to be flexible to start, you just have to start.\"",
                date = localDateTime(2026, 3, 23, 21, 30),
                title = "",
                tags = listOf("wellness"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 23, 21, 30),
                updatedAt = localDateTime(2026, 3, 23, 21, 30),
            ),
            EntryDomain(
                content = "Finally found the sync bug that's been haunting me for three days. It was a timezone conversion issue in the conflict resolution logic. One line fix. Three days of searching. Classic.",
                date = localDateTime(2026, 3, 24, 16, 20),
                title = "Debug session breakthrough",
                tags = listOf("work", "coding"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 24, 16, 20),
                updatedAt = localDateTime(2026, 3, 24, 16, 20),
            ),
            EntryDomain(
                content = "Met up with an old college friend who's in town for a conference. Three hours flew by. We talked about everything except work, which was exactly the point.",
                date = localDateTime(2026, 3, 24, 13, 0),
                title = "Lunch reunion",
                tags = listOf("social"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 24, 13, 0),
                updatedAt = localDateTime(2026, 3, 24, 13, 0),
            ),
            EntryDomain(
                content = "Had a great conversation with a stranger at the bookstore today. We ended up talking about sci-fi novels for 20 minutes. Sometimes the best moments are unplanned.",
                date = localDateTime(2026, 3, 25, 19, 45),
                title = "",
                tags = listOf("life"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 25, 19, 45),
                updatedAt = localDateTime(2026, 3, 25, 19, 45),
            ),
            EntryDomain(
                content = "Couldn't sleep, so I coded until 2am. Got the export feature working — Markdown with YAML frontmatter. Clean, portable, no lock-in. This is the way.",
                date = localDateTime(2026, 3, 25, 2, 0),
                title = "",
                tags = listOf("coding"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 25, 2, 0),
                updatedAt = localDateTime(2026, 3, 25, 2, 0),
            ),
            EntryDomain(
                content = "Slow morning. Made pour-over coffee, reviewed my goals for the week. Need to finish the sync feature and prepare for the demo on Friday. Feeling focused.",
                date = localDateTime(2026, 3, 26, 8, 30),
                title = "Morning coffee and planning",
                tags = listOf("daily"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 26, 8, 30),
                updatedAt = localDateTime(2026, 3, 26, 8, 30),
            ),
            EntryDomain(
                content = "Morning jog around the park. The cherry blossoms are starting to bloom. Ran into a neighbor who also jogs — might have a running buddy now.",
                date = localDateTime(2026, 3, 26, 7, 15),
                title = "",
                tags = listOf("fitness"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 26, 7, 15),
                updatedAt = localDateTime(2026, 3, 26, 7, 15),
            ),
            EntryDomain(
                content = "Wrapped up the week with a clean desk and an empty inbox. Demo went great — the client loved the retro aesthetic. Weekend mode: activated.",
                date = localDateTime(2026, 3, 27, 18, 0),
                title = "Friday wind-down",
                tags = listOf("work", "daily"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 27, 18, 0),
                updatedAt = localDateTime(2026, 3, 27, 18, 0),
            ),
            EntryDomain(
                content = "Spontaneous movie night. Watched an old Miyazaki film I hadn't seen in years. The animation still holds up. There's something about hand-drawn art that digital can't replicate.",
                date = localDateTime(2026, 3, 27, 22, 30),
                title = "",
                tags = listOf("entertainment"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 27, 22, 30),
                updatedAt = localDateTime(2026, 3, 27, 22, 30),
            ),
            EntryDomain(
                content = "Saturday morning ritual forming. Got fresh bread, local honey, and way too many tomatoes. The vendor remembered me from last week — small town energy in a big city.",
                date = localDateTime(2026, 3, 28, 10, 0),
                title = "Farmer's market haul",
                tags = listOf("food", "daily"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 28, 10, 0),
                updatedAt = localDateTime(2026, 3, 28, 10, 0),
            ),
            EntryDomain(
                content = "Afternoon at the bookstore. Picked up a book on game design and another on habit formation. The intersection of those two ideas is basically what Retro Journal is.",
                date = localDateTime(2026, 3, 28, 15, 30),
                title = "",
                tags = listOf("reading"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 28, 15, 30),
                updatedAt = localDateTime(2026, 3, 28, 15, 30),
            ),
            EntryDomain(
                content = "Tried making green curry from scratch — mortar and pestle for the paste and everything. Kitchen looked like a disaster zone but the result was incredible. Adding this to the rotation.",
                date = localDateTime(2026, 3, 28, 20, 0),
                title = "Thai curry experiment",
                tags = listOf("food", "cooking"),
                type = EntryType.ENTRY,
                createdAt = localDateTime(2026, 3, 28, 20, 0),
                updatedAt = localDateTime(2026, 3, 28, 20, 0),
            ),
        )

        // Entries are added sequentially in list order, awaiting each add. An exception from any
        // add stops the loop and ends seeding before the done flag is written, so the next call
        // adds the checkpoints again as well.
        entries.forEach { entry -> entryRepository.add(entry) }
    }

    // Builds a UTC Instant from the given date and time parts.
    private fun localDateTime(year: Int, month: Int, day: Int, hour: Int, minute: Int): Instant {
        // Each part is left-padded to two digits because the ISO-8601 text that Instant.parse
        // reads uses fixed-width fields. For example, month 3 becomes "03" and month 11 stays
        // "11". padStart only adds characters and never shortens, so a three-digit value keeps all
        // its digits.
        val m = month.toString().padStart(2, '0')
        // The day is padded the same way: day 5 gives "05", and day 25 is unchanged.
        val d = day.toString().padStart(2, '0')
        // Hours use the 24-hour form that the calls above pass in. Hour 9 gives "09", hour 22
        // stays "22", and hour 0 gives "00".
        val h = hour.toString().padStart(2, '0')
        // Minute 0 becomes "00" and minute 5 becomes "05". Without padding, a value such as "9:5"
        // would not match the expected layout.
        val min = minute.toString().padStart(2, '0')
        // Seconds are always 00, and the trailing Z sets a zero offset, so the result does not
        // depend on the device time zone. For example, parts 3, 5, 22 and 30 with a four-digit
        // year produce "<year>-03-05T22:30:00Z". The year goes in unpadded, and every call here
        // passes four digits. If Instant.parse rejects the text, it throws, and seeding ends
        // before the done flag is written.
        return Instant.parse("$year-$m-${d}T$h:$min:00Z")
    }
}
