package net.pelvevan.pazaak.audio;

import ktx.log.LogKt;
import ktx.log.Logger;

public final class AudioLog {
    private static final Logger logger;

    static {
        // Tagged with the AudioPlayer class name, so all audio log lines share one tag.
        String name = AudioPlayer.class.getName();
        // The library's default tags for the three optional tag arguments (javac cannot call the
        // synthetic default-argument constructor)
        logger = new Logger(name, LogKt.DEBUG, LogKt.INFO, LogKt.ERROR);
    }

    public static final Logger getLogger() {
        return logger;
    }
}
