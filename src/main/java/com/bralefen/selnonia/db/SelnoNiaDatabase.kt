/*
 * Public entry point to the database: its companion returns the schema and builds instances from a
 * SqlDriver, handing both to internal extensions in composeApp, and each instance offers entry
 * queries plus transactions.
 */
package com.bralefen.selnonia.db

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.bralefen.selnonia.db.composeApp.getSchema
import com.bralefen.selnonia.db.composeApp.newInstance

public interface SelnoNiaDatabase : Transacter {
  public val entryQueries: EntryQueries

  public companion object {
    /**
     * Each read returns the same Schema object held by the implementation.
     */
    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = SelnoNiaDatabase::class.getSchema()

    /**
     * Called as SelnoNiaDatabase(driver).
     */
    public operator fun invoke(driver: SqlDriver): SelnoNiaDatabase =
        SelnoNiaDatabase::class.newInstance(driver)
  }
}
