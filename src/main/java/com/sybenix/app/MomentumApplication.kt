/*
 * Sets up process-wide fonts, the CallManager context and, on older Android, EmojiCompat when the
 * application is created. On API 29 and up it assigns three FontLoader properties from bundled
 * font resources; below 29 it initializes EmojiCompat instead.
 */
package com.sybenix.app

import android.app.Application
import android.graphics.fonts.Font
import android.graphics.fonts.FontFamily
import android.os.Build
import android.util.Log

import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat

import app.call.CallManager

import app.ui2.FontLoader.compactFontSet as CompactFontSet
import app.ui2.FontLoader.fallbackFamily as FallbackFamily
import app.ui2.FontLoader.fontSet as FontSet
import app.ui2.FontLoader.buildFontFamily

class MomentumApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= 29) {
            // Any exception is logged and the remaining assignments are skipped; properties
            // assigned before the failure keep their new values.
            runCatching {
                FallbackFamily = FontFamily.Builder(Font.Builder(resources, R.font.pixel_emoji).build()).build()
                CompactFontSet = buildFontFamily(
                    resources,
                    R.font.app_regular to 400,
                    R.font.app_bold to 700,
                )
                FontSet = buildFontFamily(
                    resources,
                    R.font.app_source_regular to 400,
                    R.font.app_source_medium to 500,
                    R.font.app_source_semibold to 600,
                    R.font.app_source_bold to 700,
                )
            }.onFailure { Log.w("Momentum", "pixel emoji font not usable", it) }
        }
        // An existing CallManager context is kept; only a null one is filled.
        if (CallManager.appContext == null) CallManager.appContext = applicationContext
        if (Build.VERSION.SDK_INT < 29) {
            // EmojiCompat is initialized only when create returns a config.
            DefaultEmojiCompatConfig.create(this)?.let { EmojiCompat.init(it) }
        }
    }
}
