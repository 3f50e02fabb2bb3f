/*
 * Implements the database on a SqlDriver, where TransacterImpl provides transactions and the same
 * driver backs EntryQueries. The Schema object creates the single Entry table at version 1 and
 * defines no migration steps.
 */
package com.bralefen.selnonia.db.composeApp

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.bralefen.selnonia.db.EntryQueries
import com.bralefen.selnonia.db.SelnoNiaDatabase

internal class SelnoNiaDatabaseImpl(
  driver: SqlDriver,
) : TransacterImpl(driver), SelnoNiaDatabase {
  /**
   * Built once per database instance and sharing its driver.
   */
  public override val entryQueries: EntryQueries = EntryQueries(driver)

  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    public override val version: Long
      get() = 1

    public override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // Because sync_id is UNIQUE, inserting a second row with an existing sync_id fails. Omitted
      // tags default to '[]' and omitted version to 1. The final 0 is the bind-parameter count,
      // since the statement has no placeholders.
      driver.execute(null, """
          |CREATE TABLE Entry (
          |    id INTEGER PRIMARY KEY AUTOINCREMENT,
          |    sync_id TEXT NOT NULL UNIQUE,
          |    type TEXT NOT NULL DEFAULT 'entry',
          |    title TEXT NOT NULL DEFAULT '',
          |    content TEXT NOT NULL,
          |    date TEXT NOT NULL,
          |    tags TEXT NOT NULL DEFAULT '[]',
          |    created_at TEXT NOT NULL,
          |    updated_at TEXT NOT NULL,
          |    version INTEGER NOT NULL DEFAULT 1
          |)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    // This runs no statements, so any oldVersion-to-newVersion call leaves existing tables
    // unchanged.
    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}
