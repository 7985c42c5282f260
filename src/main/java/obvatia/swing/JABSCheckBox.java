/*
 * A check box type that adds nothing to JCheckBox.
 */
package obvatia.swing;

import javax.swing.JCheckBox;

public class JABSCheckBox extends JCheckBox
{
}
