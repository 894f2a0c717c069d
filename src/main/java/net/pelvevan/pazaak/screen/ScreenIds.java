/*
 * Holds one shared ktx Logger, created once in the static initializer and tagged with
 * LoadingScreen's class name.
 */
package net.pelvevan.pazaak.screen;

import ktx.log.LogKt;
import ktx.log.Logger;

public final class ScreenIds {
   private static final Logger screenId;

   public static final Logger getScreenId() {
      return screenId;
   }

   static {
      String name = LoadingScreen.class.getName();
      screenId = new Logger(name, LogKt.DEBUG, LogKt.INFO, LogKt.ERROR);
   }
}
