/*
 * Exercises the app's widget jobs under Robolectric against the server that AppDriver runs. Each
 * test registers a user through ApiClient and writes the token into the "momentum" preferences,
 * where the app looks for it. It then runs a worker, places a widget, sends a broadcast or drives
 * the group configuration activity. Results are read back from the AppState cached in OfflineCache
 * under "state", from the widget's drawn texts, from WorkManager and from the "widgets"
 * preferences. The @Before and @After pair gives every test its own driver and client.
 */
package com.sybenix.app

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.widget.ImageView
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import app.call.ApiClient
import app.call.OfflineCache
import com.sybenix.app.data.AppState
import com.sybenix.app.widget.WidgetUpdater
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The widgets, their workers and the group widget configuration, each started as Android starts it. */
@RunWith(RobolectricTestRunner::class)
class WidgetJobsTest {
    private lateinit var driver: AppDriver
    private lateinit var api: ApiClient

    @Before fun startServer() {
        driver = AppDriver()
        // Requests sent before signUp carry no api.token; signUp sets it after registering.
        api = ApiClient(driver.baseUrl, null, "en")
    }

    @After fun stop() = driver.stop()

    /** Signs "alice" up on the stand-in, keeps her token in the `momentum` preferences, and gives her rule "Run" (+10). */
    private fun signUp(): Int = runBlocking {
        val body = buildJsonObject { put("username", JsonPrimitive("alice")); put("password", JsonPrimitive("secret1")); put("display_name", JsonPrimitive("Alice")) }
        api.token = api.json.parseToJsonElement(api.request("POST", "/auth/register", body)).jsonObject["token"]!!.jsonPrimitive.content
        // commit() writes synchronously, so the token is stored before any worker or widget in the
        // test reads the preferences.
        driver.context.getSharedPreferences("momentum", Context.MODE_PRIVATE).edit().putString("token", api.token).commit()
        val rule = buildJsonObject { put("name", JsonPrimitive("Run")); put("base", JsonPrimitive(10.0)) }
        // The account is new, so the created rule is index 0 of the returned state's rules; its id
        // is what QUICK_TAP later sends as "rule".
        api.json.parseToJsonElement(api.request("POST", "/rules", rule)).jsonObject["state"]!!.jsonObject["rules"]!!.jsonArray[0].jsonObject["id"]!!.jsonPrimitive.int
    }

    /**
     * Reads the cache key the workers fill and decodes it with WidgetUpdater.json; it gives null
     * while nothing is cached, which lets waitFor keep polling.
     */
    private fun cachedState(): AppState? = OfflineCache(driver.context, WidgetUpdater.json).get("state")?.let { WidgetUpdater.json.decodeFromString(AppState.serializer(), it) }

    @Test
    fun updatesWorkerCachesTheState() {
        signUp()
        assertEquals(ListenableWorker.Result.success(), driver.worker("UpdatesWorker"))
        assertEquals("alice", cachedState()!!.user.username)
    }

    @Test
    fun quickCheckWorkerSyncsAndSchedulesTheNextCheck() {
        signUp()
        // "since" is passed as the current time; the second check asserts that the worker queued
        // exactly one follow-up under the unique name "momentum-quick-check".
        assertEquals(ListenableWorker.Result.success(), driver.worker("QuickCheckWorker", mapOf("since" to System.currentTimeMillis())))
        assertEquals("Run", cachedState()!!.rules.single().name)
        assertEquals(1, WorkManager.getInstance(driver.context).getWorkInfosForUniqueWork("momentum-quick-check").get().size)
    }

    @Test
    fun quickWidgetTapTriggersTheRuleAndRedrawsTheWidget() {
        val rule = signUp()
        // The widget draws from the cache, so UpdatesWorker must fill it first, or the "Run " slot
        // would be missing.
        driver.worker("UpdatesWorker")
        val id = driver.widget("QuickWidget")
        assertTrue(driver.widgetTexts(id).single().startsWith("Run "))
        // On a home screen the widget reports its size; a rule's button keeps its own 60 dp.
        val manager = AppWidgetManager.getInstance(driver.context)
        manager.updateAppWidgetOptions(id, Bundle().apply { putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250); putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 110) })
        // Redraws after the options change, so getViewFor returns the layout built for the
        // reported size.
        driver.widget("QuickWidget")
        val button = shadowOf(manager).getViewFor(id)!!.findViewById<ImageView>(R.id.quick_slot0)!!
        // The button is sized in dp, not from the widget: at density 2.0 the bitmap must be 120 px
        // wide whatever the 250 by 110 dp widget size.
        assertEquals((60 * driver.context.resources.displayMetrics.density).toInt(), (button.drawable as BitmapDrawable).bitmap.width)
        driver.broadcast("QUICK_TAP", mapOf("rule" to rule))
        // The tap is handled off the test thread, so waitFor polls until the cached momentum
        // reaches 10.0, the base given to the rule in signUp.
        assertTrue(driver.waitFor { cachedState()?.momentum == 10.0 })
    }

    @Test
    fun momentumWidgetDrawsTheCachedState() {
        signUp()
        driver.worker("UpdatesWorker")
        val id = driver.widget("MomentumWidget")
        // No rule has fired, so the momentum is 0.0; the last line is the display name sent at
        // sign-up.
        assertEquals(listOf("0.0\nMomentum\nAlice"), driver.widgetTexts(id))
    }

    @Test
    fun rankingWorkerFillsTheRankingWidgets() {
        signUp()
        // The widget is placed before RankingWorker runs, so the worker has a widget id to fill;
        // the only ranked user is the one just signed up.
        val id = driver.widget("FriendsRankingWidget")
        driver.worker("RankingWorker")
        assertEquals(listOf("Friends\n1. Alice  0.0"), driver.widgetTexts(id))
    }
    @Test
    fun configurationListsTheGroupsAndBindsThePickedOne() {
        signUp()
        val group = runBlocking { api.request("POST", "/conversations/group", buildJsonObject { put("name", JsonPrimitive("Runners")) }) }
            .let { api.json.parseToJsonElement(it).jsonObject["conversation"]!!.jsonObject["id"]!!.jsonPrimitive.int }
        // Placed, the widget's configuration is started by the launcher with the new widget's id.
        val id = driver.widget("GroupRankingWidget")
        val activity = driver.configuring!!.controller.get()
        // The activity loads the groups asynchronously, so the test waits for the name to appear
        // before tapping it.
        assertTrue(driver.waitFor { "Runners" in driver.texts() })
        driver.tap("Runners")
        assertTrue(activity.isFinishing)
        assertEquals(id, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        // The picked conversation id is stored under "group_" plus the widget id, and the result
        // intent carries the same widget id.
        assertEquals(group, driver.context.getSharedPreferences("widgets", Context.MODE_PRIVATE).getInt("group_$id", 0))
        // RESULT_OK keeps the widget, and it shows the group.
        assertEquals(null, driver.configuring)
        // The title comes from the picked group, while its ranking line still reads Loading….
        assertEquals(listOf("Runners\nLoading…"), driver.widgetTexts(id))
    }
}
