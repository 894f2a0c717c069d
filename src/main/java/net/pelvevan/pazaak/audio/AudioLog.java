package net.pelvevan.pazaak.audio;

import h.g.a;

public final class AudioLog {
    private static final a logger;

    static {
        // Tagged with the AudioPlayer class name, so all audio log lines share one tag.
        String name = AudioPlayer.class.getName();
        // 14: default values for the three optional tag arguments
        logger = new a(name, null, null, null, 14, null);
    }

    public static final a getLogger() {
        return logger;
    }
}
