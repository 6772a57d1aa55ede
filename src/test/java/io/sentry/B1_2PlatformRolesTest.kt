/*
 * Builds b1_2 through Android- and library-facing constructors and drives each object against
 * Robolectric's shadows. The checks cover view and overlay animations, dispatch to registered
 * functions, connection event logging, mapped collection from a key-value store, backend lookup
 * from package metadata, reflective extractor creation, memory info, load-failure callbacks, font
 * result delivery and EditText setup. The main looper stays paused, so animations and posted
 * callbacks run only when idle advances its clock. The primary and secondary properties expose
 * internal state for setup and inspection.
 */
package io.sentry

import android.animation.AnimatorSet
import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.graphics.PointF
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.EditText
import anim.AnimationEndListener
import app.location.mapping.Mapper
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.gms.internal.measurement.G_2
import com.google.android.gms.internal.measurement.KeyValueRepository
import com.google.android.gms.internal.measurement.o_2
import com.google.android.gms.internal.measurement.r_2
import com.google.android.gms.internal.measurement.t_2
import emoji.WatcherEditableFactory
import evaluation.EvaluationScope
import extractors.ExtensionConstructorLoader
import flow.ItemCollector
import fontrequest.FontCallback
import fonts.FontResult
import loading.LoadCallback
import media.ContainerExtractor
import model.ConnectionInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import overlay.OverlayView
import java.time.Duration
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

@RunWith(RobolectricTestRunner::class)
class B1_2PlatformRolesTest {
	private val context: Context = RuntimeEnvironment.getApplication()

	/**
	 * Advances the paused main looper by ms, running the animation frames and posted work that
	 * fall due in that window.
	 */
	private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

	@Test
	fun animateViewMovesTheViewAndTellsTheListener() {
		val view = View(context)
		val animator = b1_2(context, 26)
		var ended = 0
		animator.animateView(view, 100f, 50f, 0, 0, object : AnimationEndListener {
			override fun animate() {
				ended++
			}
		}, null)
		val set = animator.secondary as AnimatorSet
		// The move runs as one 310 ms set with an accelerate-decelerate curve.
		assertEquals(310L, set.duration)
		assertTrue(set.interpolator is AccelerateDecelerateInterpolator)
		// 400 ms exceeds the 310 ms duration, so the view reaches its target and the end listener
		// fires exactly once.
		idle(400)
		assertEquals(listOf(100f, 50f, 1f), listOf(view.x, view.y, ended.toFloat()))
		val idleAnimator = b1_2(context, 26)
		idleAnimator.animateView(null, 1f, 1f, 0, 0)
		// With no view, no animator set is created.
		assertNull(idleAnimator.secondary)
	}

	@Test
	fun animateMovesTheOverlayContainerToThePoint() {
		val container = View(context)
		val overlay = OverlayView(b1_2(context, 26), container, LinearInterpolator())
		b1_2(0, PointF(10f, 20f), overlay).animate()
		val set = overlay.animator.secondary as AnimatorSet
		// The overlay move lasts 300 ms and uses the overlay's own interpolator. Idling 350 ms
		// lets it finish at the point.
		assertEquals(300L, set.duration)
		assertSame(overlay.interpolator, set.interpolator)
		idle(350)
		assertEquals(listOf(10f, 20f), listOf(container.x, container.y))
	}

	/**
	 * Wraps an Int so call results can be read back and summed.
	 */
	class Num(val v: Int) : o_2

	/**
	 * Builds a function registered under every given name, whose body receives the called name and
	 * the arguments.
	 */
	private fun function(vararg names: String, body: (String, List<o_2>) -> o_2) = object : t_2(names.map { G_2(it) }) {
		override fun b(name: String, scope: EvaluationScope, args: List<o_2>) = body(name, args)
	}

