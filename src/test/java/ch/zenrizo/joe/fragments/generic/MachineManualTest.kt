/*
 * The OpenedPdf shadow is declared on the class, so it stands in for PdfiumCore in both tests. It
 * records the bytes the viewer is given and then throws. The first test reads the manual URL from
 * InformationViewModel, marks the active network as Wi-Fi, and adds PDFFragment. It then waits for
 * the recorded bytes and compares them with the file on disk. The second test passes a path that
 * does not exist and expects the not-found toast.
 */
package ch.zenrizo.joe.fragments.generic

import allatro.src.connection.common.Connection
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.fragment.app.FragmentActivity
import ch.zenrizo.joe.MachineGraph
import ch.zenrizo.joe.R
import ch.zenrizo.joe.RealStart
import ch.zenrizo.joe.awaitMain
import ch.zenrizo.joe.fragments.information.model.InformationMenu
import ch.zenrizo.joe.fragments.information.viewModel.InformationViewModel
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import java.io.File
import java.io.IOException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/**
 * J26: the connected machine's manual link (its definition's MANUALS/LINK, as InformationViewModel
 * and MachineCockpitFragment read it) is downloaded by PDFFragment on Wi-Fi from the assets server
 * and its bytes reach the PDF viewer's document opening (pdfium's native library does not load
 * under Robolectric, so the opening is recorded here instead).
 */
@RunWith(RealStart.Runner::class)
@Config(application = Application::class, shadows = [MachineManualTest.OpenedPdf::class])
class MachineManualTest {

    @Implements(PdfiumCore::class)
    class OpenedPdf {
        @Implementation
        fun newDocument(data: ByteArray, password: String?): PdfDocument {
            opened = data
            throw IOException("no native pdfium here")
        }

        companion object {
            /**
             * The shadow instance is created by Robolectric, not by the test, so the bytes live in
             * this companion property, which the test reads directly.
             */
            @JvmStatic
            var opened: ByteArray? = null
        }
    }

    @Test
    fun theConnectedMachinesManualIsDownloadedAndHandedToTheViewer() {
        val app = MachineGraph.app
        // Connects the Wi-Fi frog, whose definition supplies the manual link. The finally block
        // disconnects it even when an assertion fails.
        MachineGraph.connectedWifiFrog()
        try {
            val information = InformationViewModel(app).apply { load() }
            // Two menu entries mean the list has loaded; the machine entry is then picked by its
            // type.
            assertTrue(awaitMain { information.listOfMenuInformation.value?.size == 2 })
            val url = information.listOfMenuInformation.value!!.first { it.type == InformationMenu.infoMachine }.url!!
            assertEquals("https://assets.vendor.example/manuals/ST100.pdf", url)

            val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Gives the active network a Wi-Fi transport for the fragment's network check.
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
                ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, PDFFragment.newInstance(url, app.getString(R.string.joe_manual_title))).commitNow()

            assertTrue(awaitMain { OpenedPdf.opened != null })
            // A byte-for-byte match with the file under stubs shows that the served file reached
            // the viewer unchanged.
            assertArrayEquals(File("stubs/data/assets/manuals/ST100.pdf").readBytes(), OpenedPdf.opened)
            assertNull(ShadowToast.getTextOfLatestToast())
        } finally {
            Connection.disconnect()
        }
    }

    @Test
    fun aManualMissingFromTheAssetsShowsNotFound() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A relative path with no file behind it and an empty title.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, PDFFragment.newInstance("manuals/none.pdf", "")).commitNow()
        assertTrue(awaitMain { ShadowToast.getTextOfLatestToast() != null })
        assertEquals(MachineGraph.app.getString(R.string.joe_pdf_notFound), ShadowToast.getTextOfLatestToast())
    }
}
