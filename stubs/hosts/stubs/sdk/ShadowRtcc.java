package stubs.sdk;

import net.midanex.sdk.Rtcc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * HOST PART of the engine stand-in: a Robolectric shadow of {@link Rtcc} whose private
 * loadLibrary() loads nothing, since libRtcc cannot be loaded here; {@link ShadowJni} answers the
 * engine's native calls instead.
 */
@Implements(Rtcc.class)
public class ShadowRtcc {
    @Implementation
    protected void loadLibrary() {
    }
}
