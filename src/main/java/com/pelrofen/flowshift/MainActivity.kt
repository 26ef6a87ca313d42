/*
 * Makes the whole app one Compose tree: onCreate sets FlowShiftApp, wrapped in FlowShiftTheme, as
 * the activity's content.
 */
package com.pelrofen.flowshift

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.pelrofen.flowshift.ui.game.FlowShiftApp
import com.pelrofen.flowshift.ui.theme.FlowShiftTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            FlowShiftTheme {
                FlowShiftApp()
            }
        }
    }
}
