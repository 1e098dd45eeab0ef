package app.main

import app.call.ApiException
import com.sybenix.app.data.Event
import com.sybenix.app.data.PendingOp
import com.sybenix.app.data.Rule
import com.sybenix.app.data.StateResponse
import java.time.OffsetDateTime
import java.util.UUID
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal suspend fun MainViewModel.ruleTriggerJob(rule: Rule) {
    if (!rule.enabled) return
    val opId = UUID.randomUUID().toString()
    val at = OffsetDateTime.now().toString()
    val op = buildJsonObject {
        put("at", at)
        put("op_id", opId)
    }
    // Snapshot taken before the local update so a server rejection can restore it.
    val previous = getState() ?: return
    val current = getState()
    val ruleId = rule.id

    // apply the trigger locally first, then send it to the API
    val outcome: TriggerOutcome? = run {
        if (current == null) return@run null
        val base = MainViewModel.resetDailyLimit(current)

        val roundedNext = ValueFormatter.roundByMode(rule.type, rule.amount)
        val hyper = base.settings.hyperMode
        var daily = base.dailyLimit
        var applied: Double
        val capped: Boolean
        // Hyper gains are capped at the floored daily remainder: remaining 7.6 and amount 10 give
        // applied 7, capped.
        if (rule.isGain() && hyper) {
            applied = floor(daily.remaining)
            if (applied <= 0.0) {
                // With nothing left, the trigger is dropped unless the rule has an unreached
                // target; then it is recorded as 0, capped.
                if (rule.targetCount <= 0 || rule.targetUnit == null || rule.targetReached) {
                    showMessage(getStrings().getString(), true)
                    return@run null
                }
                applied = 0.0
                capped = true
            } else if (!(roundedNext > applied)) {
                applied = roundedNext
                capped = false
            } else {
                capped = true
            }
        } else {
            applied = roundedNext
            capped = false
        }

        val sign = (if (rule.isGain()) 1 else -1).toDouble()
        // Normal momentum always takes the full rounded amount, never going below zero; hyper
        // momentum takes only the applied part.
        val nextNormal = max(0.0, roundedNext * sign + base.normalMomentum)
        val nextMomentum = if (hyper) max(0.0, sign * applied + base.momentum) else nextNormal
        val momentumDelta = nextMomentum - base.momentum
        val nextVehicle = base.vehicle
        // A threshold crossing is signalled only in hyper mode, and only on the upward crossing.
        if (hyper && base.momentum < nextVehicle.nextThreshold &&
            nextMomentum >= nextVehicle.nextThreshold
        ) {
            setRefreshing(true)
        }
        val eventId = nextLocalId()
        val vehicle = MainViewModel.milestoneInfo(nextMomentum, nextVehicle)
        var nextEvents = listOf(
            Event(momentumDelta, id = eventId, sourceType = rule.type, sourceKey = rule.key, sourceName = rule.name, at = at)
        ) + base.events
        // The milestone event goes ahead of the trigger event, keeping newest first; its key is
        // empty without meta.
        if (vehicle.index > nextVehicle.index) {
            val key = getMeta()?.vehicles?.getOrNull(vehicle.index)?.key.orEmpty()
            nextEvents = listOf(
                Event(0.0, id = nextLocalId(), sourceType = "milestone", sourceKey = key, sourceName = "", at = at)
            ) + nextEvents
            vehicleDialog.value = true
        }
        val grown = ValueFormatter.clampStep(rule.growth, rule.amount, rule.growthFactor, rule.growthCap)
        val nextHyper = if (hyper) nextMomentum else base.hyperMomentum
        val nextRules = base.rules.map { item ->
            if (item.id == ruleId) {
                item.copy(
                    lastValueAtSec = ValueFormatter.roundByMode(
                        rule.type,
                        if (rule.growth == "constant") rule.constantValue else grown
                    )
                )
            } else {
                item
            }
        }
        if (hyper) {
            // The daily tally moves only in hyper mode, by the actual momentum change.
            daily = daily.withNormalMomentumDaily(daily.normalMomentumDaily + momentumDelta)
        }
        val nextDecay = if (rule.isGain()) base.decay.copy(
            globalGainMomentum24h = base.decay.globalGainMomentum24h + momentumDelta
        ) else base.decay
        setState(
            base.copy(
                momentum = nextMomentum,
                hyperMomentum = nextHyper,
                normalMomentum = nextNormal,
                vehicle = vehicle,
                decay = nextDecay,
                rules = nextRules,
                events = nextEvents,
                dailyLimit = daily
            )
        )
        val prefix = if (momentumDelta >= 0.0) "+" else "−"
        popMessage.value = PopMessage(
            nonce = System.nanoTime(),
            text = prefix + ValueFormatter.formatInteger(abs(momentumDelta)),
            ruleId = ruleId
        )
        TriggerOutcome(eventId, applied, capped)
    }

    if (outcome == null) return
    // Only the latest trigger's response may replace state, so a late reply cannot overwrite newer
    // local changes.
    val seq = ++triggerSeq
    // Non-positive rule ids skip the direct request and are only queued.
    if (isOnline() && ruleId > 0) {
        try {
            val text = api.request("POST", "/rules/$ruleId/trigger", op)
            val response = api.json.decodeFromString(StateResponse.serializer(), text)
            if (seq == triggerSeq) {
                setState(response.state)
            }
            if (response.milestoneReached) {
                vehicleDialog.value = true
            }
            if (response.thresholdCrossed) {
                setRefreshing(true)
            }
            if (response.capped && response.state.settings.hyperMode) {
                notifyDailyLimit(response.cappedAmount ?: 0.0)
            }
            return
        } catch (e: ApiException) {
            // Status 0 counts as a connection failure: go offline and queue instead. Any other
            // status reverts the local update.
            if (e.statusCode != 0) {
                setState(previous)
                vehicleDialog.value = false
                setRefreshing(false)
                handleError(e)
                return
            }
            setOnline(false)
        }
    }

    // queue the trigger for a later sync
    if (outcome.capped) {
        notifyDailyLimit(outcome.amount)
    }
    // The queued op reuses the same op_id and time, and links the local event id so an undo can
    // cancel it.
    pendingOps.add(PendingOp(opId, "POST", "/rules/${rule.id}/trigger", op, outcome.eventId))
    persistOutbox()
    if (!isOnline()) return
    syncPendingOps()
}
