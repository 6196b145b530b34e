/*
 * Edits an ordered list of library file paths. The DefaultListModel m_libraries backs the
 * on-screen list, so Add, Remove and addLibrary show at once, and numLibraries and getLibrary let
 * other code read the paths by index. Add takes one path from a file chooser filtered to .lp, .sm
 * and .msm files, while Remove deletes every selected row. Closing only hides the dialog, so the
 * list keeps its contents between openings.
 */
package telrivel;

import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Dialog holding the project's macro library paths. The macro parser gets them, in list order,
 * before the program on Run.
 */
public class Libraries extends javax.swing.JDialog
{
  /**
   * One chooser is reused for every Add, so it opens in the folder of the last pick.
   */
  protected JFileChooser m_chooser;
  /**
   * Holds only Strings, since addLibrary is its only writer; getLibrary's cast relies on that.
   */
  private DefaultListModel m_libraries;

  /**
   * The dialog is centered over parent, so parent must not be null.
   */
  public Libraries(MainFrame parent, boolean modal)
  {
    super(parent, modal);
    initComponents();
    m_chooser = new JFileChooser();
    String aspSource[] = { "lp", "sm", "msm" };
    // Added beside the chooser's own all-files filter, which stays available.
    m_chooser.addChoosableFileFilter(new FileFilterEx(aspSource, "ASP file (*.lp, *.sm, *.msm)"));
    // pack in initComponents has already set the size used to center the dialog.
    java.awt.Point pl = parent.getLocation();
    java.awt.Dimension plsz = parent.getSize();
    java.awt.Dimension mysz = getSize();
    setLocation(pl.x + plsz.width/2 - mysz.width/2,
                pl.y + plsz.height/2 - mysz.height/2);
  }

  private void initComponents()
  {
    m_libraries = new DefaultListModel();
    jListLibraries = new javax.swing.JList(m_libraries);
    jScrollPaneLibraries = new javax.swing.JScrollPane(jListLibraries);
    jButtonAdd = new javax.swing.JButton();
    jButtonRemove = new javax.swing.JButton();
    jButtonClose = new javax.swing.JButton();

    setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
    setTitle("Macro libraries");
    setName("Libraries");

    jButtonAdd.setText("Add");
    jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonAddActionPerformed(evt);
      }
    });

    jButtonRemove.setText("Remove");
    jButtonRemove.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonRemoveActionPerformed(evt);
      }
    });

    jButtonClose.setText("Close");
    jButtonClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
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
          .add(jScrollPaneLibraries, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
          .add(layout.createSequentialGroup()
            .add(jButtonAdd)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jButtonRemove)
            .addPreferredGap(LayoutStyle.RELATED, 120, Short.MAX_VALUE)
            .add(jButtonClose)))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(jScrollPaneLibraries, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(layout.createParallelGroup(GroupLayout.BASELINE)
          .add(jButtonAdd)
          .add(jButtonRemove)
          .add(jButtonClose))
        .addContainerGap())
    );
    pack();
  }

  private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt)
  {
    // Cancel, closing the chooser or an error returns without any change.
    if (m_chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
    {
      return;
    }
    File file = m_chooser.getSelectedFile();
    if (file != null)
    {
      // The same path can be added twice, because addLibrary does not check for it.
      addLibrary(file.getPath());
    }
  }

  private void jButtonRemoveActionPerformed(java.awt.event.ActionEvent evt)
  {
    int selected[] = jListLibraries.getSelectedIndices();
    // Removed from the end so the earlier indices stay valid.
    for (int i=selected.length-1; i>=0; i--)
    {
      // Example: with rows 1 and 3 selected, removing 3 and then 1 is right; the other order would
      // shift row 3 to 2 and remove the wrong row.
      m_libraries.remove(selected[i]);
    }
  }

  public int numLibraries()
  {
    return m_libraries.size();
  }

  public String getLibrary(int index)
  {
    // index runs from 0 to numLibraries() - 1; outside that range DefaultListModel throws
    // ArrayIndexOutOfBoundsException.
    return (String) m_libraries.get(index);
  }

  public void addLibrary(String path)
  {
    // Appends at the end, so paths come back in the order they were added; nothing checks that the
    // file exists.
    m_libraries.addElement(path);
  }

  private javax.swing.JButton jButtonAdd;
  private javax.swing.JButton jButtonClose;
  private javax.swing.JButton jButtonRemove;
  private javax.swing.JList jListLibraries;
  private javax.swing.JScrollPane jScrollPaneLibraries;
}
