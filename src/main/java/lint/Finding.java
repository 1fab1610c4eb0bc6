/*
 * A Problem that counts as hidden only when suppressed, which defaults to false.
 */
package lint;

public abstract class Finding extends Problem {
   @Override
   public boolean isHidden() {
      return this.isSuppressed();
   }

   public boolean isSuppressed() {
      return false;
   }
}
