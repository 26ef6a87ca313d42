/*
 * Supplies the difficulty screen's back-to-menu content as a RowScope lambda, the receiver type
 * Material 3 button content slots take.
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
 * The chevron and two spaces are prepended here in code, so they are added to whatever the
 * back_to_menu string resource holds.
 */
internal val difficultyBackToMenuLabel: @Composable RowScope.() -> Unit = { Text("‹  " + stringResource(R.string.back_to_menu), color = Mint, style = MaterialTheme.typography.bodyMedium) }
