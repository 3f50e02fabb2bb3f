/*
 * Implements the checkpoint repository over a local data source. Writes turn domain fields into
 * strings (instants via toString, tags as JSON), and reads map rows back to CheckpointDomain
 * through the mapper extensions. getAll re-maps every list the source's flow emits.
 */
package com.bralefen.selnonia.features.checkpoint.data.repository

import com.bralefen.selnonia.features.checkpoint.data.datasource.ICheckpointLocalDataSource
import com.bralefen.selnonia.features.checkpoint.data.mapper.tagsToJson
import com.bralefen.selnonia.features.checkpoint.data.mapper.toCheckpointDomain
import com.bralefen.selnonia.features.checkpoint.domain.model.CheckpointDomain
import com.bralefen.selnonia.features.checkpoint.domain.repository.ICheckpointRepository
import com.bralefen.selnonia.features.core.util.data.randomUUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class CheckpointRepositoryImpl(
    private val localDataSource: ICheckpointLocalDataSource
) : ICheckpointRepository {

    override fun getAll(): Flow<List<CheckpointDomain>> = localDataSource
        .getAll()
        .map { checkpoints -> checkpoints.map { it.toCheckpointDomain() } }

    override suspend fun getById(id: Long): CheckpointDomain? =
        localDataSource.getById(id)?.toCheckpointDomain()

    /**
     * A new sync id is generated for each insert, while the domain id and version are not passed,
     * so the returned Long comes from the data source.
     */
    override suspend fun add(checkpoint: CheckpointDomain): Long = localDataSource.insert(
        syncId = randomUUID(),
        title = checkpoint.title,
        content = checkpoint.content,
        date = checkpoint.date.toString(),
        tags = checkpoint.tagsToJson(),
        createdAt = checkpoint.createdAt.toString(),
        updatedAt = checkpoint.updatedAt.toString()
    )

    /**
     * Neither createdAt nor a sync id is sent here, and version goes back as Long, the reverse of
     * the mapper's toInt.
     */
    override suspend fun update(checkpoint: CheckpointDomain) = localDataSource.update(
        id = checkpoint.id,
        title = checkpoint.title,
        content = checkpoint.content,
        date = checkpoint.date.toString(),
        tags = checkpoint.tagsToJson(),
        updatedAt = checkpoint.updatedAt.toString(),
        version = checkpoint.version.toLong()
    )

    override suspend fun delete(id: Long) = localDataSource.deleteById(id)
}
