/*
 * Declares one lazily built StringResource per message key as an extension property on Res.string,
 * plus a collector that gathers them all into a name-keyed map. Each resource has a single item
 * that points at a byte range of one shared strings.commonMain.cvr file. The item's start and
 * length values locate that entry inside the file. A property's object is created on its first
 * read and reused on every later read. Reads happen either directly through Res.string or through
 * the collector, which touches every property in turn and so builds all of them.
 */
package selnonia.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/selnonia.composeapp.generated.resources/"

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = -1389986896)
internal val Res.string.error_account_deletion_failed: StringResource by lazy {
      // The empty qualifier set marks this item as the default variant, and it is the only item,
      // so every configuration resolves to the same bytes: 69 bytes starting at offset 10 of the
      // .cvr file. The id carries a "string:" prefix, while key is the bare name that the
      // collector uses as its map key.
      StringResource(
  	    id = "string:error_account_deletion_failed", 
  	    key = "error_account_deletion_failed", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 10, 69),
    	    ), 
	)
}

/**
 * Kotlin's default lazy mode is synchronized, so concurrent first reads still construct a single
 * StringResource for this property.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 1360847277)
internal val Res.string.error_checkpoint_not_found: StringResource by lazy {
      // 80 skips the byte 79 (10 + 69) that follows the previous entry. Entries in the .cvr
      // file follow one another with a single byte between them, so editing one entry's length
      // moves every later offset.
      StringResource(
  	    id = "string:error_checkpoint_not_found", 
  	    key = "error_checkpoint_not_found", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 80, 62),
    	    ), 
	)
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = -694702345)
internal val Res.string.error_conflict: StringResource by lazy {
      // Starts at 143 = 80 + 62 + 1, one byte past the end of error_checkpoint_not_found, and
      // covers bytes 143 to 228.
      StringResource(
  	    id = "string:error_conflict", 
  	    key = "error_conflict", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 143, 86),
    	    ), 
	)
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 1351648834)
internal val Res.string.error_content_empty: StringResource by lazy {
      // 230 = 143 + 86 + 1, which follows the same one-byte gap after error_conflict.
      StringResource(
  	    id = "string:error_content_empty", 
  	    key = "error_content_empty", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 230, 59),
    	    ), 
	)
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = -97803833)
internal val Res.string.error_entry_not_found: StringResource by lazy {
      // The id and key differ only by the "string:" prefix, so renaming a key means changing both
      // strings and the collector entry together.
      StringResource(
  	    id = "string:error_entry_not_found", 
  	    key = "error_entry_not_found", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 290, 53),
    	    ), 
	)
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 596444108)
internal val Res.string.error_export_failed: StringResource by lazy {
      StringResource(
  	    id = "string:error_export_failed", 
  	    key = "error_export_failed", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 344, 67),
    	    ), 
	)
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = -1687011662)
internal val Res.string.error_load_failed: StringResource by lazy {
      // 412 = 344 + 67 + 1, which follows error_export_failed; this entry spans 53 bytes and ends
      // before byte 465.
      StringResource(
  	    id = "string:error_load_failed", 
  	    key = "error_load_failed", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 412, 53),
    	    ), 
	)
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 522123907)
internal val Res.string.error_login_failed: StringResource by lazy {
      StringResource(
  	    id = "string:error_login_failed", 
  	    key = "error_login_failed", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 466, 46),
    	    ), 
	)
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 1778704484)
internal val Res.string.error_login_invalid_credentials: StringResource by lazy {
      // 513 = 466 + 46 + 1; at 75 bytes this entry is longer than error_login_failed, whose range
      // lies right before it.
      StringResource(
  	    id = "string:error_login_invalid_credentials", 
  	    key = "error_login_invalid_credentials", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 513, 75),
    	    ), 
	)
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 1760232118)
internal val Res.string.error_network: StringResource by lazy {
      // 589 = 513 + 75 + 1, so growing error_login_invalid_credentials by even one byte would
      // shift this start and every start after it.
      StringResource(
  	    id = "string:error_network", 
  	    key = "error_network", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 589, 69),
    	    ), 
	)
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 2027522706)
internal val Res.string.error_not_found: StringResource by lazy {
      StringResource(
  	    id = "string:error_not_found", 
  	    key = "error_not_found", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 659, 83),
    	    ), 
	)
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = -1107724452)
internal val Res.string.error_password_reset_email_required: StringResource by lazy {
      StringResource(
  	    id = "string:error_password_reset_email_required", 
  	    key = "error_password_reset_email_required", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 743, 83),
    	    ), 
	)
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = -682046633)
internal val Res.string.error_purchase_failed: StringResource by lazy {
      StringResource(
  	    id = "string:error_purchase_failed", 
  	    key = "error_purchase_failed", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 827, 73),
    	    ), 
	)
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 920547191)
internal val Res.string.error_register_failed: StringResource by lazy {
      StringResource(
  	    id = "string:error_register_failed", 
  	    key = "error_register_failed", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 901, 57),
    	    ), 
	)
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 979528876)
internal val Res.string.error_restore_no_purchases: StringResource by lazy {
      // 959 = 901 + 57 + 1, one byte past error_register_failed.
      StringResource(
  	    id = "string:error_restore_no_purchases", 
  	    key = "error_restore_no_purchases", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 959, 70),
    	    ), 
	)
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 1183504304)
internal val Res.string.error_save_failed: StringResource by lazy {
      StringResource(
  	    id = "string:error_save_failed", 
  	    key = "error_save_failed", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 1030, 65),
    	    ), 
	)
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 383135640)
internal val Res.string.error_sync_failed: StringResource by lazy {
      // 41 bytes is the shortest length in this file; 1096 = 1030 + 65 + 1 follows
      // error_save_failed.
      StringResource(
  	    id = "string:error_sync_failed", 
  	    key = "error_sync_failed", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 1096, 41),
    	    ), 
	)
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 1201810858)
internal val Res.string.error_title_required: StringResource by lazy {
      StringResource(
  	    id = "string:error_title_required", 
  	    key = "error_title_required", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 1138, 52),
    	    ), 
	)
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = 595706535)
internal val Res.string.error_trial_expired: StringResource by lazy {
      StringResource(
  	    id = "string:error_trial_expired", 
  	    key = "error_trial_expired", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 1191, 63),
    	    ), 
	)
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = -417130906)
internal val Res.string.error_unauthorized: StringResource by lazy {
      // 1255 = 1191 + 63 + 1; this entry and error_conflict share the longest length here, 86
      // bytes.
      StringResource(
  	    id = "string:error_unauthorized", 
  	    key = "error_unauthorized", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 1255, 86),
    	    ), 
	)
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@delegate:ResourceContentHash(hash = -512483379)
internal val Res.string.error_unexpected: StringResource by lazy {
      // 1342 = 1255 + 86 + 1; at 68 bytes this range ends at byte 1410, the highest end offset
      // among the items declared here.
      StringResource(
  	    id = "string:error_unexpected", 
  	    key = "error_unexpected", 
    	    items = setOf(
    	        ResourceItem(setOf(), "composeResources/selnonia.composeapp.generated.resources/values/strings.commonMain.cvr", 1342, 68),
    	    ), 
	)
}

/**
 * Requires opt-in through InternalResourceApi, which the collectors file grants at file level.
 * Each map key equals that resource's key field. A key put twice would keep only the later
 * resource; all 21 keys here are distinct. Reading each Res.string property runs its lazy
 * initializer on first access, so one call builds every StringResource declared above.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // After this put, map["error_account_deletion_failed"] refers to the very instance cached by the
  // lazy property, not to a copy built separately.
  map.put("error_account_deletion_failed", Res.string.error_account_deletion_failed)
  map.put("error_checkpoint_not_found", Res.string.error_checkpoint_not_found)
  map.put("error_conflict", Res.string.error_conflict)
  map.put("error_content_empty", Res.string.error_content_empty)
  map.put("error_entry_not_found", Res.string.error_entry_not_found)
  map.put("error_export_failed", Res.string.error_export_failed)
  map.put("error_load_failed", Res.string.error_load_failed)
  map.put("error_login_failed", Res.string.error_login_failed)
  map.put("error_login_invalid_credentials", Res.string.error_login_invalid_credentials)
  map.put("error_network", Res.string.error_network)
  map.put("error_not_found", Res.string.error_not_found)
  map.put("error_password_reset_email_required", Res.string.error_password_reset_email_required)
  map.put("error_purchase_failed", Res.string.error_purchase_failed)
  map.put("error_register_failed", Res.string.error_register_failed)
  map.put("error_restore_no_purchases", Res.string.error_restore_no_purchases)
  map.put("error_save_failed", Res.string.error_save_failed)
  map.put("error_sync_failed", Res.string.error_sync_failed)
  map.put("error_title_required", Res.string.error_title_required)
  map.put("error_trial_expired", Res.string.error_trial_expired)
  map.put("error_unauthorized", Res.string.error_unauthorized)
  // With this last put the map holds 21 entries, one per property declared in this file, all with
  // the same single-item default layout.
  map.put("error_unexpected", Res.string.error_unexpected)
}
