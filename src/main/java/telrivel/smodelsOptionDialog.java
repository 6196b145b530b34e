/*
 * Shows the smodels settings held by an Options object in a dialog and writes the edited values
 * back into that same object. The constructor builds four number spinners and five check boxes,
 * and hands the layout to lParseOptionDialog.layoutOptions. It then loads the controls from
 * options.m_smodelsP and centers the dialog over its parent. The OK and Cancel buttons only hide
 * the dialog and record the choice in m_OK. getOptions does not look at m_OK, so a caller checks
 * m_OK before calling it if Cancel is to leave the settings untouched.
 */
package telrivel;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * smodels option dialog. getOptions puts the smodels settings as edited here into the current
 * ones and returns them.
 */
public class smodelsOptionDialog extends javax.swing.JDialog
{
  /**
   * Set to true only by the OK button. It is false after construction, after Cancel, and when the
   * window is closed by its frame without either button.
   */
  public boolean m_OK;
  /**
   * Both the source of the values shown and the object getOptions overwrites, through its
   * m_smodelsP member.
   */
  private Options m_options;

  /**
   * The dialog is centered over parent, so parent must not be null.
   */
  public smodelsOptionDialog(MainFrame parent, boolean modal, Options options)
  {
    super(parent, modal);
    m_options = options;
    initComponents();
    // Must follow initComponents, because setDefault writes into the spinners and check boxes that
    // initComponents creates.
    setDefault(options.m_smodelsP);
    // Centers using the size the dialog has after initComponents. For example, a parent at (100,
    // 50) of size 800x600 and a dialog of 300x200 give (100+400-150, 50+300-100) = (350, 250).
    java.awt.Point pl = parent.getLocation();
    java.awt.Dimension plsz = parent.getSize();
    java.awt.Dimension mysz = getSize();
    setLocation(pl.x + plsz.width/2 - mysz.width/2,
                pl.y + plsz.height/2 - mysz.height/2);
  }

  private void initComponents()
  {
    // Each model starts at 0, steps by 1 and is bounded to 0..Integer.MAX_VALUE, so the spinner
    // arrows and typed input cannot go negative. Because the models are built from int values,
    // getValue later yields an Integer, which getOptions relies on when it casts.
    jSpinnerModels = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
    jSpinnerTries = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
    jSpinnerConflicts = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
    jSpinnerSeed = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
    jCheckBoxWellFounded = new JCheckBox("Only well-founded model (-W)");
    jCheckBoxNoLookAhead = new JCheckBox("No lookahead");
    jCheckBoxBackJump = new JCheckBox("Backjumping");
    jCheckBoxRandomized = new JCheckBox("Randomized");
    jCheckBoxInternal = new JCheckBox("Internal");
    jButtonOK = new javax.swing.JButton("OK");
    jButtonCancel = new javax.swing.JButton("Cancel");

    // Closing by the window frame disposes the dialog without running either button listener, so
    // m_OK keeps its false value.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("smodels option");
    setName("smodelsOption");
    setResizable(false);

    jButtonOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
        m_OK = true;
      }
    });
    jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
        m_OK = false;
      }
    });

    // Each row pairs a label with the spinner it describes, and the check boxes follow in this
    // order. The shared layout helper receives the rows, the boxes and both buttons.
    JComponent rows[][] = {
      { new javax.swing.JLabel("Number of answer sets (0 = all)"), jSpinnerModels },
      { new javax.swing.JLabel("Tries (0 = none)"), jSpinnerTries },
      { new javax.swing.JLabel("Conflicts (0 = none)"), jSpinnerConflicts },
      { new javax.swing.JLabel("Seed (0 = none)"), jSpinnerSeed } };
    JCheckBox boxes[] = { jCheckBoxWellFounded, jCheckBoxNoLookAhead, jCheckBoxBackJump,
      jCheckBoxRandomized, jCheckBoxInternal };
    lParseOptionDialog.layoutOptions(this, rows, boxes, jButtonOK, jButtonCancel);
  }

  private void setDefault(Options.smodelsParams sp)
  {
    jSpinnerModels.setValue(Integer.valueOf(sp.stableSmodels));
    jSpinnerTries.setValue(Integer.valueOf(sp.tries));
    jSpinnerConflicts.setValue(Integer.valueOf(sp.conflicts));
    jSpinnerSeed.setValue(Integer.valueOf(sp.seed));
    jCheckBoxWellFounded.setSelected(sp.onlyWellFounded);
    jCheckBoxNoLookAhead.setSelected(sp.noLookAhead);
    jCheckBoxBackJump.setSelected(sp.backJump);
    jCheckBoxRandomized.setSelected(sp.randomized);
    jCheckBoxInternal.setSelected(sp.internal);
    // Resets the result, so a dialog dismissed without pressing a button counts as not accepted.
    m_OK = false;
  }

  public Options.smodelsParams getOptions()
  {
    // Writes into the shared smodelsParams instance rather than a copy, so the returned object and
    // m_options.m_smodelsP are the same. Every field is overwritten whether or not OK was pressed.
    Options.smodelsParams sp = m_options.m_smodelsP;
    sp.stableSmodels = ((Integer) jSpinnerModels.getValue()).intValue();
    sp.tries = ((Integer) jSpinnerTries.getValue()).intValue();
    sp.conflicts = ((Integer) jSpinnerConflicts.getValue()).intValue();
    sp.seed = ((Integer) jSpinnerSeed.getValue()).intValue();
    sp.onlyWellFounded = jCheckBoxWellFounded.isSelected();
    sp.noLookAhead = jCheckBoxNoLookAhead.isSelected();
    sp.backJump = jCheckBoxBackJump.isSelected();
    sp.randomized = jCheckBoxRandomized.isSelected();
    sp.internal = jCheckBoxInternal.isSelected();
    return sp;
  }

  private javax.swing.JButton jButtonCancel;
  private javax.swing.JButton jButtonOK;
  private JCheckBox jCheckBoxBackJump;
  private JCheckBox jCheckBoxInternal;
  private JCheckBox jCheckBoxNoLookAhead;
  private JCheckBox jCheckBoxRandomized;
  private JCheckBox jCheckBoxWellFounded;
  private JSpinner jSpinnerConflicts;
  private JSpinner jSpinnerModels;
  private JSpinner jSpinnerSeed;
  private JSpinner jSpinnerTries;
}
