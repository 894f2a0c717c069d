/*
 * Provides one shared logger, named after the BaseScreen class and created once when this class
 * loads, with debug, info and error levels.
 */
package net.pelvevan.pazaak.screen;

import kotlin.jvm.internal.Intrinsics;
import ktx.log.LogKt;
import ktx.log.Logger;

public final class ScreenTags {
   private static final Logger tag;
   static {
      String name = BaseScreen.class.getName();
      Intrinsics.checkNotNullExpressionValue(name, "T::class.java.name");
      tag = new Logger(name, LogKt.DEBUG, LogKt.INFO, LogKt.ERROR);
   }

   public static final Logger getTag() {
      return tag;
   }
}
