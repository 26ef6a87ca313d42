/*
 * Supplies the progress screen's back-button content as a RowScope lambda for Material 3 button
 * content slots.
 */
package com.pelrofen.flowshift.ui.game

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.pelrofen.flowshift.R
import com.pelrofen.flowshift.ui.theme.Mint

/**
 * Reads R.string.stats_back rather than back_to_menu, but keeps the chevron prefix, Mint colour
 * and bodyMedium style of the menu back labels.
 */
internal val progressBackLabel: @Composable RowScope.() -> Unit = { Text("‹  " + stringResource(R.string.stats_back), color = Mint, style = MaterialTheme.typography.bodyMedium) }