	@Test
	fun resolveCallDispatchesByName() {
		val sum = function("add", "plus") { _, args -> Num(args.sumOf { (it as Num).v }) }
		var fallbackName = ""
		val evaluator = b1_2(0, HashMap<String, t_2>(), function { name, _ -> fallbackName = name; Num(-1) })
		evaluator.registerFunctions(sum)
		// The later registration takes over "add" only; "plus" still reaches the summing function.
		evaluator.registerFunctions(function("add") { _, _ -> Num(0) })
		val scope = EvaluationScope()
		// Dispatch is by called name: "plus" sums 1 + 2 to 3, while "add" now returns 0.
		assertEquals(3, (evaluator.resolveCall(scope, r_2("plus", listOf(Num(1), Num(2)))) as Num).v)
		assertEquals(0, (evaluator.resolveCall(scope, r_2("add", listOf(Num(1)))) as Num).v)
		// An unregistered name goes to the fallback function, which receives that name.
		assertEquals(-1, (evaluator.resolveCall(scope, r_2("minus", emptyList())) as Num).v)
		assertEquals("minus", fallbackName)
		val plain = Num(4)
		// A value that is not a call is returned unchanged.
		assertSame(plain, evaluator.resolveCall(scope, plain))
		try {
			// With no fallback, an unknown name ends in NullPointerException.
			b1_2(0, HashMap<String, t_2>(), null).resolveCall(scope, r_2("minus", emptyList()))
			throw AssertionError("no NPE")
		} catch (e: NullPointerException) {
		}
	}

	@Test
	fun oAssignsTheNamedSlot() {
		val scope = EvaluationScope()
		val value = Num(5)
		assertSame(scope, b1_2(0, scope, "x").o(value))
		assertSame(value, scope.values["x"])
	}

	@Test
	fun trackConnectionLogsOneEvent() {
		val logger = D6.EventRecorder()
		val clock = object : Q4.SdkClock() {
			// A fixed clock makes the event time exactly 1234.
			override fun currentTimeMillis() = 1234L
		}
		b1_2(0, logger, clock).trackConnection("CONNECTION_CHANGED", ConnectionInfo(1, 13, true))
		val event = logger.events.single()
		assertEquals(listOf("CONNECTION_CHANGED", 1234L, 0), listOf(event.name, event.time, event.flags))
		// Attributes come from ConnectionInfo(1, 13, true) in the order type, subtype, connected.
		assertEquals(listOf("TYPE" to 1, "SUBTYPE" to 13, "IS_CONNECTED" to true), event.attributes.map { it!!.name to it.value })
	}

	@Test
	fun collectMapsEverySourceItem() {
		val source = KeyValueRepository(null, null)
		source.putString("a", "one")
		source.putString("b", "two")
		val upper = object : Mapper {
			override fun map(input: Any?) = (input as String).uppercase()
			override fun mapBack(input: Any?) = (input as String).lowercase()
		}
		val seen = ArrayList<Any?>()
		val collector = object : ItemCollector {
			override suspend fun emit(value: Any?) {
				seen.add(value)
			}
		}
		var done: Result<Unit>? = null
		// emit never suspends, so the coroutine finishes inside startCoroutine and done is set
		// before the next line.
		suspend { b1_2(0, source, upper).collect(collector) }.startCoroutine(Continuation(EmptyCoroutineContext) { done = it })
		assertTrue(done!!.isSuccess)
		// Each stored string is mapped before it is emitted, and the emissions keep insertion
		// order.
		assertEquals(listOf("ONE", "TWO"), seen)
	}

	@Test
	fun createBackendReadsTheDiscoveryMetaData() {
		val registry = b1_2(context, 0)
		// The "cct" name resolves to the CCT backend factory, and any other name gives null.
		assertTrue(registry.createBackend("cct") is CctBackendFactory)
		assertNull(registry.createBackend("other"))
		val elsewhere = object : ContextWrapper(context) {
			// A package name with no installed package makes the metadata lookup find nothing.
			override fun getPackageName() = "no.such.pkg"
		}
		val empty = b1_2(elsewhere, 0)
		assertNull(empty.createBackend("cct"))
		// That failed lookup leaves an empty name-to-class map, so every backend request returns
		// null.
		assertEquals(emptyMap<String, String>(), empty.secondary)
	}

