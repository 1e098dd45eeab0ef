/*
 * Runs many unrelated callbacks from one Function1, picking the body by kind and casting the three
 * stored slots to whatever that body needs. The constructors differ only in parameter order, so
 * the same value can arrive in different positions. The Boolean flag and the Byte tag are not
 * stored, and the view-model constructor fixes kind to 1. Each call casts p1 for its branch, so a
 * mismatched kind or slot type ends in ClassCastException. Branches 4 and 21 and the default
 * return a new object, and every other branch returns Unit.
 */
package app.ui2

import android.content.Context
import android.net.Uri
import app.actions.ActionWrapper
import ui.MediaComposeUtils
import app.geometry.GeometryUtils
import app.call.NotificationHelper
import app.repository.SongRepository
import app.util.AppUtils
import app.main.MainViewModel
import com.sybenix.app.data.Decay
import com.sybenix.app.data.GroupRankingResponse
import com.sybenix.app.data.OwnBanners
import com.sybenix.app.data.ReactorsResponse
import com.sybenix.app.data.ReadersResponse
import com.sybenix.app.data.Rule
import com.sybenix.app.data.TextOverlay
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Several screen lambdas sharing one class; [kind] selects the body and
 * [first], [second] and [third] hold its captured values.
 */
class SwitchLambda : Function1<Any?, Any?> {
	/**
	 * Values 0 to 21 have their own bodies in invoke, and any other value runs the final observer
	 * branch.
	 */
	val kind: Int
	val first: Any?
	val second: Any?
	val third: Any?

	constructor(kind: Int, first: H0.c0_2<*>?, second: Any?, third: Any?) {
		this.kind = kind
		this.first = first
		this.second = second
		this.third = third
	}

	/**
	 * flag is never read; it only keeps this signature distinct from the first constructor's.
	 */
	constructor(kind: Int, second: Any?, first: Any?, third: Any?, flag: Boolean) {
		this.kind = kind
		this.second = second
		this.first = first
		this.third = third
	}

	constructor(second: Any?, third: Any?, first: Any?, kind: Int) {
		this.kind = kind
		this.second = second
		this.third = third
		this.first = first
	}

	/**
	 * tag is never read; it only separates this signature from the four-argument one.
	 */
	constructor(third: Any?, second: Any?, first: Any?, kind: Int, tag: Byte) {
		this.kind = kind
		this.third = third
		this.second = second
		this.first = first
	}

	/**
	 * kind is fixed at 1, so the view model, the image list and the context land in the slots that
	 * branch 1 reads.
	 */
	constructor(viewModel: MainViewModel?, images: R0.u_2<*>?, context: Context?) {
		this.kind = 1
		this.third = viewModel
		this.first = images
		this.second = context
	}

