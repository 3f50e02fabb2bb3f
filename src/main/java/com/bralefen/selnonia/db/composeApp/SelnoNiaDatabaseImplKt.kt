/*
 * Links the public companion to the internal class: getSchema returns the shared Schema object,
 * while newInstance builds a fresh implementation on each call.
 */
@file:JvmName("SelnoNiaDatabaseImplKt")

package com.bralefen.selnonia.db.composeApp

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.bralefen.selnonia.db.SelnoNiaDatabase
import kotlin.reflect.KClass

internal fun KClass<SelnoNiaDatabase>.getSchema(): SqlSchema<QueryResult.Value<Unit>> =
    SelnoNiaDatabaseImpl.Schema

internal fun KClass<SelnoNiaDatabase>.newInstance(driver: SqlDriver): SelnoNiaDatabase =
    SelnoNiaDatabaseImpl(driver)
