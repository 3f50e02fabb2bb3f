package com.bralefen.selnonia.features.entry.data.repository

import com.bralefen.selnonia.features.core.util.data.randomUUID
import com.bralefen.selnonia.features.entry.data.datasource.IEntryLocalDataSource
import com.bralefen.selnonia.features.entry.data.mapper.tagsToJson
import com.bralefen.selnonia.features.entry.data.mapper.toDomain
import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import com.bralefen.selnonia.features.entry.domain.repository.IEntryRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Instant

class EntryRepositoryImpl(
    private val localDataSource: IEntryLocalDataSource,
) : IEntryRepository {

    /**
     * Each emission of the source flow is remapped as a whole list, so observers get a new domain
     * list for every change.
     */
    override fun getAll(): Flow<List<EntryDomain>> =
        localDataSource.getAll().map { entries -> entries.map { it.toDomain() } }

    override suspend fun getById(id: Long): EntryDomain? =
        localDataSource.getById(id)?.toDomain()

    override suspend fun getBySyncId(syncId: String): EntryDomain? =
        localDataSource.getBySyncId(syncId)?.toDomain()

    override suspend fun add(entry: EntryDomain): Long {
        // An empty sync id gets a fresh random UUID, so every inserted row carries one.
        val syncId = entry.syncId.ifEmpty { randomUUID() }
        // Returns the id the data source reports for the insert; the entry's own id is not passed.
        return localDataSource.insert(
            syncId = syncId,
            type = entry.type.name.lowercase(),
            title = entry.title,
            content = entry.content,
            date = entry.date.toString(),
            tags = entry.tagsToJson(),
            createdAt = entry.createdAt.toString(),
            updatedAt = entry.updatedAt.toString(),
            version = entry.version.toLong(),
        )
    }

    override suspend fun update(entry: EntryDomain) {
        // Sync id and createdAt are not sent, so they keep their stored values; version and
        // updatedAt are written exactly as given, with no increment here.
        localDataSource.update(
            id = entry.id,
            type = entry.type.name.lowercase(),
            title = entry.title,
            content = entry.content,
            date = entry.date.toString(),
            tags = entry.tagsToJson(),
            updatedAt = entry.updatedAt.toString(),
            version = entry.version.toLong(),
        )
    }

    override suspend fun delete(id: Long) {
        localDataSource.deleteById(id)
    }

    /**
     * The cutoff is passed as its toString text, the same format the writes use for updatedAt.
     */
    override suspend fun getModifiedSince(since: Instant): List<EntryDomain> =
        localDataSource.getModifiedSince(since.toString()).map { it.toDomain() }
}
