/*
 * Compose building blocks for text: a blue underlined clickable label, a Material text field
 * driven by an InputOfTextField, and a lookup that turns a string key into a localized resource
 * string. JoeTextField shows the text from the input's state and passes each edit to its
 * onValueChanged callback. The caller therefore owns that state and must update it for typed
 * characters to appear.
 */
package ch.zenrizo.joe.compose.components

import android.content.res.Resources

import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview

import ch.zenrizo.joe.compose.theme.JoeTheme
import ch.zenrizo.joe.compose.theme.large_base_text
import ch.zenrizo.joe.helpers.getStringByKey

@Composable
fun HyperLinkText(displayText: String, onClick: () -> Unit) {
    val annotatedString: AnnotatedString = AnnotatedString(displayText)

    // The character offset that ClickableText reports is dropped, so a tap anywhere on the text
    // fires onClick.
    ClickableText(
        text = annotatedString,
        style = TextStyle(color = Color.Blue, textDecoration = TextDecoration.Underline),
        onClick = { onClick() }
    )
}

@Composable
fun JoeTextField(
    inputOfTextField: InputOfTextField
) = with(inputOfTextField) {
    val text = state.value.text

    // The keyboard type comes from the field's TypeOfTextField, and the IME action comes from the
    // input.
    val keyboardOptions = KeyboardOptions(
        keyboardType = typeOfTextField.keyboardType, imeAction = imeAction
    )

    TextField(
        value = text,
        onValueChange = onValueChanged,
        textStyle = large_base_text,
        keyboardOptions = keyboardOptions,
        shape = RectangleShape,
        colors = TextFieldDefaults.textFieldColors(
            textColor = MaterialTheme.colors.onSurface,
            backgroundColor = MaterialTheme.colors.surface
        )
    )
}

@Preview
@Composable
fun TextFieldPreview() {
    JoeTheme {
    }
}

@Composable
fun resourcesText(textId: String): String {
    val context = LocalContext.current
    val res: Resources = context.resources
    // getStringByKey maps the key to a resource id, which stringResource then resolves for the
    // current configuration.
    val resourceId: Int = res.getStringByKey(textId)
    return stringResource(id = resourceId)
}
