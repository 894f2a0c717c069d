package net.pelvevan.pazaak.screen;

public final class ScreenIds {
   private static final h.g.a screenId;

   /**
    * Built once in the static initializer and shared by every caller.
    */
   public static final h.g.a getScreenId() {
      return screenId;
   }

   static {
      // Keyed by LoadingScreen's fully qualified name, so renaming or moving that class changes
      // this id.
      String name = LoadingScreen.class.getName();
      screenId = new h.g.a(name, null, null, null, 14, null);
   }
}
