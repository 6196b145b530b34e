/*
 * Finds and replaces plain text in a JTextArea chosen by setJTextArea. search looks forward from
 * the end, or backward from the start, of the current selection, selects the hit and records its
 * offsets in m_foundStart and m_foundEnd. Replace overwrites the selection only while such a match
 * is recorded, then searches on. Replace All rewrites every occurrence at once and ignores the
 * recorded match. reset drops the recorded match once the selection differs from it, and no search
 * wraps around the ends of the text.
 */
package telrivel;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Find and Replace dialog for the editor tab set by setJTextArea. Find Next (F3) and Find
 * Previous (F4) call search with the last find text without showing the dialog.
 */
public class FindReplace extends javax.swing.JDialog
{
  /**
   * Used only as the parent of the not-found message when this dialog is hidden.
   */
  private MainFrame m_mainFrame;
  /**
   * Null until setJTextArea is called; search and Replace All return without doing anything while
   * it is null.
   */
  private JTextArea m_textArea;
  /**
   * Offsets of the match that search selected last, -1 when there is none. Replace works on it.
   */
  private int m_foundStart = -1;
  /**
   * Exclusive end of the recorded match: its start plus the find text's length.
   */
  private int m_foundEnd = -1;

  /**
   * parent must not be null, as its position and size place the dialog. initComponents must run
   * first because its pack gives the size used here. Example: parent at (100, 50) sized 800x600
   * and a 400x200 dialog gives (100+400-200, 50+300-100) = (300, 250).
   */
  public FindReplace(java.awt.Frame parent, boolean modal, MainFrame mf)
  {
    super(parent, modal);
    m_mainFrame = mf;
    initComponents();
    java.awt.Point pl = parent.getLocation();
    java.awt.Dimension plsz = parent.getSize();
    java.awt.Dimension mysz = getSize();
    setLocation(pl.x + plsz.width/2 - mysz.width/2,
                pl.y + plsz.height/2 - mysz.height/2);
  }