	override fun invoke(p1: Any?): Any? {
		when (this.kind) {
			0 -> {
				// The pending callback is cleared before the permission check, so a second call
				// finds null and does nothing. If the audio check fails, the callback is dropped
				// and the denied text is shown instead.
				val pendingCallback = first as H0.c0_2<((Boolean) -> Unit)?>
				val callback = pendingCallback.value
				pendingCallback.value = null
				val context = second as Context
				if (T1.b_2.a(context, "android.permission.RECORD_AUDIO") == 0) {
					callback?.invoke(T1.b_2.a(context, "android.permission.CAMERA") == 0)
				} else {
					val text = (third as AppStrings).permissionDeniedText()
					NotificationHelper.notificationFilter.invoke(text, true)
				}
			}
			1 -> {
				val uris = p1 as List<Uri>
				// Offline, the picked URIs are ignored. Online, each URI is copied, and copies
				// that come back null are skipped.
				if ((third as MainViewModel).isOnline()) {
					val copied = ArrayList<Uri>()
					for (uri in uris) {
						val copy = MediaUtils.copyUriToCache(second as Context, uri)
						if (copy != null) {
							copied.add(copy)
						}
					}
					// With 7 images held and 5 copies, take(3) adds only the first three copies.
					val images = first as R0.u_2<PickedImage>
					// At most ten images are kept.
					images.addAll(copied.take(10 - images.size).map { PickedImage(false, it) })
				}
			}
			2 -> {
				// Kinds 2 and 3 differ only in the list they read, reactions or readers, and in
				// the last int given to CardListItemContent. Each passes the list size and objects
				// built around that list to scope.p.
				val scope = p1 as q0.i_2
				val response = second as ReactorsResponse
				val reactions = response.reactions
				scope.p(
					reactions.size,
					m0.s0_2(P6.r_2(24), 6, reactions),
					ListIndexAccessor(3, reactions),
					P0.a(
						-632812321,
						CardListItemContent(reactions, third as () -> Unit, first as Navigator, 0),
						true
					)
				)
			}
			3 -> {
				val scope = p1 as q0.i_2
				val response = second as ReadersResponse
				val readers = response.readers
				scope.p(
					readers.size,
					m0.s0_2(P6.r_2(25), 7, readers),
					ListIndexAccessor(4, readers),
					P0.a(
						-632812321,
						CardListItemContent(readers, third as () -> Unit, first as Navigator, 1),
						true
					)
				)
			}
			4 -> {
				// The pair is added to the shared Defaults.emptyState, and the returned
				// CacheDisposable is built from the same second value.
				Defaults.emptyState.add(
					Pair(
						second,
						P0.a(
							1783804956,
							ToggleLambda2(first as H0.c0_2<*>, third as H0.c0_2<*>, 0),
							true
						)
					)
				)
				return CacheDisposable(0, second)
			}
			5 -> {
				val builder = p1 as MessageBuilder
				// The state must hold a String at call time; any other value throws.
				val value = (first as H0.c0_2<*>).value as String
				(third as AppStrings).addValueCloze(builder, value, second as SongRepository)
			}
			6 -> {
				val builder = p1 as MessageBuilder
				// This is the same call as kind 5, except that first holds the repository and the
				// value comes from decay.catalystMode.
				val decay = second as Decay
				(third as AppStrings).addValueCloze(builder, decay.catalystMode, first as SongRepository)
			}
			7 -> {
				val builder = p1 as MessageBuilder
				val rule = second as Rule
				(third as AppStrings).addRuleCloze(
					builder,
					rule.isAccount,
					rule.mode,
					rule.resetDays,
					first as H0.t_2
				)
			}
			8 -> {
				val drawScope = p1 as c1.e_2
				// Every animation below is a function of this one float.
				val time = ((second as H0.f0_2<*>).value as Number).toFloat()
				val width = Z0.f_2.d(drawScope.f())
				val height = Z0.f_2.b(drawScope.f())
				val density = drawScope.c()
				val palette = first as List<*>
				// Three slowly drifting glows, each tinted with one palette colour.
				listOf(
					Triple(palette[2], Z0.c_2(MediaComposeUtils.packTwoFloats(0.25f, 0.3f)), 0.55f),
					Triple(palette[1], Z0.c_2(MediaComposeUtils.packTwoFloats(0.8f, 0.55f)), 0.6f),
					Triple(palette[0], Z0.c_2(MediaComposeUtils.packTwoFloats(0.4f, 0.82f)), 0.45f)
				).forEachIndexed { index, glow ->
					val color = (glow.first as a1.u_2).a
					val anchor = glow.second.a
					val radiusFraction = glow.third
					val offset = index.toFloat()
					// pulse stays within 0 to 1, and each index shifts the phase by 2.1 so the
					// glows do not pulse together. At time 0, glow 0 has pulse 0.5 and glow 1
					// about 0.93.
					val pulse = sin(2.1f * offset + time * 0.5f) * 0.5f + 0.5f
					// The centre wanders at most 6% of width horizontally and 5% of height
					// vertically around its anchor.
					val centerX = (sin(0.07f * time + offset) * 0.06f + Z0.c_2.f(anchor)) * width
					val center = MediaComposeUtils.packTwoFloats(
						centerX,
						(cos(offset * 1.7f + time * 0.05f) * 0.05f + Z0.c_2.g(anchor)) * height
					)
					// The first colour's alpha runs from 0.16 to 0.30 with pulse. The radius grows
					// by up to 15%: on a 400 px width, glow 0 ranges from 220 to 253 px.
					val colors = listOf(
						a1.u_2(a1.u_2.c(0.14f * pulse + 0.16f, color)),
						a1.u_2(a1.u_2.f)
					)
					c1.e_2.W(
						drawScope,
						a1.M_2(colors, center, (pulse * 0.15f + 1.0f) * (radiusFraction * width)),
						0L, 0L, 0.0f, null, 126
					)
				}

				// colorIndex indexes this five-entry list, so it must be between 0 and 4. The
				// first two entries are the same colour.
				val particleColors = listOf(
					a1.u_2(a1.u_2.c),
					a1.u_2(a1.u_2.c),
					palette[0] as a1.u_2,
					palette[1] as a1.u_2,
					palette[2] as a1.u_2
				)
				val sizeUnit = density * 2.0f
				for (particle in third as List<StarParticle>) {
					val flicker = sin(particle.speed * time * 1.8f + particle.phase) * 0.5f + 0.5f
					// Squaring the flicker keeps particles dim longer, and alpha ranges from 0.15
					// to 1.0.
					val alpha = 0.85f * flicker * flicker + 0.15f
					// The modulo keeps depth in 0 to 1 for non-negative inputs, so scale runs from
					// 1.25 to 1.0. A particle at x 0.9 on width 400 sits at 400 px when depth is 0
					// and near 360 px as depth nears 1.
					val depth = (0.012f * time * particle.speed + particle.phase) % 1.0f
					val scale = 1.25f - depth * 0.25f
					val x = (particle.x - 0.5f) * width * scale + width / 2f
					val y = (particle.y - 0.5f) * height * scale + height / 2f
					val color = a1.u_2.c(alpha, particleColors[particle.colorIndex].a)
					val diameter = particle.size * sizeUnit
					c1.e_2.S(
						drawScope, color, MediaComposeUtils.packTwoFloats(x, y),
						GeometryUtils.packSize(diameter, diameter), 0.0f, null, 0, 120
					)
					// Large bright particles also get a cross-shaped twinkle.
					if (particle.size == 2 && alpha > 0.7f) {
						// The rays reach alpha 0.64 at full particle alpha and 0.16 at the 0.7
						// threshold.
						val rayColor = a1.u_2.c((alpha - 0.6f) * 1.6f, color)
						val quarter = diameter / 4
						val rayLength = 3 * diameter
						val rayWidth = diameter / 2f
						c1.e_2.S(
							drawScope, rayColor, MediaComposeUtils.packTwoFloats(x - diameter, y + quarter),
							GeometryUtils.packSize(rayLength, rayWidth), 0.0f, null, 0, 120
						)
						c1.e_2.S(
							drawScope, rayColor, MediaComposeUtils.packTwoFloats(x + quarter, y - diameter),
							GeometryUtils.packSize(rayWidth, rayLength), 0.0f, null, 0, 120
						)
					}
				}

				val cycle = AppUtils.periodPhase(4500, time)
				// A shooting star crosses the sky during the first quarter of each cycle.
				if (cycle < 0.25f) {
					val progress = cycle / 0.25f
					// seed changes once every 4.5 time units, so each pass starts somewhere new.
					// With seed 1, the start sits at 0.459 of width and 0.239 of height before
					// movement.
					val seed = (time / 4.5f).toInt().toFloat()
					val startX = (0.37f * seed % 1.0f * 0.7f + 0.2f) * width - progress * width * 0.5f
					val startY = height * progress * 0.18f + (seed * 0.53f % 1.0f * 0.3f + 0.08f) * height
					// fade rises from 0 to 1 and back over progress, so the streak appears and
					// vanishes smoothly.
					val fade = sin(progress * PI).toFloat()
					val trail = listOf(
						a1.u_2(a1.u_2.c(fade, a1.u_2.c)),
						a1.u_2(a1.u_2.c(fade * 0.5f, (palette[0] as a1.u_2).a)),
						a1.u_2(a1.u_2.f)
					)
					// The streak always reaches 90 times density to the right and 32 times density
					// upward from a start point that drifts left and down.
					val endX = 90 * density + startX
					val endY = startY - 32 * density
					c1.e_2.m0(
						drawScope,
						a1.F_2(
							trail, null,
							MediaComposeUtils.packTwoFloats(startX, startY),
							MediaComposeUtils.packTwoFloats(endX, endY),
							0
						),
						MediaComposeUtils.packTwoFloats(startX, startY),
						MediaComposeUtils.packTwoFloats(endX, endY),
						2 * density, 0.0f, 496
					)
				}
			}
			9 -> {
				val scope = p1 as q0.i_2
				val response = second as GroupRankingResponse
				val groups = response.groups
				// This branch has the same shape as kinds 2 and 3, with the group list and
				// ChallengeRankRowContent.
				scope.p(
					groups.size,
					m0.s0_2(ToggleLambda0(22), 21, groups),
					ListIndexAccessor(17, groups),
					P0.a(
						-632812321,
						ChallengeRankRowContent(groups, first as Navigator, third as AppStrings, 1),
						true
					)
				)
			}
			10 -> {
				val scope = p1 as q0.i_2
				val sheet = second as SheetData
				val items = sheet.items()
				// A null items() counts as an empty list, so size is 0.
				val size = (items ?: emptyList()).size
				q0.i_2.q(
					scope, size, ActionWrapper(15, sheet),
					P0.a(
						2015465116,
						ListItemRenderer(sheet, third as () -> Unit, first as Navigator, 2),
						true
					),
					4
				)
			}
			11 -> {
				val placementScope = p1 as o1.S_2
				val overlay = third as TextOverlay
				val constraints = first as L1.a
				val placeable = second as o1.T_2
				// The overlay fractions are scaled by the packed constraint values, the placeable
				// is centred on that point, and the result is clamped inside. For example,
				// overlay.x 0.5, h value 1000 and width 200 give left 500, x 400, and a clamp
				// range from 0 to 800.
				val left = overlay.x * L1.a.h(constraints.a_2)
				val x = (left - placeable.S / 2.0f).toInt()
				val packed = constraints.a_2
				// Math.max keeps the upper bound at 0 when the placeable is wider than the bound,
				// so the position is pinned to 0.
				val clampedX = AppUtils.clamp(x, 0, Math.max(0, L1.a.h(packed) - placeable.S))
				val maxHeight = L1.a.g(packed)
				o1.S_2.d(
					placementScope, placeable, clampedX,
					AppUtils.clamp(
						(overlay.y * maxHeight - placeable.T / 2.0f).toInt(),
						0,
						Math.max(0, L1.a.g(packed) - placeable.T)
					)
				)
			}
			12 -> {
				val scope = p1 as q0.i_2
				val itemsState = first as H0.c0_2<List<*>>
				// The size is read from the state at call time, so it reflects the current list.
				val size = itemsState.value.size
				q0.i_2.q(
					scope, size, null,
					P0.a(
						367616239,
						ListItemRenderer(3, itemsState, second as (Any?) -> Any?, third as H0.c0_2<*>),
						true
					),
					6
				)
			}
			13 -> {
				val scope = p1 as q0.i_2
				val itemsState = first as H0.c0_2<List<*>>
				val size = itemsState.value.size
				q0.i_2.q(
					scope, size, StateKeyLambda(itemsState, 6),
					P0.a(
						406762870,
						ListItemRenderer(4, itemsState, second as Navigator, third as AppStrings),
						true
					),
					4
				)
			}
			14 -> {
				val uris = p1 as List<Uri>
				val previews = second as R0.u_2<LinkPreviewState>
				// At most six previews are kept.
				for (uri in uris.take(6 - previews.size)) {
					val preview = LinkPreviewState(uri)
					previews.add(preview)
					val viewModel = first as MainViewModel
					P6.z_2.q(third as U6.c_2, null, LoadPreviewJob(preview, viewModel, uri, null), 3)
				}
			}
			15 -> {
				val scope = p1 as q0.i_2
				val items = second as List<*>
				scope.p(
					items.size,
					null,
					ListIndexAccessor(24, items),
					P0.a(
						-632812321,
						FeedItemContent(items, third as String, first as (Any?) -> Any?, 4),
						true
					)
				)
			}
			16 -> {
				val scope = p1 as q0.i_2
				val screen = second as r1.Z_2
				val title = first as String
				q0.i_2.o(
					scope, null,
					P0.a(578831476, ScreenContent2(third as AppStrings, screen, title, 13), true),
					3
				)
			}
			17 -> {
				// Only the first URI is used, and an empty list does nothing.
				val uri = (p1 as List<Uri>).firstOrNull()
				if (uri != null) {
					P6.z_2.q(
						third as U6.c_2, null,
						LoadBitmapJob(second as Context, uri, first as H0.c0_2<*>, null),
						3
					)
				}
			}
			18 -> {
				val value = p1 as String
				val bannerKind = second as String
				val bannersState = first as H0.c0_2<OwnBanners>
				// Any kind other than air or space updates land. After the copy, the third state
				// is set to null.
				bannersState.value = when (bannerKind) {
					"air" -> bannersState.value.copy(air = value)
					"space" -> bannersState.value.copy(space = value)
					else -> bannersState.value.copy(land = value)
				}
				(third as H0.c0_2<Any?>).value = null
			}
			19 -> {
				val user = p1 as String
				(first as H0.c0_2<Boolean>).value = false
				(second as () -> Unit).invoke()
				(third as Navigator).navigate.invoke(UserProfile(user))
			}
			20 -> {
				val gridScope = p1 as r0.j
				val items = second as List<*>
				r0.j.n(
					gridScope, items.size, null, null,
					P0.a(
						1379440169,
						ListItemRenderer(5, first as H0.c0_2<*>, items, third as MainViewModel),
						true
					),
					14
				)
			}
			21 -> {
				// The observer is registered on the lifecycle, and the returned object keeps both
				// the lifecycle and the observer, along with third.
				val observer = U3.c_2(2, first as H0.c0_2<*>)
				val lifecycle = second as androidx.lifecycle.v_2
				lifecycle.a(observer)
				return Q0.g_2(lifecycle, observer, third, 2)
			}
			else -> {
				// This branch follows the same pattern as kind 21, with an observer built from two
				// states.
				val observer = d.g_2(first as H0.c0_2<*>, 1, third as H0.c0_2<*>)
				val lifecycle = second as androidx.lifecycle.v_2
				lifecycle.a(observer)
				return h0.L_2(lifecycle, 8, observer)
			}
		}
		return Unit
	}
}
