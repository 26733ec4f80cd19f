package core

import app.log.EmailValidator
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ValidationTest {
    @Test
    fun passwordsTake8To20LettersAndDigitsWithBoth() {
        assertTrue(EmailValidator.isValidPassword("abc12345"))
        assertFalse(EmailValidator.isValidPassword("abcdefgh"))
        assertFalse(EmailValidator.isValidPassword("abc1234"))
        assertFalse(EmailValidator.isValidPassword("abc12345!"))
    }
}
