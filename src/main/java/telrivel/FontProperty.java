/*
 * Modal font picker shared through INSTANCE. A caller runs setJTextArea, which loads the area's
 * font into the family list, style list and size box and clears m_OK. It then shows the dialog,
 * which blocks until OK, Cancel or the window close hides it. Afterwards the caller reads m_OK
 * and, if it is true, getSelectedFont. Every change in the three controls rebuilds the preview
 * label through getSelectedFont, so the preview and the returned font come from the same code.
 */
package telrivel;

import java.awt.Font;

import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Font selection dialog: family, style and size, with a preview. One dialog serves the whole
 * program through INSTANCE.
 */
public class FontProperty extends javax.swing.JDialog
{
  /**
   * Order matters: each index equals the Font style value, and Bold Italic at 3 is BOLD | ITALIC.
   */
  private static final String STYLES[] = { "Plain", "Bold", "Italic", "Bold Italic" };
  /**
   * Kept as strings because the editable size box hands back strings, which getSelectedFont
   * parses.
   */
  private static final String SIZES[] = { "8", "9", "10", "11", "12", "13", "14", "16", "18",
                                          "20", "24", "28", "36" };

  /**
   * Built when the class is first used, so the font family list is read once for the program's
   * run.
   */
  public static final FontProperty INSTANCE = new FontProperty();

  /**
   * true only when the dialog was closed with OK.
   */
  public boolean m_OK;

  /**
   * Private, so INSTANCE is the only dialog. It has no owner frame and is modal, so
   * setVisible(true) blocks until the dialog is hidden.
   */
  private FontProperty()
  {
    super((java.awt.Frame) null, true);
    initComponents();
  }

  private void initComponents()
  {
    jLabelFamily = new javax.swing.JLabel("Font");
    jLabelStyle = new javax.swing.JLabel("Style");
    jLabelSize = new javax.swing.JLabel("Size");
    // Only families installed in the local graphics environment are offered.
    jListFamily = new javax.swing.JList(java.awt.GraphicsEnvironment
                    .getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    jListStyle = new javax.swing.JList(STYLES);
    jComboBoxSize = new javax.swing.JComboBox(SIZES);
    jScrollPaneFamily = new javax.swing.JScrollPane(jListFamily);
    jScrollPaneStyle = new javax.swing.JScrollPane(jListStyle);
    jLabelPreview = new javax.swing.JLabel("p(X) :- q(X), not r(X).");
    jButtonOK = new javax.swing.JButton("OK");
    jButtonCancel = new javax.swing.JButton("Cancel");

    // Closing the window only hides it and leaves m_OK at the false set by setJTextArea, so a
    // close counts as Cancel.
    setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
    setTitle("Font selection");
    setName("FontProperty");
    jListFamily.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    jListStyle.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    // Editable so that a size missing from SIZES, such as 15, can be typed.
    jComboBoxSize.setEditable(true);
    jLabelPreview.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    jLabelPreview.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

    // One listener serves both lists, and a change in either rebuilds the preview.
    javax.swing.event.ListSelectionListener preview = new javax.swing.event.ListSelectionListener() {
      public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
        updatePreview();
      }
    };
    jListFamily.addListSelectionListener(preview);
    jListStyle.addListSelectionListener(preview);
    // Fires both when a size is picked and when a typed size is confirmed with Enter.
    jComboBoxSize.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        updatePreview();
      }
    });

    jButtonOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        // m_OK is set before the dialog hides, and the caller reads it only after the modal show
        // returns.
        m_OK = true;
        setVisible(false);
      }
    });
    jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        m_OK = false;
        setVisible(false);
      }
    });

    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(GroupLayout.LEADING)
          .add(layout.createSequentialGroup()
            .add(layout.createParallelGroup(GroupLayout.LEADING)
              .add(jLabelFamily)
              .add(jScrollPaneFamily, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(layout.createParallelGroup(GroupLayout.LEADING)
              .add(jLabelStyle)
              .add(jScrollPaneStyle, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(layout.createParallelGroup(GroupLayout.LEADING)
              .add(jLabelSize)
              .add(jComboBoxSize, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)))
          .add(jLabelPreview, GroupLayout.DEFAULT_SIZE, 382, Short.MAX_VALUE)
          .add(GroupLayout.TRAILING, layout.createSequentialGroup()
            .add(jButtonOK, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jButtonCancel)))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(GroupLayout.BASELINE)
          .add(jLabelFamily)
          .add(jLabelStyle)
          .add(jLabelSize))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(layout.createParallelGroup(GroupLayout.LEADING)
          .add(jScrollPaneFamily, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
          .add(jScrollPaneStyle, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
          .add(jComboBoxSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jLabelPreview, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(layout.createParallelGroup(GroupLayout.BASELINE)
          .add(jButtonOK)
          .add(jButtonCancel))
        .addContainerGap())
    );
    // Sets the dialog size that setJTextArea uses when it places the dialog.
    pack();
  }

  /**
   * The dialog starts from this text area's font and opens over it.
   */
  public void setJTextArea(JTextArea area)
  {
    Font font = area.getFont();
    // true scrolls the list so the selected family is visible. These selections fire the
    // listeners, so the preview follows the area's font.
    jListFamily.setSelectedValue(font.getFamily(), true);
    // Works because STYLES is in Font style order.
    jListStyle.setSelectedIndex(font.getStyle());
    // An editable combo accepts a size missing from SIZES, so any current size is shown.
    jComboBoxSize.setSelectedItem(Integer.toString(font.getSize()));
    // Clears a result left from an earlier opening.
    m_OK = false;
    // Placed over the area rather than over a frame, since the dialog has no owner.
    setLocationRelativeTo(area);
  }

  /**
   * Font.BOLD and Font.ITALIC are 1 and 2, so the style list index is the style itself.
   */
  public Font getSelectedFont()
  {
    int size;
    try
    {
      // trim accepts entries such as " 14 ". Text that is not a whole number, such as "14.5" or
      // "abc", falls back to size 12.
      size = Integer.parseInt(jComboBoxSize.getSelectedItem().toString().trim());
    }
    catch (NumberFormatException e)
    {
      size = 12;
    }
    return new Font((String) jListFamily.getSelectedValue(), jListStyle.getSelectedIndex(), size);
  }

  private void updatePreview()
  {
    jLabelPreview.setFont(getSelectedFont());
  }

  private javax.swing.JButton jButtonCancel;
  private javax.swing.JButton jButtonOK;
  private javax.swing.JComboBox jComboBoxSize;
  private javax.swing.JLabel jLabelFamily;
  private javax.swing.JLabel jLabelPreview;
  private javax.swing.JLabel jLabelSize;
  private javax.swing.JLabel jLabelStyle;
  private javax.swing.JList jListFamily;
  private javax.swing.JList jListStyle;
  private javax.swing.JScrollPane jScrollPaneFamily;
  private javax.swing.JScrollPane jScrollPaneStyle;
}
