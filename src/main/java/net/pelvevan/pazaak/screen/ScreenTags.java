package net.pelvevan.pazaak.screen;

/**
 * Holds one tag built from BaseScreen's class name, so every caller gets the same instance.
 */
public final class ScreenTags {
   private static final h.g.a tag;
   static {
      String name = BaseScreen.class.getName();
      g.b0.d.k.d(name, "T::class.java.name");
      tag = new h.g.a(name, null, null, null, 14, null);
   }

   public static final h.g.a getTag() {
      return tag;
   }
}
