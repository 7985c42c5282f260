/*
 * A label type that adds nothing to JLabel.
 */
package obvatia.swing;

import javax.swing.JLabel;

public class JABSFaddingLabel extends JLabel
{
}
