package obvatia.util;

import java.net.URL;

import javax.swing.ImageIcon;

public class ABSIconProvider
{
    private static final ABSIconProvider INSTANCE = new ABSIconProvider();

    public static ABSIconProvider getInstance()
    {
        return INSTANCE;
    }

    /**
     * Loads the icon at a class-path path; null when there is none.
     */
    public ImageIcon getImageIcon(String path)
    {
        URL url = ABSIconProvider.class.getResource(path);
        return url == null ? null : new ImageIcon(url);
    }
}
