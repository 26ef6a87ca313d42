/*
 * Supplies the element guide's confirm-button content as a RowScope lambda that Material 3 buttons
 * accept directly.
 */
package com.pelrofen.flowshift.ui.game

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.pelrofen.flowshift.R

/**
 * The localized text uses titleMedium with no colour override, so it takes the colour its
 * surrounding button provides.
 */
internal val elementGotItLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.element_got_it), style = MaterialTheme.typography.titleMedium) }
