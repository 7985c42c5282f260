package obvatia.forms.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows one customer, number and name, and with setShowInstructions the customer's instruction
 * text for a context below it.
 */
public class JABSCustomerSearchField extends JPanel
{
    private final JABSRedisplayField txtCustomer = new JABSRedisplayField();
    private final JLabel lblInstruction = new JLabel();
    private boolean showInstructions;
    private String instructionContext;

    public JABSCustomerSearchField()
    {
        super(new BorderLayout());
        lblInstruction.setForeground(Color.RED);
        lblInstruction.setVisible(false);
        add(txtCustomer, BorderLayout.NORTH);
        add(lblInstruction, BorderLayout.CENTER);
    }

    /**
     * Sizes the customer field; the instruction line adds its own height.
     */
    @Override
    public void setPreferredSize(Dimension size)
    {
        txtCustomer.setPreferredSize(size);
    }

    public void setShowInstructions(boolean showInstructions, String context)
    {
        this.showInstructions = showInstructions;
        this.instructionContext = context;
    }

    /**
     * Shows the customer, a Customer, and its instruction text when instructions are shown.
     */
    public void setPersistentObject(PersistentObject po)
    {
        Customer customer = (Customer) po;
        txtCustomer.setText(String.valueOf(customer.getNumber()), customer.getName());
        String instruction = null;
        if (showInstructions)
        {
            try
            {
                instruction = ProxyAppServer.getInstance().getCustomerMgr().getCustomerInstruction(customer.getID(), instructionContext);
            }
            catch (Exception e)
            {
                ExceptionHandler.handle(e);
            }
        }
        lblInstruction.setText(instruction);
        lblInstruction.setVisible(instruction != null && !instruction.isEmpty());
    }
}