  private void initComponents()
  {
    jLabelFind = new javax.swing.JLabel();
    jLabelReplace = new javax.swing.JLabel();
    jTextFieldFind = new javax.swing.JTextField();
    jTextFieldReplace = new javax.swing.JTextField();
    jButtonNext = new javax.swing.JButton();
    jButtonPrev = new javax.swing.JButton();
    jButtonReplace = new javax.swing.JButton();
    jButtonReplaceAll = new javax.swing.JButton();
    jButtonClose = new javax.swing.JButton();

    // Closing only hides the dialog, so the find and replace text stay for the next opening and
    // for searches run while it is hidden.
    setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
    setTitle("Find and Replace");
    setName("FindReplace");
    setResizable(false);
    jLabelFind.setText("Find:");
    jLabelReplace.setText("Replace with:");

    jButtonNext.setText("Find Next");
    jButtonNext.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        search(true);
      }
    });

    jButtonPrev.setText("Find Previous");
    jButtonPrev.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        search(false);
      }
    });

    jButtonReplace.setText("Replace");
    jButtonReplace.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonReplaceActionPerformed(evt);
      }
    });

    jButtonReplaceAll.setText("Replace All");
    jButtonReplaceAll.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonReplaceAllActionPerformed(evt);
      }
    });

    jButtonClose.setText("Close");
    jButtonClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
      }
    });
    // Enter in either text field runs Find Next.
    getRootPane().setDefaultButton(jButtonNext);

    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    // The button column is a non-resizable group whose buttons may stretch, so all five take the
    // width of the widest one.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(GroupLayout.LEADING)
          .add(jLabelFind)
          .add(jLabelReplace))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(layout.createParallelGroup(GroupLayout.LEADING)
          .add(jTextFieldFind, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
          .add(jTextFieldReplace, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
          .add(jButtonNext, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(jButtonPrev, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(jButtonReplace, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(jButtonReplaceAll, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(jButtonClose, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(GroupLayout.BASELINE)
          .add(jLabelFind)
          .add(jTextFieldFind, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(jButtonNext))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(layout.createParallelGroup(GroupLayout.BASELINE)
          .add(jLabelReplace)
          .add(jTextFieldReplace, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(jButtonPrev))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jButtonReplace)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jButtonReplaceAll)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jButtonClose)
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    pack();
  }

  public void setJTextArea(JTextArea area)
  {
    m_textArea = area;
    // Checks the recorded offsets against the new area's selection.
    reset();
  }

  /**
   * Forgets the last match once the caret or selection has moved away from it.
   */
  public void reset()
  {
    // A null area counts as no match. Example: a match at 10..15 with the selection at 10..15 is
    // kept; once the caret moves to 16 the selection is 16..16 and both offsets go back to -1.
    if (m_textArea == null || m_textArea.getSelectionStart() != m_foundStart
        || m_textArea.getSelectionEnd() != m_foundEnd)
    {
      m_foundStart = -1;
      m_foundEnd = -1;
    }
  }

  /**
   * Selects the next (forward) or previous match of the find text, counted from the current
   * selection. Returns false, with a message, when there is none.
   */
  public boolean search(boolean forward)
  {
    String word = jTextFieldFind.getText();
    // An empty find text or a missing area gives false without a message.
    if (m_textArea == null || word.length() == 0)
    {
      return false;
    }
    String text = m_textArea.getText();
    int pos;
    if (forward)
    {
      // Starting at the selection end skips the match now selected. Example: in "abab" with "ab"
      // selected at 0..2 the search starts at 2 and finds 2.
      pos = text.indexOf(word, m_textArea.getSelectionEnd());
    }
    else
    {
      // Starting one before the selection start keeps the selected match from being found again.
      // Example: in "abab" with 2..4 selected, the search from 1 finds 0; with the selection at 0
      // the index is -1 and nothing is found.
      pos = text.lastIndexOf(word, m_textArea.getSelectionStart() - 1);
    }
    if (pos == -1)
    {
      // The message sits over the dialog when it is showing, otherwise over the main frame, as
      // when searching with the dialog hidden.
      JOptionPane.showMessageDialog(isVisible() ? (java.awt.Component) this : m_mainFrame,
                                    "[" + word + "] not found.", "Find",
                                    JOptionPane.INFORMATION_MESSAGE);
      return false;
    }
    m_textArea.select(pos, pos + word.length());
    // Keeps the highlight drawn while the focus stays in this dialog rather than in the text area.
    m_textArea.getCaret().setSelectionVisible(true);
    // Set after select, whose caret events call reset.
    m_foundStart = pos;
    m_foundEnd = pos + word.length();
    return true;
  }

  /**
   * Replaces the selected match and moves on to the next one; without a match it only finds.
   */
  private void jButtonReplaceActionPerformed(java.awt.event.ActionEvent evt)
  {
    // reset clears the offsets once the selection moves, so a recorded match means the selection
    // is exactly the found text.
    if (m_textArea != null && m_foundStart != -1)
    {
      m_textArea.replaceSelection(jTextFieldReplace.getText());
    }
    // replaceSelection leaves the caret after the inserted text, so the next search starts past it
    // and never matches inside the replacement. Without a recorded match the button acts as Find
    // Next.
    search(true);
  }

  private void jButtonReplaceAllActionPerformed(java.awt.event.ActionEvent evt)
  {
    String word = jTextFieldFind.getText();
    if (m_textArea == null || word.length() == 0)
    {
      return;
    }
    String text = m_textArea.getText();
    // Checked first so that a missing word gives a message rather than a silent rewrite of
    // identical text.
    if (text.indexOf(word) == -1)
    {
      JOptionPane.showMessageDialog(this, "[" + word + "] not found.", "Replace All",
                                    JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    // String.replace substitutes every literal occurrence from left to right without overlap.
    // Example: "aaa" with "aa" replaced by "b" becomes "ba".
    m_textArea.setText(text.replace(word, jTextFieldReplace.getText()));
  }

  private javax.swing.JButton jButtonClose;
  private javax.swing.JButton jButtonNext;
  private javax.swing.JButton jButtonPrev;
  private javax.swing.JButton jButtonReplace;
  private javax.swing.JButton jButtonReplaceAll;
  private javax.swing.JLabel jLabelFind;
  private javax.swing.JLabel jLabelReplace;
  private javax.swing.JTextField jTextFieldFind;
  private javax.swing.JTextField jTextFieldReplace;
}
