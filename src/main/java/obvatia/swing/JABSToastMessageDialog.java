package obvatia.swing;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * A short message at a screen position that closes itself after the given milliseconds.
 */
public class JABSToastMessageDialog extends JWindow
{
    public JABSToastMessageDialog(String message, int millis, int x, int y)
    {
        JLabel label = new JLabel(message);
        label.setBorder(BorderFactory.createEmptyBorder(6, 10, 6, 10));
        getContentPane().add(label);
        pack();
        setLocation(x, y);
        Timer timer = new Timer(millis, e -> dispose());
        timer.setRepeats(false);
        timer.start();
    }
}
