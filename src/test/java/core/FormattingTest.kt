/*
 * Pins the text that the number and date helpers make for fixed inputs. Their output can depend on
 * the default Locale and TimeZone, so each test sets these first. restore then puts back the
 * values captured when JUnit created the test instance.
 */
package core

import format.NumberFormats
import format.NumberFormatter
import format.formatDouble
import format.formatRatio
import format.formatScaledDouble
import format.formatSecondUnits
import format.formatSigned
import format.orDash
import format.parsePair
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import rc.DateFormatter
import rc.DateFormatter2
import java.util.Locale
import java.util.TimeZone

class FormattingTest {
    private val locale = Locale.getDefault()
    private val zone = TimeZone.getDefault()

    @After
    fun restore() {
        Locale.setDefault(locale)
        TimeZone.setDefault(zone)
    }

    @Test
    fun numbers() {
        // The US locale keeps the decimal separator a dot.
        Locale.setDefault(Locale.US)
        assertEquals("3.14", formatDouble(3.14159))
        // keepPlus adds the plus sign, and decimals = 4 pads to four places.
        assertEquals("+1.5000", formatSigned("1.5", decimals = 4, keepPlus = true))
        assertEquals("--", formatDouble(Double.NaN))
        assertEquals("1.2300", formatScaledDouble(1.23, keepTrailingZeros = true))
        // the wan and yi steps divide by 1e4 and 1e8; the unit suffixes are empty in the code
        assertEquals("1.23", formatSecondUnits(12345.0))
        assertEquals("2.5", formatSecondUnits(250_000_000.0))
        assertEquals("999", formatSecondUnits(999.0))
        assertEquals("98.1" to "98.3", parsePair("98.1/98.3"))
        assertEquals("3/4", formatRatio("3/4"))
        // The value is taken as a percentage already: 1.234 becomes +1.23%, not multiplied by 100,
        // and a positive value gets a plus sign.
        assertEquals("+1.23%", NumberFormatter.formatPercent(1.234f, 2))
        // With zero decimals and stripping, 100 stays 100 rather than turning into exponent form.
        assertEquals("100", 100.0.formatRatio(0, stripTrailingZeros = true))
        assertEquals("--", " ".orDash())
        // bp text: none gives emptyValue, text that is no number gives safeDefault
        assertEquals("+1.50", NumberFormats.formatBpValue("1.5", showSign = true))
        assertEquals("", NumberFormats.formatBpValue(null, emptyValue = ""))
        assertEquals("0", NumberFormats.formatBpValue("n/a", safeDefault = "0"))
    }

    @Test
    fun dates() {
        // In GMT+8 the epoch values below fall at 10:20 local time.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"))
        assertEquals("2024/03/05", DateFormatter.formatDate("20240305"))
        assertEquals("2024/03/05", DateFormatter.formatDate("2024-03-05"))
        // An impossible month and day give the dash, so parsing is strict.
        assertEquals("--", DateFormatter.formatDate("2024-13-45"))
        // toRequestDate drops the time and the separators.
        assertEquals("20240305", DateFormatter.toRequestDate("2024/03/05 10:20"))
        assertEquals("2024/03/05 10:20", DateFormatter.reformat("2024-03-05 10:20:30", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm"))
        assertEquals(null, DateFormatter.reformat("bad", "yyyy-MM-dd", "yyyy/MM/dd"))
        assertEquals("2024/03/05 10:20", DateFormatter2.formatDateTime("1709605200000"))
        // The String holds milliseconds and the Long seconds, yet both print the same minute, so
        // the two overloads read their input in different units.
        assertEquals("2024/03/05 10:20", DateFormatter2.formatDateTime(1709605200L))
        assertEquals("", DateFormatter2.format(null))
    }
}
