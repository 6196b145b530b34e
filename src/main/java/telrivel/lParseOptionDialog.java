/*
 * Edits the lparse parameters held in the shared Options. The constructor fills every control from
 * options.m_lparseP through setDefault. OK and Cancel only set m_OK and hide. getOptions copies
 * the controls back into that same m_lparseP object and returns it, so a caller checks m_OK before
 * calling it. The Edit button hands the constants text to an lParseConstants dialog and takes back
 * its result only on OK. layoutOptions is static and builds the grid of labelled fields and paired
 * check boxes from the arrays it is given.
 */
package telrivel;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * lparse option dialog. getOptions puts the lparse fields as edited here into the current
 * settings and returns them; their general fields stay as they are.
 */
public class lParseOptionDialog extends javax.swing.JDialog
{
  /**
   * false from setDefault until OK is pressed; Cancel sets it false and a window close leaves it
   * false.
   */
  public boolean m_OK;
  /**
   * Shared with the caller; getOptions writes into its m_lparseP rather than into a copy.
   */
  private Options m_options;

  /**
   * Order matters: lp.emitted is stored as an index into this array, so moving an entry changes
   * the meaning of existing values.
   */
  private static final String EMITTED[] = { Options.lparseParams.LP_EMITTED_ALL,
    Options.lparseParams.LP_EMITTED_FACTS, Options.lparseParams.LP_EMITTED_POSITIVE,
    Options.lparseParams.LP_EMITTED_NONE };
  /**
   * The same rule holds for lp.warning, which is an index into this array.
   */
  private static final String WARNINGS[] = { Options.lparseParams.LP_WARNING_ALL,
    Options.lparseParams.LP_WARNING_ARITY, Options.lparseParams.LP_WARNING_EXTENDED,
    Options.lparseParams.LP_WARNING_LIBRARY, Options.lparseParams.LP_WARNING_UNSAT,
    Options.lparseParams.LP_WARNING_WEIGHT, Options.lparseParams.LP_WARNING_SYNTAX,
    Options.lparseParams.LP_WARNING_TYPO, Options.lparseParams.LP_WARNING_ERROR };

  /**
   * The dialog is centered over parent, so parent must not be null.
   */
  public lParseOptionDialog(MainFrame parent, boolean modal, Options options)
  {
    super(parent, modal);
    m_options = options;
    initComponents();
    setDefault(options.m_lparseP);
    java.awt.Point pl = parent.getLocation();
    java.awt.Dimension plsz = parent.getSize();
    java.awt.Dimension mysz = getSize();
    setLocation(pl.x + plsz.width/2 - mysz.width/2,
                pl.y + plsz.height/2 - mysz.height/2);
  }

