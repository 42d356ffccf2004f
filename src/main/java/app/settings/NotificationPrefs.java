/*
 * Singleton holding the two preference key names under which the notification flow stores its
 * denial count and the time of the last denial.
 */
package app.settings;

public final class NotificationPrefs {
    private static final String COUNT_KEY;
    public static final NotificationPrefs INSTANCE = new NotificationPrefs();
    private static final String TIME_KEY;

    static {
        TIME_KEY = "notify_not_allowed_time";
        COUNT_KEY = "notify_not_allowed_count";
    }

    private NotificationPrefs() {
    }

    public final String getCountKey() {
        return COUNT_KEY;
    }

    public final String getTimeKey() {
        return TIME_KEY;
    }
}
