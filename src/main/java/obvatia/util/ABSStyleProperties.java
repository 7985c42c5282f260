/*
 * Shared red and green colour constants, given as RGB values; the class cannot be instantiated.
 */
package obvatia.util;

import java.awt.Color;

public final class ABSStyleProperties
{
    public static final Color NEW_RED_COLOR = new Color(220, 60, 60);
    public static final Color NEW_GREEN_COLOR = new Color(60, 170, 80);

    private ABSStyleProperties()
    {
    }
}
