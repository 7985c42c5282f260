package obvatia;

import obvatia.forms.delivery.StockCountOrderStatusTable;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Starts the client: a frame holding the Stock Count Order Status screen, connected to the server
 * at obvatia.appserver.host and obvatia.appserver.port.
 */
public class Main
{
    public static void main(String[] args)
    {
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame();
            StockCountOrderStatusTable screen = new StockCountOrderStatusTable(frame);
            frame.setTitle(screen.getTitle());
            frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowClosing(WindowEvent e)
                {
                    if (screen.actionDestroy(false))
                    {
                        frame.dispose();
                        System.exit(0);
                    }
                }
            });
            frame.getContentPane().add(screen);
            // As wide as the toolbar needs
            frame.pack();
            frame.setSize(frame.getWidth(), 600);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
