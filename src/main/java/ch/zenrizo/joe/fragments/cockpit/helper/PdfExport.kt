/*
 * Renders the cockpit statistics of a CockpitViewModel into a multi-page A4 PdfDocument, saves it
 * as JOE.pdf in the app's external Documents directory and lets share hand that file on. All state
 * lives in the companion object. createPDF resets the document, paint, page counter and the
 * vertical cursor currentY, then calls the section writers in a fixed order. Each writer starts
 * drawing at currentY on currentPage's canvas and leaves currentY below what it drew, so the next
 * section starts there. Page breaks go through createNewPage, which finishes the open page before
 * it starts the next one, and isNewPageNeeded decides when y has come too close to the bottom.
 */
package ch.zenrizo.joe.fragments.cockpit.helper

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.graphics.pdf.PdfDocument
import android.os.Environment
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.core.content.ContextCompat
import androidx.core.view.drawToBitmap
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.cockpit.model.DetailStatics
import ch.zenrizo.joe.fragments.cockpit.model.OnStartStatistic
import ch.zenrizo.joe.fragments.cockpit.model.Tip
import ch.zenrizo.joe.fragments.cockpit.viewModel.CockpitViewModel
import ch.zenrizo.joe.helpers.FileShareHelper
import ch.zenrizo.joe.helpers.getStringByKey
import com.github.mikephil.charting.charts.PieChart
import java.io.File
import java.io.FileOutputStream
import allatro.src.android_utils.FileHelper
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.model.GroupStatisticValue
import allatro.src.connection.bluetooth.model.StatisticValue
import allatro.src.connection.common.Connection

