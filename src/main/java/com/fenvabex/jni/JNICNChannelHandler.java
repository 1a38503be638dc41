package com.fenvabex.jni;

/**
 * Base of the channel handlers that the game asks through JNI. The channel registers its handler
 * once; the game reaches it through {@link #getInstance()}. Each answer is "Y" or "N".
 */
public abstract class JNICNChannelHandler {
    private static JNICNChannelHandler sHandler;

    public static void register(JNICNChannelHandler handler) {
        // A later register replaces the earlier handler, and getInstance returns null until one
        // registers.
        sHandler = handler;
    }

    public static JNICNChannelHandler getInstance() {
        return sHandler;
    }

    public abstract String enableMoreGameButton();

    public abstract String enableCDKEYButton();

    public abstract String enableCandyReadButton();

    public abstract String enableItemGetfree();

    public abstract String enableSceneGetfree();

    public abstract String supportIAP();
}
