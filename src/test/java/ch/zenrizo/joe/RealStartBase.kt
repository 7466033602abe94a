package ch.zenrizo.joe

import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * What the tests from the program's start share: Robolectric with the stub server started first
 * (RealStart.Runner), their [RealStart], and its stop after each test (the app's scan and
 * connection end). A subclass's own @After runs before this one.
 */
@RunWith(RealStart.Runner::class)
abstract class RealStartBase {
    protected val start = RealStart()

    @After
    fun stop() = start.stop()
}

/** The same on a tall screen (a long form or list laid out whole), drawn natively (Compose lays out as it draws). */
@Config(qualifiers = "w360dp-h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class TallScreenBase : RealStartBase()
