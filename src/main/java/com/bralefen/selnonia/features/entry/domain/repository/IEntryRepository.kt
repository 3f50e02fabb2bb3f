/*
 * Storage contract for entries, which can be looked up by numeric id or by string syncId. getAll
 * streams the whole list as a Flow, while every other call is a one-shot suspend function.
 */
package com.bralefen.selnonia.features.entry.domain.repository

import com.bralefen.selnonia.features.entry.domain.model.EntryDomain
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.Instant

interface IEntryRepository {
    fun getAll(): Flow<List<EntryDomain>>
    suspend fun getById(id: Long): EntryDomain?
    suspend fun getBySyncId(syncId: String): EntryDomain?
    suspend fun add(entry: EntryDomain): Long
    suspend fun update(entry: EntryDomain)
    suspend fun delete(id: Long)
    suspend fun getModifiedSince(since: Instant): List<EntryDomain>
}