class PdfExport {
    companion object {
        /**
         * Replaced by a fresh instance on every createPDF call and closed at its end, so it only
         * accepts pages while createPDF runs.
         */
        var pdfDocument: PdfDocument = PdfDocument()
        /**
         * Shared by all section writers and also used for bitmap drawing; createPDF switches its
         * text size from the title size to the body size.
         */
        var paint: Paint = Paint()
        /**
         * Zero means no page has been started yet, which createNewPage uses to skip finishing a
         * page; pages are numbered from 1.
         */
        private var currentPageNumber = 0
        /**
         * Vertical cursor in page units; each section reads it as its start and writes back where
         * it ended. 50 is also where a page break puts it back.
         */
        var currentY = 50
        private var currentPage: PdfDocument.Page? = null
        /**
         * A4 in PDF points (1/72 inch) is 595 x 842.
         */
        private const val a4Width = 595
        private const val a4Height = 842
        private const val defaultTextSize = 12F
        private const val defaultTitleSize = 18F
        private const val defaultGraphHeight = 200
        /**
         * The same name is used for writing the file in createPDF and for sharing it.
         */
        private const val fileName = "JOE.pdf"

        //paddings
        private const val pageMargin = 50
        /**
         * Also sets the icon bitmap size (80 + 20 = 100 px) and the divider width (595 - 80 = 515
         * px).
         */
        private const val bitMargin = 80
        private const val bigSpacing = 35
        private const val smallSpacing = 25
        private const val smallImageSpacing = 16
        private const val defaultCornerRadius = 20F
        private const val defaultSizeIcon = 20
        /**
         * Rough glyph width used to estimate text widths for columns and right alignment; the text
         * is never measured.
         */
        private const val defaultCharactedWidth = 4
        /**
         * Scales the pie chart's pixel size, so its bitmap is rendered at 5 times the reserved
         * area (2475 x 1000 px).
         */
        private const val multiplyer = 5
        /**
         * Set as the first page's canvas density, so bitmaps drawn there are scaled from their own
         * density against 72.
         */
        private const val pieChartDensity = 72

        /**
         * Passes the same file name and Documents directory constant that createPDF writes to, so
         * createPDF must have run first; this method writes nothing.
         */
        fun share(context: Context) {
            FileShareHelper.share(
                context,
                Environment.DIRECTORY_DOCUMENTS,
                fileName,
                "application/pdf"
            )
        }

        /**
         * The first call only starts page 1 and leaves currentY alone, because createPDF sets it.
         * Later calls finish the open page first, since PdfDocument allows one open page at a
         * time, then start the next number and put currentY back at 50.
         */
        private fun createNewPage() {
            if (currentPageNumber == 0) {
                // Erstelle eine neue Seite
                currentPageNumber++
                val pageInfo = PdfDocument.PageInfo.Builder(a4Width, a4Height, currentPageNumber)
                    .create()
                currentPage = pdfDocument.startPage(pageInfo)
            } else {
                // Beende die aktuelle Seite (falls vorhanden)
                pdfDocument.finishPage(currentPage)

                // Erstelle eine neue Seite
                currentPageNumber++
                val pageInfo = PdfDocument.PageInfo.Builder(a4Width, a4Height, currentPageNumber)
                    .create()
                currentPage = pdfDocument.startPage(pageInfo)

                // Setze die y-Position für die neue Seite auf den Anfang
                currentY = 50
            }
        }

        /**
         * Sections whose LiveData value is null are skipped together with their spacing. Order
         * matters: createCounters and createTips raise the canvas density to 420, and the pie
         * chart is drawn before them, on page 1 at density 72.
         */
        fun createPDF(context: Context, viewModel: CockpitViewModel) {
            currentPageNumber = 0;
            // Must be set before createNewPage, because its first-page branch leaves currentY
            // untouched.
            currentY = 50

            paint = Paint().apply {
                isAntiAlias = true
            }

            pdfDocument = PdfDocument()
            createNewPage()
            paint.textSize = defaultTitleSize
            // The 18 pt title's baseline sits at y = 50; the cursor then moves 35 down to 85, and
            // everything after uses size 12.
            currentPage?.canvas?.drawText(context.getString(R.string.joe_cockpit_title), pageMargin.toFloat(), currentY.toFloat(), paint)
            currentPage?.canvas?.setDensity(pieChartDensity)
            paint.textSize = defaultTextSize
            currentY += bigSpacing
            //CoffeeMachineInfo einfügen
            createCMInfo(context)
            currentY += bigSpacing
            //Maintenance Status einfügen
            viewModel.maintenanceStatusList.value?.let {
                createMaintenanceStatus(context, it)
                currentY += bigSpacing
            }
            //Grafik der des Verhältnis von Produkten einfügen
            viewModel.detailsList.value?.groupProducts?.let {
                createGraph(context, it)
                currentY += bigSpacing
            }
            //Produktzähler einfügen
            viewModel.detailsList.value?.groupProducts?.let {
                createGroupProductCounter(context, it)
                currentY += bigSpacing
            }
            //Produkte Zähler einfügen
            viewModel.productCounterList.value?.let {
                createCounters(context, it)
                currentY += bigSpacing
            }
            //Wartungszählerstompel einfügen
            viewModel.maintenanceCounterList.value?.let {
                createCounters(context, it)
                currentY += bigSpacing
            }

            // Only createCounters and createTips break onto new pages; the sections above draw
            // wherever currentY points.
            createTips(context, viewModel.getTips())

            // Closes the last open page; PdfDocument requires every page to be finished before
            // writeTo.
            pdfDocument.finishPage(currentPage)

            // PDF speichern
            context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.let { documentsDirectory ->
                FileHelper.createDirectoryIfNotExist(documentsDirectory)
                val file = File(documentsDirectory, fileName)

                // A failed write is only printed as a stack trace, and createPDF still returns
                // normally.
                try {
                    FileOutputStream(file).use { pdfDocument.writeTo(it) }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            // Runs whether or not a file was written, including when getExternalFilesDir returned
            // null.
            pdfDocument.close()
        }

        private fun createCMInfo(context: Context) {
            val textYStart: Float = currentY.toFloat()
            var myTextYStart = textYStart

            Connection.frog?.apply {
                val coffeeMachineName = coffeeMachine.name
                val coffeeArticleNumber = coffeeMachine.articleNumber.toString()
                //MaschineName einfügen
                currentPage?.canvas?.drawText("${context.getString(R.string.joe_smartConnectSettings_changeName_menu)}: $coffeeMachineName", pageMargin.toFloat(), myTextYStart, paint)
                myTextYStart += smallSpacing
                //Artikelnummer einfügen
                currentPage?.canvas?.drawText("${context.getString(R.string.joe_email_body_firmware_table_article_number)}: $coffeeArticleNumber", pageMargin.toFloat(), myTextYStart, paint)
                myTextYStart += smallSpacing
            }

            currentY = myTextYStart.toInt()
        }

        /**
         * Lays out a table in two passes over the same list. The first pass draws a tinted rounded
         * square with the icon and the label at x = 95, and tracks the widest estimated row. The
         * second pass restarts at the same y and draws the percentages in one column just right of
         * that width. Each row is 25 high.
         */
        private fun createMaintenanceStatus(context: Context, listValues: List<StatisticValue>) {
            var textYStart: Float = currentY.toFloat()
            var textXStart = pageMargin
            // Breiteste Zeile bestimmt die x-Position der Prozentwerte
            var maxTextWidth = 0
            listValues.forEach {
                val iconResId = OnStartStatistic.getIcon(it)
                val colorResId = ContextCompat.getColor(context, OnStartStatistic.getColor(it))

                val rounedShapeDrawable = ContextCompat.getDrawable(context, R.drawable.rounded_shape) as? GradientDrawable
                rounedShapeDrawable?.cornerRadius = defaultCornerRadius
                rounedShapeDrawable?.setTint(colorResId)

                val icon = ContextCompat.getDrawable(context, iconResId)

                if (icon != null) {
                    // The page canvas scales this 100 x 100 px bitmap by the ratio of its density
                    // to the bitmap's density.
                    val bitmap = Bitmap.createBitmap(bitMargin + defaultSizeIcon, bitMargin + defaultSizeIcon, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)

                    rounedShapeDrawable?.setBounds(0, 0, bitMargin + defaultSizeIcon, bitMargin + defaultSizeIcon)
                    rounedShapeDrawable?.draw(canvas)
                    // A 5 px inset on each side leaves the tinted shape visible as a border around
                    // the icon.
                    icon.setBounds(5, 5, bitMargin + defaultSizeIcon - 5, bitMargin + defaultSizeIcon - 5)
                    icon.draw(canvas)

                    currentPage?.canvas?.drawBitmap(bitmap, textXStart.toFloat(), textYStart, paint)
                }

                val text = try {
                    // A key without a matching string resource is logged and drawn as an empty
                    // label, which still counts toward the column width.
                    context.resources.getString(context.resources.getStringByKey(it.key))
                } catch (e: Resources.NotFoundException) {
                    Logger.debug("PREFERENCEHELPER", "Error not found the ${it.key} : ${e.printStackTrace()}")
                    ""
                }
                // y + 10 + 3 sets the baseline near the middle of a 20-unit row; defaultSizeIcon /
                // 2 is integer division.
                currentPage?.canvas?.drawText(text, (textXStart + defaultSizeIcon + smallSpacing).toFloat(), textYStart + defaultSizeIcon / 2 + 3, paint)
                // Estimated width is 50 + 20 + 16 + (length * 8 + 25); a 10-character label gives
                // 86 + 105 = 191, and the widest row wins.
                maxTextWidth = maxOf(pageMargin + defaultSizeIcon + smallImageSpacing + (text.length * defaultCharactedWidth * 2 + smallSpacing), maxTextWidth)
                textYStart += smallSpacing
            }

            // Back to the first row, so each percentage shares its label's baseline.
            textYStart = currentY.toFloat()

            listValues.forEach{
                // With maxTextWidth 191 the percentages start at x = 199.
                val percentXStart = maxTextWidth + defaultCharactedWidth * 2
                if (it.isPercent) {
                    currentPage?.canvas?.drawText( "${it.value} %", percentXStart.toFloat(), textYStart + defaultSizeIcon / 2 + 3, paint)
                }

                textYStart += smallSpacing
            }
            currentY = textYStart.toInt()
        }
        /**
         * Draws one row per product group: a tinted rounded bar with the count near its left end
         * and the group name at x = 106. Rows are 25 apart, with no page break check.
         */
        private fun createGroupProductCounter(context: Context, statisticValues: List<GroupStatisticValue>) {
            var textYStart: Float = currentY.toFloat()
            var textXStart = pageMargin
            statisticValues.forEach {
                val colorResId = DetailStatics.getColorForProductGroup(it.type, context)
                val roundedShapeDrawable = ContextCompat.getDrawable(context, R.drawable.rounded_shape)

                // it still means the forEach group, since this lambda names its parameter shape.
                // Without the drawable, neither bar nor count is drawn, but the name still is.
                roundedShapeDrawable?.let { shape ->
                    shape.setTint(colorResId)

                    // Erhöhe die Breite des Bitmaps und der Zeichnung
                    val shapeHeight = bitMargin + defaultSizeIcon
                    // Twice as wide as high: 200 x 100 px.
                    val bitmap = Bitmap.createBitmap(shapeHeight * 2, shapeHeight, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)

                    shape.setBounds(0, 0, shapeHeight * 2, shapeHeight)
                    shape.draw(canvas)

                    currentPage?.canvas?.drawBitmap(bitmap, textXStart.toFloat(), textYStart, paint)

                    // Estimated count width is digits * 4 + 2, so 123 gives 14.
                    val textOffset = it.count.toString().length * defaultCharactedWidth + 2

                    // x = 50 + (20 - offset), so longer counts start further left: 123 at x = 56,
                    // 7 at x = 64.
                    currentPage?.canvas?.drawText(it.count.toString(), textXStart.toFloat() + (defaultSizeIcon - textOffset), textYStart + defaultSizeIcon / 2 + 3, paint)
                }
                currentPage?.canvas?.drawText(it.name, (textXStart + defaultSizeIcon * 2 + smallImageSpacing).toFloat(), textYStart + defaultSizeIcon / 2 + 3, paint)
                textYStart += smallSpacing
            }
            currentY = textYStart.toInt()
        }
        /**
         * Writes one row per value: the label at the left margin, the value near the right edge
         * and a divider below. Used for both product and maintenance counters.
         */
        private fun createCounters(context: Context, listValues: List<StatisticValue>) {
            // From here on, bitmaps on this page's canvas, such as the dividers, are scaled
            // against density 420 instead of 72.
            currentPage?.canvas?.setDensity(420)

            var textYStart: Float = currentY.toFloat()
            listValues.forEach{
                val textXStart = pageMargin

                //Bezeichnung einfügen
                val title = try {
                    context.resources.getString(context.resources.getStringByKey(it.key))
                } catch (e: Resources.NotFoundException) {
                    Logger.debug("PREFERENCEHELPER", "Error not found the ${it.key} : ${e.printStackTrace()}")
                    ""
                }

                currentPage?.canvas?.drawText(title, textXStart.toFloat(), textYStart + defaultSizeIcon / 2 + 5, paint)

                // Right-aligned by estimate: x = 545 - digits * 4, so 1234 starts at 529.
                currentPage?.canvas?.drawText(it.value.toString(), a4Width - pageMargin - (it.value.toString().length * defaultCharactedWidth).toFloat(), textYStart + defaultSizeIcon / 2 + 5, paint)

                val dividerDrawable = ContextCompat.getDrawable(context, R.drawable.linear_gradient_divider_beige_to_white)

                dividerDrawable?.let { divider ->
                    val bitmap = Bitmap.createBitmap(a4Width - bitMargin, 2, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)

                    divider.setBounds(0, 0, a4Width - bitMargin, 2)
                    divider.draw(canvas)


                    // The 515 x 2 px divider lies at y + 21, just before the next row's 25-unit
                    // step.
                    currentPage?.canvas?.drawBitmap(bitmap, textXStart.toFloat(), textYStart + smallSpacing - 4, paint)
                }
                textYStart += smallSpacing
                // Checked after each row; when it fires, the loop goes on at y = 50 on a new page.
                if (isNewPageNeeded(textYStart)) {
                    createNewPage()
                    // Setze die y-Position für die neue Seite auf den Anfang
                    textYStart = currentY.toFloat()
                }
            }

            currentY = textYStart.toInt()
        }
        /**
         * Writes each tip as a wrapped title, a wrapped description and a divider, and keeps one
         * tip together on a page when it fits.
         */
        private fun createTips(context: Context, tips: List<Tip>) {
            currentPage?.canvas?.setDensity(420)

            var textYStart: Float = currentY.toFloat()
            tips.forEach { tipAndTitle ->
                val textXStart = pageMargin
                // 495 units: the page width minus both margins.
                val maxLineWidth = a4Width - 2 * pageMargin // Maximale Breite einer Zeile

                //Title einfügen
                val bigTitleStaticLayout = StaticLayout(
                    tipAndTitle.titleTip,
                    TextPaint(),
                    maxLineWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    1f,
                    false
                )

                // Both layouts use a fresh default TextPaint, so title and description share one
                // style that does not depend on paint's text size.
                val descriptionTipStaticLayout = StaticLayout(
                    tipAndTitle.descriptionTip,
                    TextPaint(),
                    maxLineWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    1f,
                    false
                )

                // Measures title, gap and description before drawing, so the whole tip moves to a
                // new page when it would reach the bottom zone.
                if (isNewPageNeeded(textYStart + bigTitleStaticLayout.height + smallSpacing + descriptionTipStaticLayout.height)) {
                    createNewPage()
                    // Setze die y-Position für die neue Seite auf den Anfang
                    textYStart = currentY.toFloat()
                }

                // StaticLayout draws at the canvas origin, so the canvas is translated to the
                // cursor and restored afterwards, and later absolute coordinates stay correct.
                currentPage?.canvas?.save()
                currentPage?.canvas?.translate(textXStart.toFloat(), textYStart)
                bigTitleStaticLayout.draw(currentPage?.canvas)
                currentPage?.canvas?.restore()

                // StaticLayout.height covers all wrapped lines; a 30-unit title moves y by 55.
                textYStart += bigTitleStaticLayout.height + smallSpacing

                //Beschreibung einfügen
                currentPage?.canvas?.save()
                currentPage?.canvas?.translate(textXStart.toFloat(), textYStart)
                descriptionTipStaticLayout.draw(currentPage?.canvas)
                currentPage?.canvas?.restore()

                textYStart += descriptionTipStaticLayout.height + smallSpacing

                val dividerDrawable = ContextCompat.getDrawable(context, R.drawable.linear_gradient_divider_beige_to_white)
                dividerDrawable?.let { divider ->
                    val bitmap = Bitmap.createBitmap(a4Width - bitMargin, 2, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)

                    divider.setBounds(0, 0, a4Width - bitMargin, 2)
                    divider.draw(canvas)

                    currentPage?.canvas?.drawBitmap(bitmap, textXStart.toFloat(), textYStart + smallSpacing - 4, paint)
                }
                // Leaves 35 after the divider, more than the 25 between counter rows.
                textYStart += bigSpacing
                // As in createCounters, a tip triggers a new page once y reaches 757.
                if (isNewPageNeeded(textYStart)) {
                    createNewPage()
                    // Setze die y-Position für die neue Seite auf den Anfang
                    textYStart = currentY.toFloat()
                }
            }
            currentY = textYStart.toInt()
        }

        /**
         * Renders an off-screen PieChart of the groups with a positive count into a bitmap and
         * places it at the left margin.
         */
        private fun createGraph(context: Context, listOfValues: List<GroupStatisticValue>) {
            val textYStart: Float = currentY.toFloat()
            val pieChart = PieChart(context)

            // Zero-count groups are dropped; counts and colors are both mapped from this filtered
            // list, so their indices line up.
            var filteredList = listOfValues.filter { it.count > 0 }

            val pieColors: ArrayList<Int> = ArrayList(filteredList.map {
                DetailStatics.getColorForProductGroup(it.type, context)
            })

            PieGraph.createPieGraph(
                pieChart,
                filteredList.map { it.count },
                pieColors,
                true
            )

            // drawToBitmap requires a laid-out view, and this view is never attached, so its size
            // is set here: 2475 x 1000 px.
            pieChart.layout(0, 0, (a4Width - 2 * pageMargin) * multiplyer, defaultGraphHeight * multiplyer)

            // Render the pie chart into a bitmap
            val pieChartBitmap = pieChart.drawToBitmap(Bitmap.Config.ARGB_8888)

            // Draw the bitmap onto the PdfDocument.Page canvas
            currentPage?.canvas?.drawBitmap(pieChartBitmap, pageMargin.toFloat(), textYStart, paint)

            // Advances by 150, not the full 200; from y = 300 currentY becomes 450, and createPDF
            // then adds 35.
            currentY = (textYStart + (defaultGraphHeight - pageMargin)).toInt()
        }

        /**
         * True when y + 85 reaches 842, that is from y = 757 on; the fraction of y is dropped
         * first.
         */
        private fun isNewPageNeeded(controlvalue: Float): Boolean {
            return controlvalue.toInt() + bigSpacing + pageMargin >= a4Height
        }
    }
}
