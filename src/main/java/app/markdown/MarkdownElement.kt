/*
 * Sealed base class that pairs each markdown delimiter tag with the style spans that tag applies.
 */
package app.markdown

sealed class MarkdownElement(val spans : List<Any>)
{
   abstract val tag : String
}
