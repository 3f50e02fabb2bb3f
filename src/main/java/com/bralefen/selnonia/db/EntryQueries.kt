/*
 * Hand-written style query class for the Entry table. Each select returns a lazy Query object
 * whose execute runs the SQL on the driver and maps every row through toEntry. The query objects
 * register as listeners on the "Entry" key; insert, update and deleteById execute their statement
 * and then notify that key. Reactive callers therefore see fresh results after every write with no
 * extra wiring. Column order in toEntry must match SELECT * on the table, and every column is read
 * as non-null.
 */
package com.bralefen.selnonia.db

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Queries on the Entry table. Every select listens on "Entry", and every write notifies "Entry",
 * so a query turned into a flow re-emits after each insert, update and delete.
 */
public class EntryQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Nothing runs until the Query is executed or collected; each run binds type again and re-reads
   * the table.
   */
  public fun selectByType(type: String): Query<Entry> = SelectByTypeQuery(type) { cursor ->
    cursor.toEntry()
  }

  /**
   * Lookup by the id column; executeAsOneOrNull on the result gives null when no row has that id.
   */
  public fun selectById(id: Long): Query<Entry> = SelectByIdQuery(id) { cursor ->
    cursor.toEntry()
  }

  /**
   * Matches sync_id exactly, with the same lazy, re-runnable behaviour as the other selects.
   */
  public fun selectBySyncId(sync_id: String): Query<Entry> = SelectBySyncIdQuery(sync_id) {
      cursor ->
    cursor.toEntry()
  }

  /**
   * Rows whose updated_at is after since, compared as stored text.
   */
  public fun selectModifiedSince(since: String): Query<Entry> = SelectModifiedSinceQuery(since) {
      cursor ->
    cursor.toEntry()
  }

  // last_insert_rowid() is kept per connection, so it reads the row inserted last on this one.
  public fun lastInsertRowId(): ExecutableQuery<Long> = Query(-1_102_404_811, driver, "Entry.sq",
      "lastInsertRowId", "SELECT last_insert_rowid()") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * All nine values are required and bound as given; id is not passed, so the table assigns it,
   * and lastInsertRowId reads it back on the same connection.
   */
  public fun insert(
    sync_id: String,
    type: String,
    title: String,
    content: String,
    date: String,
    tags: String,
    created_at: String,
    updated_at: String,
    version: Long,
  ) {
    // trimMargin strips everything up to each leading bar, so the SQL carries no indentation; 9 is
    // the number of placeholders bound below.
    driver.execute(-1_364_318_466, """
        |INSERT INTO Entry(sync_id, type, title, content, date, tags, created_at, updated_at, version)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
          // Bind indexes are zero-based and follow the placeholders in order, so they must stay in
          // the same order as the column list.
          bindString(0, sync_id)
          bindString(1, type)
          bindString(2, title)
          bindString(3, content)
          bindString(4, date)
          bindString(5, tags)
          bindString(6, created_at)
          bindString(7, updated_at)
          bindLong(8, version)
        }
    // Runs after the statement, so listeners re-query only once the new row is in; the same number
    // as the execute call identifies this statement.
    notifyQueries(-1_364_318_466) { emit ->
      emit("Entry")
    }
  }

  // The id comes last, as in the SQL, after the SET columns.
  public fun update(
    type: String,
    title: String,
    content: String,
    date: String,
    tags: String,
    updated_at: String,
    version: Long,
    id: Long,
  ) {
    // Eight placeholders; an id with no row changes nothing, but listeners are still notified
    // below.
    driver.execute(-1_066_497_422, """
        |UPDATE Entry
        |SET type = ?, title = ?, content = ?, date = ?, tags = ?, updated_at = ?, version = ?
        |WHERE id = ?
        """.trimMargin(), 8) {
          bindString(0, type)
          bindString(1, title)
          bindString(2, content)
          bindString(3, date)
          bindString(4, tags)
          bindString(5, updated_at)
          bindLong(6, version)
          // id is bound last because its placeholder comes last, in the WHERE clause.
          bindLong(7, id)
        }
    notifyQueries(-1_066_497_422) { emit ->
      emit("Entry")
    }
  }

  /**
   * Deleting an id that has no row is not an error; the notify still runs, so selects re-run and
   * return the same rows.
   */
  public fun deleteById(id: Long) {
    driver.execute(1_437_151_278, """DELETE FROM Entry WHERE id = ?""", 1) {
          bindLong(0, id)
        }
    notifyQueries(1_437_151_278) { emit ->
      emit("Entry")
    }
  }

  // Columns in table order: id, sync_id, type, title, content, date, tags, created_at,
  // updated_at, version.
  private fun SqlCursor.toEntry(): Entry = Entry(
    getLong(0)!!,
    getString(1)!!,
    getString(2)!!,
    getString(3)!!,
    getString(4)!!,
    getString(5)!!,
    getString(6)!!,
    getString(7)!!,
    getString(8)!!,
    getLong(9)!!
  )

  /**
   * Each select class keeps its bind value and re-runs execute whenever the driver notifies the
   * "Entry" key.
   */
  private inner class SelectByTypeQuery<out T : Any>(
    public val type: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    // Registering under "Entry" ties this query to the notifyQueries calls in insert, update and
    // deleteById.
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Entry", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Entry", listener = listener)
    }

    // Newest date first.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_889_390_357,
        """SELECT * FROM Entry WHERE type = ? ORDER BY date DESC""", mapper, 1) {
      bindString(0, type)
    }

    // Names the query file and label, so logs and debug output show which query this is.
    override fun toString(): String = "Entry.sq:selectByType"
  }

  /**
   * Same listener wiring as SelectByTypeQuery; only the WHERE clause and the bound id differ.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Entry", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Entry", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_224_568_127, """SELECT * FROM Entry WHERE id = ?""", mapper, 1) {
      bindLong(0, id)
    }

    override fun toString(): String = "Entry.sq:selectById"
  }

  /**
   * Same listener wiring; the bound value is the sync_id text.
   */
  private inner class SelectBySyncIdQuery<out T : Any>(
    public val sync_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Entry", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Entry", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_569_312_734, """SELECT * FROM Entry WHERE sync_id = ?""", mapper,
        1) {
      bindString(0, sync_id)
    }

    override fun toString(): String = "Entry.sq:selectBySyncId"
  }

  /**
   * The test is a strict greater-than, so a row whose updated_at equals since is left out.
   */
  private inner class SelectModifiedSinceQuery<out T : Any>(
    public val since: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Entry", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Entry", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-412_882_035, """SELECT * FROM Entry WHERE updated_at > ?""", mapper,
        1) {
      bindString(0, since)
    }

    /**
     * Same naming form as the other selects.
     */
    override fun toString(): String = "Entry.sq:selectModifiedSince"
  }
}
