package config;

/** Build switches of the app. */
public final class AppConfig {
    /**
     * True only in a developer build: Buy8Coins then reports a fixed test order to the server instead of
     * going through Google Play. Always false here, so every purchase goes through the billing client.
     */
    public static final boolean testMode = false;
}