  private void initComponents()
  {
    jTextFieldConstants = new javax.swing.JTextField(20);
    jButtonConstants = new javax.swing.JButton("Edit...");
    jComboBoxEmitted = new javax.swing.JComboBox(EMITTED);
    jComboBoxWarning = new javax.swing.JComboBox(WARNINGS);
    // The model counts and the regular extension start at 0, while the weight takes any int;
    // setDefault replaces these starting values.
    jSpinnerModels = new JSpinner(new SpinnerNumberModel(1, 0, Integer.MAX_VALUE, 1));
    jSpinnerRegular = new JSpinner(new SpinnerNumberModel(2, 0, Integer.MAX_VALUE, 1));
    jSpinnerWeight = new JSpinner(new SpinnerNumberModel(1, Integer.MIN_VALUE, Integer.MAX_VALUE, 1));
    jTextFieldAtomFile = new javax.swing.JTextField(20);
    jTextFieldGroundedFile = new javax.swing.JTextField(20);
    jCheckBoxSmodels1 = new JCheckBox("smodels 1 output (-1)");
    jCheckBoxDebug = new JCheckBox("Debug (-D)");
    jCheckBoxDisableInternal = new JCheckBox("Disable internal (-i)");
    jCheckBoxPrintOut = new JCheckBox("Text output (-t)");
    jCheckBoxAllowInconsistent = new JCheckBox("Allow inconsistent answers");
    jCheckBoxDisjunctive = new JCheckBox("Disjunctive programs (--dlp)");
    jCheckBoxDropQuotes = new JCheckBox("Drop quotes");
    jCheckBoxPartial = new JCheckBox("Partial");
    jCheckBoxSeparateWeight = new JCheckBox("Separate weight definitions");
    jCheckBoxTrueNegation = new JCheckBox("True negation");
    jButtonOK = new javax.swing.JButton("OK");
    jButtonCancel = new javax.swing.JButton("Cancel");

    // Closing the window disposes the dialog and leaves m_OK false.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("lparse option");
    setName("lparseOption");
    setResizable(false);

    jButtonConstants.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonConstantsActionPerformed(evt);
      }
    });
    // Both buttons only hide the dialog; reading the controls is left to getOptions.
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

    // Each row is a label, a field and an optional third component; layoutOptions puts indexes 0,
    // 1 and 2 in aligned columns.
    JComponent rows[][] = {
      { new javax.swing.JLabel("Constants (-c)"), jTextFieldConstants, jButtonConstants },
      { new javax.swing.JLabel("Domain predicates (-d)"), jComboBoxEmitted },
      { new javax.swing.JLabel("Number of models (-n)"), jSpinnerModels },
      { new javax.swing.JLabel("Regular model extension (-r)"), jSpinnerRegular },
      { new javax.swing.JLabel("Default weight (-w)"), jSpinnerWeight },
      { new javax.swing.JLabel("Warnings (-W)"), jComboBoxWarning },
      { new javax.swing.JLabel("Atom file"), jTextFieldAtomFile },
      { new javax.swing.JLabel("Grounded file"), jTextFieldGroundedFile } };
    // Paired in array order, two to a row: the ten boxes give five rows, starting with smodels 1
    // output beside Debug.
    JCheckBox boxes[] = { jCheckBoxSmodels1, jCheckBoxDebug, jCheckBoxDisableInternal,
      jCheckBoxPrintOut, jCheckBoxAllowInconsistent, jCheckBoxDisjunctive, jCheckBoxDropQuotes,
      jCheckBoxPartial, jCheckBoxSeparateWeight, jCheckBoxTrueNegation };
    layoutOptions(this, rows, boxes, jButtonOK, jButtonCancel);
  }

  /**
   * Lays out rows of a label, a field and an optional button, the check boxes two to a row
   * below them, and OK and Cancel at the bottom right. The smodels dialog uses it too.
   */
  static void layoutOptions(javax.swing.JDialog dialog, JComponent rows[][], JCheckBox boxes[],
                            javax.swing.JButton ok, javax.swing.JButton cancel)
  {
    // labels, fields and extras are each one column shared by all rows, so every field starts at
    // the same x whatever its label's width; left and right do the same for the check boxes.
    GroupLayout layout = new GroupLayout(dialog.getContentPane());
    dialog.getContentPane().setLayout(layout);
    GroupLayout.ParallelGroup labels = layout.createParallelGroup(GroupLayout.LEADING);
    GroupLayout.ParallelGroup fields = layout.createParallelGroup(GroupLayout.LEADING);
    GroupLayout.ParallelGroup extras = layout.createParallelGroup(GroupLayout.LEADING);
    GroupLayout.ParallelGroup left = layout.createParallelGroup(GroupLayout.LEADING);
    GroupLayout.ParallelGroup right = layout.createParallelGroup(GroupLayout.LEADING);
    GroupLayout.SequentialGroup vertical = layout.createSequentialGroup().addContainerGap();
    for (int i=0; i<rows.length; i++)
    {
      GroupLayout.ParallelGroup row = layout.createParallelGroup(GroupLayout.BASELINE);
      labels.add(rows[i][0]);
      // Fields grow sideways from a preferred width of 200, but row adds them at their preferred
      // height, so rows never stretch vertically.
      fields.add(rows[i][1], GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE);
      row.add(rows[i][0]).add(rows[i][1], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
      // Only rows with a third component add to extras; in this dialog only Constants has one.
      if (rows[i].length > 2)
      {
        extras.add(rows[i][2]);
        row.add(rows[i][2]);
      }
      vertical.add(row).addPreferredGap(LayoutStyle.RELATED);
    }
    // With an odd count the last box sits alone in the left column: five boxes give rows (0,1),
    // (2,3) and (4).
    for (int i=0; i<boxes.length; i+=2)
    {
      GroupLayout.ParallelGroup row = layout.createParallelGroup(GroupLayout.BASELINE);
      left.add(boxes[i]);
      row.add(boxes[i]);
      if (i + 1 < boxes.length)
      {
        right.add(boxes[i+1]);
        row.add(boxes[i+1]);
      }
      // Check box rows follow each other with no gap; only one related gap separates them from the
      // last field row.
      vertical.add(row);
    }
    // A wider, unrelated gap sets OK and Cancel apart from the boxes.
    vertical.addPreferredGap(LayoutStyle.UNRELATED)
      .add(layout.createParallelGroup(GroupLayout.BASELINE).add(ok).add(cancel))
      .addContainerGap();
    // The three blocks share one leading group, and the button row is right-aligned, with OK fixed
    // at 67 wide.
    layout.setHorizontalGroup(
      layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(GroupLayout.LEADING)
          .add(layout.createSequentialGroup()
            .add(labels)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(fields)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(extras))
          .add(layout.createSequentialGroup()
            .add(left)
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(right))
          .add(GroupLayout.TRAILING, layout.createSequentialGroup()
            .add(ok, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(cancel)))
        .addContainerGap());
    layout.setVerticalGroup(vertical);
    // pack sizes the dialog from the layout; the constructor's centering depends on that size.
    dialog.pack();
  }

  /**
   * lp.emitted must lie within 0 to 3 and lp.warning within 0 to 8; JComboBox.setSelectedIndex
   * throws IllegalArgumentException for anything outside -1 to size - 1.
   */
  private void setDefault(Options.lparseParams lp)
  {
    jTextFieldConstants.setText(lp.constants);
    jComboBoxEmitted.setSelectedIndex(lp.emitted);
    jComboBoxWarning.setSelectedIndex(lp.warning);
    // Boxed as Integer to match the spinner models, so getOptions can cast the values back.
    jSpinnerModels.setValue(Integer.valueOf(lp.numDesiredModels));
    jSpinnerRegular.setValue(Integer.valueOf(lp.regularModelExt));
    jSpinnerWeight.setValue(Integer.valueOf(lp.defaultWeight));
    jTextFieldAtomFile.setText(lp.atomFile);
    jTextFieldGroundedFile.setText(lp.groundedFile);
    jCheckBoxSmodels1.setSelected(lp.smodels1);
    jCheckBoxDebug.setSelected(lp.debug);
    jCheckBoxDisableInternal.setSelected(lp.disableInternal);
    jCheckBoxPrintOut.setSelected(lp.printOut);
    jCheckBoxAllowInconsistent.setSelected(lp.allowInconsistent);
    jCheckBoxDisjunctive.setSelected(lp.disjunctiveLP);
    jCheckBoxDropQuotes.setSelected(lp.dropQuotes);
    jCheckBoxPartial.setSelected(lp.partial);
    jCheckBoxSeparateWeight.setSelected(lp.separateWeight);
    jCheckBoxTrueNegation.setSelected(lp.trueNegation);
    // Clears any earlier result.
    m_OK = false;
  }

  /**
   * The constant override dialog edits the constants; its OK puts them in the field.
   */
  private void jButtonConstantsActionPerformed(java.awt.event.ActionEvent evt)
  {
    // The sub-dialog is modal and starts from the text now in the field, including edits not yet
    // returned through getOptions.
    lParseConstants lc = new lParseConstants((java.awt.Frame) getOwner(), true,
                                             jTextFieldConstants.getText());
    // Being modal, this returns only after the constants dialog closes, so lc.m_OK below already
    // holds its final value.
    lc.setVisible(true);
    if (lc.m_OK)
    {
      jTextFieldConstants.setText(lc.getConstants());
    }
  }

  public Options.lparseParams getOptions()
  {
    // Writes into the shared object even when called after Cancel, so callers check m_OK first.
    Options.lparseParams lp = m_options.m_lparseP;
    // Text fields are trimmed, so an entry of only spaces becomes an empty string.
    lp.constants = jTextFieldConstants.getText().trim();
    lp.emitted = jComboBoxEmitted.getSelectedIndex();
    lp.warning = jComboBoxWarning.getSelectedIndex();
    // The casts hold because every spinner uses a SpinnerNumberModel built from int values, which
    // holds Integers.
    lp.numDesiredModels = ((Integer) jSpinnerModels.getValue()).intValue();
    lp.regularModelExt = ((Integer) jSpinnerRegular.getValue()).intValue();
    lp.defaultWeight = ((Integer) jSpinnerWeight.getValue()).intValue();
    lp.atomFile = jTextFieldAtomFile.getText().trim();
    lp.groundedFile = jTextFieldGroundedFile.getText().trim();
    lp.smodels1 = jCheckBoxSmodels1.isSelected();
    lp.debug = jCheckBoxDebug.isSelected();
    lp.disableInternal = jCheckBoxDisableInternal.isSelected();
    lp.printOut = jCheckBoxPrintOut.isSelected();
    lp.allowInconsistent = jCheckBoxAllowInconsistent.isSelected();
    lp.disjunctiveLP = jCheckBoxDisjunctive.isSelected();
    lp.dropQuotes = jCheckBoxDropQuotes.isSelected();
    lp.partial = jCheckBoxPartial.isSelected();
    lp.separateWeight = jCheckBoxSeparateWeight.isSelected();
    lp.trueNegation = jCheckBoxTrueNegation.isSelected();
    return lp;
  }

  private javax.swing.JButton jButtonCancel;
  private javax.swing.JButton jButtonConstants;
  private javax.swing.JButton jButtonOK;
  private JCheckBox jCheckBoxAllowInconsistent;
  private JCheckBox jCheckBoxDebug;
  private JCheckBox jCheckBoxDisableInternal;
  private JCheckBox jCheckBoxDisjunctive;
  private JCheckBox jCheckBoxDropQuotes;
  private JCheckBox jCheckBoxPartial;
  private JCheckBox jCheckBoxPrintOut;
  private JCheckBox jCheckBoxSeparateWeight;
  private JCheckBox jCheckBoxSmodels1;
  private JCheckBox jCheckBoxTrueNegation;
  private javax.swing.JComboBox jComboBoxEmitted;
  private javax.swing.JComboBox jComboBoxWarning;
  private JSpinner jSpinnerModels;
  private JSpinner jSpinnerRegular;
  private JSpinner jSpinnerWeight;
  private javax.swing.JTextField jTextFieldAtomFile;
  private javax.swing.JTextField jTextFieldConstants;
  private javax.swing.JTextField jTextFieldGroundedFile;
}