	class TestExtractor(val value: Int) : ContainerExtractor

	@Test
	fun newExtractorBuildsOrStopsAfterAMissingClass() {
		// The loader names TestExtractor and a single int parameter, matching its one constructor.
		val loader = ExtensionConstructorLoader(TestExtractor::class.java.name, Int::class.javaPrimitiveType!!)
		assertEquals(7, (b1_2(loader).newExtractor(7) as TestExtractor).value)
		val missing = b1_2(ExtensionConstructorLoader("no.such.Extractor"))
		assertNull(missing.newExtractor())
		// A missing class sets the flag, so later calls stop trying.
		assertTrue((missing.secondary as java.util.concurrent.atomic.AtomicBoolean).get())
		missing.primary = loader
		// Once the flag is set, even a working loader yields null.
		assertNull(missing.newExtractor(7))
	}

	@Test
	fun getMemoryInfoAsksTheActivityManager() {
		val manager = context.getSystemService(ActivityManager::class.java)!!
		val set = ActivityManager.MemoryInfo()
		set.availMem = 4096L
		set.lowMemory = true
		// The shadow ActivityManager returns this MemoryInfo, which getMemoryInfo is expected to
		// pass through.
		shadowOf(manager).setMemoryInfo(set)
		val info = b1_2(manager, object : io.sentry.hints.i_2 {}).getMemoryInfo()
		assertEquals(listOf(4096L, true), listOf(info.availMem, info.lowMemory))
	}

	@Test
	fun notifyListenersTellsEachCallbackOnce() {
		val calls = ArrayList<Pair<String, Int>>()
		fun callback(name: String) = object : LoadCallback {
			override fun onLoadFailed(error: Exception?, reason: Int) {
				calls.add(name + error!!.message to reason)
			}
		}
		val failures = b1_2(22)
		val waiting = failures.primary as HashSet<LoadCallback>
		waiting.add(callback("a"))
		waiting.add(callback("b"))
		// Each waiting callback is told once: true yields reason 1 and false yields reason 3.
		failures.notifyListeners(Exception("!"), true)
		// The set is cleared after notifying, so "a" and "b" are not called again in the second
		// round.
		assertTrue(waiting.isEmpty())
		waiting.add(callback("c"))
		failures.notifyListeners(Exception("?"), false)
		assertEquals(setOf("a!" to 1, "b!" to 1, "c?" to 3), calls.toSet())
		assertEquals(3, calls.size)
	}

	@Test
	fun deliverResultPostsToTheHandler() {
		val got = ArrayList<Any?>()
		val callback = object : FontCallback {
			override fun onTypefaceRetrieved(typeface: Typeface?) {
				got.add(typeface)
			}

			override fun onTypefaceRequestFailed(reason: Int) {
				got.add(reason)
			}
		}
		val fonts = b1_2(0, callback, Handler(Looper.getMainLooper()))
		fonts.deliverResult(FontResult(Typeface.MONOSPACE, 0))
		fonts.deliverResult(FontResult(null, -3))
		// Results are posted to the handler, so nothing arrives before the looper runs.
		assertTrue(got.isEmpty())
		idle(0)
		// A typeface goes to onTypefaceRetrieved and a null one to onTypefaceRequestFailed with
		// its code, both in posting order.
		assertEquals(listOf(Typeface.MONOSPACE, -3), got)
	}

	@Test
	fun editTextGetsTheWatcherAndTheSharedEditableFactory() {
		val first = EditText(context)
		b1_2(first)
		val factory = WatcherEditableFactory.instance
		val second = EditText(context)
		b1_2(second)
		// Both EditTexts share one editable factory instance.
		assertSame(factory, WatcherEditableFactory.instance)
		second.setText("hi")
		val editable = second.text as WatcherEditableFactory.WatcherEditable
		// The editable keeps the platform DynamicLayout change watcher that the layout attaches to
		// it.
		assertEquals("android.text.DynamicLayout\$ChangeWatcher", editable.watcherClass.name)
		assertEquals("hi", editable.toString())
	}
}
