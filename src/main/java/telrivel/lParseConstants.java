/*
 * Modal dialog for editing a single line of constants text, preloaded from the constructor
 * argument. Load replaces the field with the last line of a chosen file, and Save writes the
 * field's text to a chosen file after confirming any overwrite. OK and Cancel hide the dialog and
 * set m_OK; the caller reads m_OK and then getConstants. Both file actions share one JFileChooser,
 * which reopens near the last loaded file.
 */
package telrivel;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class lParseConstants extends javax.swing.JDialog
{
  /**
   * True only after OK is pressed; setDefault clears it, so closing the window or pressing Cancel
   * leaves it false.
   */
  public boolean m_OK;
  protected JFileChooser m_chooser;
  /**
   * Last file loaded with Load. chooseFile starts the chooser there; saving does not change it.
   */
  protected File m_currentFile;

  /**
   * Centres the dialog over the parent. Example: parent at (100,100) sized 800x600 with a 400x100
   * dialog gives x = 100+400-200 = 300 and y = 100+300-50 = 350. Requires a non-null parent.
   */
  public lParseConstants(java.awt.Frame parent, boolean modal, String constants)
  {
    super(parent, modal);
    initComponents();
    setDefault(constants);
    java.awt.Point pl = parent.getLocation();
    java.awt.Dimension plsz = parent.getSize();
    java.awt.Dimension mysz = getSize();
    setLocation(pl.x + plsz.width/2 - mysz.width/2,
                pl.y + plsz.height/2 - mysz.height/2);
  }

  /**
   * The placeholder text is replaced by setDefault straight after this runs; the layout stretches
   * the field across the width and lets the gap between Save and OK grow.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    jTextFieldConstants = new javax.swing.JTextField();
    jButtonLoad = new javax.swing.JButton();
    jButtonSave = new javax.swing.JButton();
    jButtonOK = new javax.swing.JButton();
    jButtonCancel = new javax.swing.JButton();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("TelriVel Constant override");
    setModal(true);
    setName("Constants");
    setResizable(false);
    jTextFieldConstants.setText("jTextField1");

    jButtonLoad.setText("Load");
    jButtonLoad.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonLoadActionPerformed(evt);
      }
    });

    jButtonSave.setText("Save");
    jButtonSave.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonSaveActionPerformed(evt);
      }
    });

    jButtonOK.setText("OK");
    jButtonOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonOKActionPerformed(evt);
      }
    });

    jButtonCancel.setText("Cancel");
    jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonCancelActionPerformed(evt);
      }
    });

    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(GroupLayout.LEADING)
          .add(jTextFieldConstants, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
          .add(layout.createSequentialGroup()
            .add(jButtonLoad)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jButtonSave)
            .addPreferredGap(LayoutStyle.RELATED, 81, Short.MAX_VALUE)
            .add(jButtonOK, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jButtonCancel)))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(jTextFieldConstants, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(layout.createParallelGroup(GroupLayout.BASELINE)
          .add(jButtonLoad)
          .add(jButtonSave)
          .add(jButtonCancel)
          .add(jButtonOK))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    pack();
  }//GEN-END:initComponents

  private void jButtonLoadActionPerformed(java.awt.event.ActionEvent evt)
  {//GEN-FIRST:event_jButtonLoadActionPerformed
    openFile();
  }//GEN-LAST:event_jButtonLoadActionPerformed

  private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt)
  {//GEN-FIRST:event_jButtonSaveActionPerformed
    saveFile();
  }//GEN-LAST:event_jButtonSaveActionPerformed

  private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt)
  {//GEN-FIRST:event_jButtonOKActionPerformed
    setVisible(false);
    m_OK = true;
  }//GEN-LAST:event_jButtonOKActionPerformed

  private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt)
  {//GEN-FIRST:event_jButtonCancelActionPerformed
    setVisible(false);
    m_OK = false;
  }//GEN-LAST:event_jButtonCancelActionPerformed

  /**
   * Runs after initComponents, so the caller's text replaces the placeholder and m_OK starts false
   * for each new dialog.
   */
  private void setDefault(String original)
  {
    jTextFieldConstants.setText(original);
    m_OK = false;
    m_chooser = new JFileChooser();
  }

  /**
   * m_currentFile is set before reading, so the chooser remembers the location even if the read
   * fails.
   */
  private void openFile()
  {
    File fd = chooseFile(true);
    if (fd == null)
    {
      return;
    }
    m_currentFile = fd;

    try
    {
      FileReader     in = new FileReader(m_currentFile);
      BufferedReader br = new BufferedReader(in);
      String line;
      int numLines = 0;

      // Each line overwrites the field, so only the last line stays; an empty file leaves the
      // field unchanged.
      while ((line = br.readLine()) != null)
      {
        jTextFieldConstants.setText(line);
        ++numLines;
      }

      in.close();
    }
    catch (FileNotFoundException fnfe)
    {
      JOptionPane.showMessageDialog(this,
                                    "Can't find the file "
                                  + fd.getName(),
                                    fnfe.toString(),
                                    JOptionPane.ERROR_MESSAGE);
    }
    catch (IOException ie)
    {
      JOptionPane.showMessageDialog(this,
                                    "I/O error "
                                  + fd.getName(),
                                    ie.toString(),
                                    JOptionPane.ERROR_MESSAGE);
    }

    return;
  }

  private boolean saveFile()
  {
    File file = chooseFile(false);
    if (file == null)
    {
      return false;
    }
    File currentFile = file;


    try
    {
      BufferedWriter writer = new BufferedWriter(
                  new OutputStreamWriter(new FileOutputStream(currentFile)));
      // JTextField.write writes the field's text exactly as shown, with nothing added.
      jTextFieldConstants.write(writer);
      writer.close();
      return true;
    }
    catch (FileNotFoundException fnfe)
    {
      JOptionPane.showMessageDialog(this,
                                    "Can't find the file "
                                    + currentFile,
                                    fnfe.toString(),
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
    catch (IOException ie)
    {
      JOptionPane.showMessageDialog(this,
                                    "I/O error "
                                    + currentFile,
                                    ie.toString(),
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
  }

  private File chooseFile(boolean open)
  {
    // Passing a file rather than a directory makes JFileChooser open in that file's parent; while
    // m_currentFile is null it opens in its default directory.
    m_chooser.setCurrentDirectory(m_currentFile);
  
    // ASP sources (lp, sm, msm) and plain text are offered as filters.
    String aspSource[] = { "lp", "sm", "msm" };
    String textSource[] = { "txt" };
  
    FileFilterEx filter[] = {
      new FileFilterEx(aspSource, "ASP file (*.lp, *.sm, *.msm)"),
      new FileFilterEx(textSource, "text file (*.txt)") };
  
    // The shared chooser gets its filters anew on every call, so they are not added twice.
    m_chooser.resetChoosableFileFilters();
    for (int i=0; i<filter.length; i++)
    {
      m_chooser.addChoosableFileFilter(filter[i]);
    }
  
    if (open)
    {
      if (m_chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
      {
        return null;
      }
    }
    else
    {      
      if (m_chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
      {
        return null;
      }
    }
  
    File file = m_chooser.getSelectedFile();
  
    if (file == null)
    {
      return null;
    }
  
    if (! open)
    {
      // Overwrite loop: Yes keeps the file, and closing the prompt cancels. No reopens the save
      // dialog and checks the new choice again; cancelling that dialog returns null.
      while (true)
      {
        if (! file.exists())
        {
          return file;
        }
        int ret = JOptionPane.showConfirmDialog(this,
                                                "File "
                                                + file
                                                + " exists.\n"
                                                + "Override?",
                                                "Save File",
                                                JOptionPane.YES_NO_OPTION);
        if (ret == JOptionPane.YES_OPTION)
        {
          return file;
        }
        else if (ret == JOptionPane.CLOSED_OPTION)
        {
          return null;
        }
  
        ret = m_chooser.showSaveDialog(this);
        file = m_chooser.getSelectedFile();
  
        if (ret != JFileChooser.APPROVE_OPTION)
        {
          return null;
        }
      }
    }
  
    return file;
  }
  
  // ad hoc
  private void appendToTextPane(final JTextPane jtp,
                                final String str,
                                final Color color)
  {
    // Queued onto the Swing event thread: appends the string plus a newline in the given colour
    // and moves the caret to the end; a BadLocationException drops the text.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        SimpleAttributeSet sas = new SimpleAttributeSet();
        StyleConstants.setForeground(sas, color);
  
        try
        {
          Document doc = jtp.getDocument();
          doc.insertString(doc.getLength(), str + "\n", sas);
          jtp.setCaretPosition(doc.getLength());
        }
        catch (javax.swing.text.BadLocationException e)
        {
        }
      }
    });
  }

  /**
   * Returns the field's text whether or not OK was pressed; callers check m_OK first.
   */
  public String getConstants()
  {
    return jTextFieldConstants.getText();
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton jButtonCancel;
  private javax.swing.JButton jButtonLoad;
  private javax.swing.JButton jButtonOK;
  private javax.swing.JButton jButtonSave;
  private javax.swing.JTextField jTextFieldConstants;
  // End of variables declaration//GEN-END:variables
}
