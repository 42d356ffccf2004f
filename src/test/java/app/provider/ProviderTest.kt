/*
 * Pins the expected behaviour of three provider helpers: DoubleCheck calls its Provider once and
 * caches the value, DelegateFactory throws until a delegate is bound and refuses a second binding,
 * and InstanceFactory returns its instance and rejects null.
 */
package app.provider

import dagger.Lazy
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class ProviderTest {
    @Test
    fun doubleCheckCallsItsFactoryOnceAndRejectsADifferentReentrantValue() {
        var calls = 0
        val lazy = DoubleCheck.of(Provider { calls++; Any() })
        assertSame(lazy.get(), lazy.get())
        assertEquals(1, calls)

        lateinit var reentrant: Lazy<Any>
        // With calls at 1, the outer run re-enters get(); the inner run, with calls now 2, skips
        // the re-entry and returns its own Any(), so the outer run's different Any() is expected
        // to throw.
        reentrant = DoubleCheck.of(Provider { if (calls++ == 1) reentrant.get(); Any() })
        assertThrows(IllegalStateException::class.java) { reentrant.get() }
    }

    @Test
    fun delegateFactoryFailsUntilBoundAndBindsOnce() {
        val factory = DelegateFactory<String>()
        assertThrows(IllegalStateException::class.java) { factory.get() }
        DelegateFactory.setDelegate(factory, Provider { "bound" })
        assertEquals("bound", factory.get())
        assertThrows(IllegalStateException::class.java) { DelegateFactory.setDelegate(factory, Provider { "again" }) }
    }

    @Test
    fun instanceFactoryReturnsItsInstanceAndRejectsNull() {
        assertEquals("instance", InstanceFactory.of("instance").get())
        assertThrows(NullPointerException::class.java) { InstanceFactory.of<String?>(null) }
    }
}
