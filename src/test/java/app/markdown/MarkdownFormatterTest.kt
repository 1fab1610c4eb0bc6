/*
 * Checks that MarkdownFormatter.render strips double-underscore bold markers and puts the
 * configured span over the text between them. With no closing marker, the span runs to the end of
 * the text.
 */
package app.markdown

import android.graphics.Typeface
import android.text.style.CharacterStyle
import android.text.style.StyleSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarkdownFormatterTest
{
   @Test
   fun boldTagsAreStrippedAndTheTextBetweenThemStyled()
   {
      val styles = MarkdownFormatter.MarkdownElementStyles()
      styles.setElement(BoldElement(listOf(StyleSpan(Typeface.BOLD))))

      val out = MarkdownFormatter(styles).render("Watch __live__ now")

      assertEquals("Watch live now", out.toString())
      val spans = out.getSpans(0, out.length, CharacterStyle::class.java)
      assertEquals(1, spans.size)
      // Offsets are in the rendered text: "Watch " is 6 characters, so "live" spans 6 to 10 once
      // the markers are gone.
      assertEquals(6, out.getSpanStart(spans[0]))
      assertEquals(10, out.getSpanEnd(spans[0]))
   }

   @Test
   fun anUnclosedBoldTagStylesThroughTheEndOfTheText()
   {
      val styles = MarkdownFormatter.MarkdownElementStyles()
      styles.setElement(BoldElement(listOf(StyleSpan(Typeface.BOLD))))

      val out = MarkdownFormatter(styles).render("Final __score")

      assertEquals("Final score", out.toString())
      val span = out.getSpans(0, out.length, CharacterStyle::class.java).single()
      assertEquals(6, out.getSpanStart(span))
      // With no closing marker the span ends at the text's length, 11 for "Final score".
      assertEquals(11, out.getSpanEnd(span))
   }
}
