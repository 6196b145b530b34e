/*
 * Shows a warning that an answer set is large and records which of three actions the user picks.
 * The constructor builds and sizes the components, centres the dialog on its parent, and fills in
 * the message and the size. Each button handler stores its action constant and hides the dialog.
 * When the dialog is modal, the caller's setVisible(true) returns only after that hide, so the
 * caller then reads getAction. Closing the window without pressing a button leaves the abort
 * default in place.
 */
package telrivel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * JDialog warning that an Answer Set is large, letting the user continue, view it with an
 * associated editor, or abort.
 */
public class ConfirmLargeSet extends JDialog {

    
    
    // Variable declarations
    public static final int ACTION_CONTINUE = 1, ACTION_VIEW = 2, ACTION_ABORT = 3;
    /**
     * Holds one of the ACTION_ constants. It starts as ACTION_ABORT, so a dialog closed from its
     * title bar reports abort.
     */
    private int m_action;
    private JButton jButtonAbort;
    private JButton jButtonContinue;
    /**
     * This is the button labelled "View". Its handler reports ACTION_VIEW.
     */
    private JButton jButtonUseAlternate;
    /**
     * jLabel1 and jLabel2 form the Continue hint line. The constructor disables them together with
     * the Continue button.
     */
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabelMessage;
    /**
     * Shows the size passed to the constructor, in parentheses and followed by "KB".
     */
    private JLabel jLabelSize;
    
    
    /**
     * Creates new form ConfirmLargeSet. Display instructions for confirming Answer Set size
     * @param parent : parent frame, the dialog is centred on it
     * @param modal true : dialog modal to the parent frame
     * @param size size of Answer Set in KB
     * @param msg informal size message
     * @param cont true : the Continue action is enabled
     */
    public ConfirmLargeSet(Frame parent, boolean modal, int size, String msg, boolean cont) {
        super(parent, modal);
        // Must run before the centring step, because pack() at its end gives the dialog the size
        // read into mysz. Without it that size would be 0x0.
        initComponents();
        // parent is dereferenced here, so a null parent throws NullPointerException, even though
        // the super call accepts it.
        Point pl = parent.getLocation();
        Dimension plsz = parent.getSize();
        Dimension mysz = this.getSize();
        // The dialog's centre is placed on the parent's centre. For example, a parent at (100,50)
        // sized 800x600 and a dialog sized 400x200 give x = 100+400-200 = 300 and y = 50+300-100 =
        // 250. A dialog larger than its parent gets a position above or left of the parent, since
        // nothing clamps it.
        setLocation(pl.x + ((plsz.width / 2) - (mysz.width / 2)), pl.y
                + ((plsz.height / 2) - (mysz.height / 2)));
        m_action = ACTION_ABORT;
        jLabelMessage.setText(msg);
        // The size is shown as given, with no conversion. For example, 2048 becomes "(2048KB)".
        jLabelSize.setText("(" + String.valueOf(size) + "KB)");
        // With cont false, only View and Abort stay usable, and the Continue hint text is greyed
        // to match.
        if (!cont) {
            jButtonContinue.setEnabled(false);
            jLabel1.setEnabled(false);
            jLabel2.setEnabled(false);
        }
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        jButtonContinue = new JButton();
        jButtonUseAlternate = new JButton();
        jButtonAbort = new JButton();
        jLabelMessage = new JLabel();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        jLabel4 = new JLabel();
        jLabel6 = new JLabel();
        jLabelSize = new JLabel();
        // Disposing on close triggers no handler here, so m_action keeps whatever it held.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Large AnswerSet warning");
        jButtonContinue.setText("Continue");
        jButtonContinue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonContinueActionPerformed(evt);
            }
        });
        jButtonUseAlternate.setText("View");
        jButtonUseAlternate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonUseAlternateActionPerformed(evt);
            }
        });
        jButtonAbort.setText("Abort");
        jButtonAbort.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAbortActionPerformed(evt);
            }
        });
        jLabelMessage.setFont(new Font("MS UI Gothic", Font.BOLD, 14));
        // This placeholder text is always replaced by the constructor's msg. The same applies to
        // the "(0KB)" placeholder below.
        jLabelMessage.setText("Answer Set is too large to process,");
        jLabel2.setFont(new Font("MS UI Gothic", Font.BOLD, 12));
        jLabel2.setForeground(new Color(0, 0, 204));
        jLabel2.setText("[Continue]");
        jLabel1.setText(" to display in the IDE window,");
        jLabel3.setFont(new Font("MS UI Gothic", Font.BOLD, 12));
        jLabel3.setForeground(new Color(0, 0, 204));
        jLabel3.setText("[View]");
        jLabel5.setText(" to display with an associated editor.");
        jLabel4.setFont(new Font("MS UI Gothic", Font.BOLD, 12));
        jLabel4.setForeground(new Color(0, 0, 204));
        jLabel4.setText("[Abort]");
        jLabel6.setText(" to stop this process.");
        jLabelSize.setText("(0KB)");
        // Horizontally, the message and size share a row, the three hint lines are indented 10
        // pixels, and the buttons share a row. A stretchable gap of at least 96 pixels pushes
        // Abort to the right edge.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jLabelMessage)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabelSize))
                    .add(layout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(jLabel2)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel1))
                            .add(layout.createSequentialGroup()
                                .add(jLabel4)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel6))
                            .add(layout.createSequentialGroup()
                                .add(jLabel3)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel5))
                        )
                        .add(63, 63, 63))
                    .add(layout.createSequentialGroup()
                        .add(jButtonContinue)
                        .add(16, 16, 16)
                        .add(jButtonUseAlternate)
                        .addPreferredGap(LayoutStyle.RELATED, 96, Short.MAX_VALUE)
                        .add(jButtonAbort)))
                .addContainerGap())
        );
        // The vertical group fixes the on-screen order of the hints as Continue, View, Abort. The
        // horizontal group lists them in a different order, which has no effect on placement.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabelSize)
                    .add(jLabelMessage))
                .add(17, 17, 17)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jLabel1))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(jLabel5))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(jLabel6))
                .addPreferredGap(LayoutStyle.RELATED, 24, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButtonContinue)
                    .add(jButtonUseAlternate)
                    .add(jButtonAbort))
                .addContainerGap())
        );
        // Sizes the dialog to the layout's preferred size, which the constructor then uses for
        // centring.
        pack();
    }
    
    /**
     * EventHandler for Abort button
     */
    private void jButtonAbortActionPerformed(ActionEvent evt) {
        // Hiding the dialog is what returns control to a caller blocked in a modal
        // setVisible(true). The action is therefore stored first.
        m_action = ACTION_ABORT;
        this.setVisible(false);
        this.repaint();
    }
    
    /**
     * EventHandler for View button
     */
    private void jButtonUseAlternateActionPerformed(ActionEvent evt) {
        m_action = ACTION_VIEW;
        this.setVisible(false);
        this.repaint();
    }
    
    /**
     * EventHandler for Continue button
     */
    private void jButtonContinueActionPerformed(ActionEvent evt) {
        m_action = ACTION_CONTINUE;
        this.setVisible(false);
        this.repaint();
    }
    
    /**
     * Retrieve the selected action
     * @return the selected action
     */
    public int getAction() {
        // Returns ACTION_ABORT until a button is pressed. It is meaningful once the dialog has
        // been hidden.
        return m_action;
    }
    
}
