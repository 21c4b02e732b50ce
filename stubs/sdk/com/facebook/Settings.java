// Stand-in for the Facebook SDK 3's Settings: only keeps the logging behaviours, not the real SDK.
package com.facebook;

import java.util.EnumSet;
import java.util.Set;

/**
 * Process-wide SDK settings.
 */
public final class Settings
{
    private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    private Settings()
    {
    }

    /**
     * Switches on the given logging behaviour; adding one twice has no further effect.
     */
    public static void addLoggingBehavior(LoggingBehavior behavior)
    {
        loggingBehaviors.add(behavior);
    }
}
