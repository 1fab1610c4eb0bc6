/*
 * Defines the markdown element whose delimiter is a double underscore.
 */
package app.markdown

class BoldElement(spanList : List<Any>) : MarkdownElement(spanList)
{
   override val tag : String = "__"
}
