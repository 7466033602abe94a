/*
 * Starts Flutter engines from one shared engine group and registers each in the process-wide
 * engine cache, so other code can fetch it by id. The application context is used for both the
 * group and every engine it creates.
 */
package ch.zenrizo.joe.flutter

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.embedding.engine.dart.DartExecutor

import javax.inject.Inject

class FlutterIntegration @Inject constructor(
    @ApplicationContext private val _context: Context
) {

    val context: Context get() = _context

    /**
     * Engines spawned from one group share resources, so engines after the first start more
     * cheaply than standalone ones.
     */
    private val _flutterEngineGroup: FlutterEngineGroup = FlutterEngineGroup(_context)
    val flutterEngineGroup: FlutterEngineGroup get() = _flutterEngineGroup

    private val _flutterEngineCache = FlutterEngineCache.getInstance()
    val flutterEngineCache: FlutterEngineCache get() = _flutterEngineCache

    fun startEngine(engineId: String, entrypoint: String): FlutterEngine {
        // Dart Entrypoint
        val dartEntrypoint = DartExecutor.DartEntrypoint(
            FlutterInjector.instance().flutterLoader().findAppBundlePath(),
            entrypoint,
        )
        // Runs the given Dart entrypoint function from the app's compiled bundle in a new engine.
        val flutterEngine = _flutterEngineGroup.createAndRunEngine(
            _context,
            dartEntrypoint
        )
        // An existing entry under the same id is overwritten; the returned engine is read back
        // from the cache.
        _flutterEngineCache.put(engineId, flutterEngine)
        return _flutterEngineCache.get(engineId)!!
    }
}
