/*
 * Supplies the rules screen's back-to-menu content as a RowScope lambda for Material 3 button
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
 * Identical in string, prefix, colour and style to difficultyBackToMenuLabel, so a change to one
 * should be made to the other.
 */
internal val rulesBackToMenuLabel: @Composable RowScope.() -> Unit = { Text("‹  " + stringResource(R.string.back_to_menu), color = Mint, style = MaterialTheme.typography.bodyMedium) }
