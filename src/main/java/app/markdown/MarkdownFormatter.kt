/*
 * Turns markdown text into a Spanned by removing paired delimiter tags and styling the text
 * between them. render and renderWith copy the input into a SpannableStringBuilder and call
 * applyStyle once per element, in list order. applyStyle removes each tag pair and passes the
 * enclosed range to applySpans. MarkdownElementStyles supplies the element list, which currently
 * holds at most one BoldElement.
 */
package app.markdown

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import text.SpanRange

class MarkdownFormatter(private var styles : MarkdownElementStyles? = null)
{
   private fun applySpans(text : SpannableStringBuilder, spanMeasurement : SpanRange, spans : List<Any>)
   {
      // An empty range, such as the one "____" produces, gets no spans.
      if (spanMeasurement.getLength() < 1)
      {
         return
      }
      for (span in spans)
      {
         if (span is CharacterStyle)
         {
            // wrap gives each range its own object, since one CharacterStyle may cover only one
            // region. Items that are not CharacterStyle are skipped.
            text.setSpan(CharacterStyle.wrap(span), spanMeasurement.getStart(), spanMeasurement.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
         }
      }
   }

   private fun applyStyle(spannableString : SpannableStringBuilder, tag : String, spansList : List<Any>)
   {
      var spanMeasurement : SpanRange = SpanRange()
      // Each search starts at index 0, which works because every handled tag pair is removed
      // first. Example: "a __b__ c" finds 2 and becomes "a b__ c", then finds the closer at 3 and
      // becomes "a b c", and range 2..3 styles "b".
      spanMeasurement.setStartIndex(spannableString.indexOf(tag))
      while (spanMeasurement.getStart() > -1)
      {
         removeToken(spannableString, spanMeasurement.getStart(), tag)
         var end : Int = spannableString.indexOf(tag)
         spanMeasurement.setEnd(end)
         if (end == -1)
         {
            // An unclosed tag styles through to the end of the text.
            spanMeasurement.setEnd(spannableString.length)
         }
         else
         {
            removeToken(spannableString, end, tag)
         }
         applySpans(spannableString, spanMeasurement, spansList)
         spanMeasurement.setStartIndex(spannableString.indexOf(tag))
      }
   }

   private fun removeToken(text : SpannableStringBuilder, pos : Int, token : String)
   {
      text.replace(pos, pos + token.length, "")
   }

   fun render(markdownText : String) : Spanned
   {
      var spannableStringBuilder : SpannableStringBuilder = SpannableStringBuilder(markdownText)
      // Without styles the text comes back unchanged, tags included.
      val currentStyles : MarkdownElementStyles? = styles
      if (currentStyles != null)
      {
         for (e in currentStyles.elements)
         {
            applyStyle(spannableStringBuilder, e.tag, e.spans)
         }
      }
      return spannableStringBuilder
   }

   fun renderWith(markdownText : String, markdownElementStyles : MarkdownElementStyles) : Spanned
   {
      var spannableStringBuilder : SpannableStringBuilder = SpannableStringBuilder(markdownText)
      for (e in markdownElementStyles.elements)
      {
         applyStyle(spannableStringBuilder, e.tag, e.spans)
      }
      return spannableStringBuilder
   }

   class MarkdownElementStyles
   {
      private var element : BoldElement? = null

      val elements : List<MarkdownElement>
         get()
         {
            // Built fresh on each read, so callers get a new list of zero or one elements.
            var elements : MutableList<MarkdownElement> = ArrayList<MarkdownElement>()
            val current : BoldElement? = element
            if (current != null)
            {
               elements.add(current)
            }
            return elements
         }

      fun setElement(element : BoldElement?)
      {
         this.element = element
      }
   }
}
