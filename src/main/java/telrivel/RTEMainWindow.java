/*
 * Shows an editing dialog with an editable H.eng pane and read-only H.ans and answer panes in the
 * upper tabs, plus a T.eng pane below, and passes the user's commands to an RTEcontroller. Callers
 * fill the panes through the load methods and write the editable panes through saveTeng and
 * saveHeng. These go through loadToPane and saveFromPane, which record the path in m_lastFile.
 * Typing and the popup's Cut or Paste set a modified flag for each editable pane, and only a
 * successful saveTeng or saveHeng clears it. The quit button and the window close both check these
 * flags and offer to save before calling postProcess on the controller.
 */
package telrivel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.text.DefaultEditorKit;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/** 
 * Dialog for editing and running the T.eng and H.eng files in QA mode for RTE.
 */ 


public class RTEMainWindow extends javax.swing.JDialog
{
    /**
     * Indexes into the combo box model built in initComponents: 0, 1 and 2 match the three items
     * in order, so reordering the items means renumbering these.
     */
    public static final int SYNTACTIC_T=0;
    public static final int SYNTACTIC_H=1;
    public static final int RUN_TH=2;

    
    
    /**
     * Set by typing or popup Cut/Paste in the matching pane and cleared only by a successful
     * saveHeng or saveTeng; the close paths read them to decide whether to prompt.
     */
    private boolean m_HengModified ;
    private boolean m_TengModified ;
    /**
     * Kept in step with the check box by setAutoExecution and the check box handler; it starts
     * true.
     */
    public  boolean m_autoExecution ;
    /**
     * Path of the most recent load or save attempt, recorded before the file is opened, so it
     * holds the path even when that attempt failed.
     */
    private String  m_lastFile ;
    private RTEcontroller m_RTEcontroller;
    /**
     * Taken from the controller in the constructor; the auto-execution check box and the popup
     * highlight actions call into it.
     */
    private MainFrame m_mainFrame ;
    
    /**
     * 
     * This is the constructor, it calls initComponents() to built the GUI. 
     */
    public RTEMainWindow(Frame parent,RTEcontroller rte,boolean modal,java.awt.Font font)
    {
	 // initComponents must come first: it creates every component used below and packs the dialog,
	 // so getSize further down returns the packed size rather than zero.
	 initComponents();
    	
	 initUserComponents();
	 
	 jCheckBoxAuto.setSelected(true);
	 m_autoExecution = true;
	 // The tabs were added as "tab1" to "tab3" in initComponents; indexes 0, 1 and 2 here are also
	 // the indexes the load methods select.
	 jTabbedPane1.setTitleAt(0,"H.eng");
	 jTabbedPane1.setTitleAt(1,"H.ans");
	 jTabbedPane1.setTitleAt(2,"Answer");

	 
	 jTabbedPane2.setTitleAt(0,"T.eng");
	 
	 m_mainFrame = rte.m_mainFrame;

	 Point pl = parent.getLocation();
	 Dimension plsz = parent.getSize();
	
	 Dimension mysz = getSize();
	 
	 // Centers the dialog over the parent, e.g. parent at (100,50) sized 800x600 and dialog
	 // 640x400 gives x = 100+400-320 = 180 and y = 50+300-200 = 150.
	 setLocation(pl.x+(plsz.width/2)-(mysz.width/2), pl.y +(plsz.height/2)-(mysz.height/2));


	  
	 m_RTEcontroller = rte;
	 m_lastFile = null;
	 m_HengModified = false;
	 m_TengModified = false;
	 
	  // A null font keeps the panes' default font.
	  if(font != null)
	      {
		  jTextPaneHeng.setFont(font);
		  jTextPaneHans.setFont(font);
		  jTextPaneFinalAnswer.setFont(font);
		  jTextPaneTeng.setFont(font);
	      }
	  
    }
    
    /**
     * Sets the layout, used when creating the components 
     */
    private void initComponents() // GEN-BEGIN:initComponents
    {
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextPaneHeng = new javax.swing.JTextPane();
        jScrollPaneHans = new javax.swing.JScrollPane();
        jTextPaneHans = new javax.swing.JTextPane();
        jScrollPaneFinalAnswer = new javax.swing.JScrollPane();
        jTextPaneFinalAnswer = new javax.swing.JTextPane();
        jTabbedPane2 = new javax.swing.JTabbedPane();
        jScrollPane3 = new javax.swing.JScrollPane();
        jTextPaneTeng = new javax.swing.JTextPane();
        jLabel1 = new javax.swing.JLabel();
	
        jLabel2 = new javax.swing.JLabel();
        jButtonClose = new javax.swing.JButton();
        jButtonSaveall = new javax.swing.JButton();
        jComboBoxExecute = new javax.swing.JComboBox();
	jCheckBoxAuto = new javax.swing.JCheckBox();
	
        // With DISPOSE_ON_CLOSE, the title-bar close disposes the dialog, which fires windowClosed
        // and runs formWindowClosed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ATM QA for RTE");
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        setName("ATM QA for RTE");
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosed(java.awt.event.WindowEvent evt)
            {
                formWindowClosed(evt);
            }
        });

        jTextPaneHeng.setName("");
        jTextPaneHeng.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyTyped(java.awt.event.KeyEvent evt)
            {
                jTextPaneHengKeyTyped(evt);
            }
        });

        jScrollPane1.setViewportView(jTextPaneHeng);

        jTabbedPane1.addTab("tab1", jScrollPane1);

        // H.ans and the answer pane are read-only, matching the false editable flag their popups
        // get in initUserComponents.
        jTextPaneHans.setEditable(false);
        jScrollPaneHans.setViewportView(jTextPaneHans);

        jTabbedPane1.addTab("tab2", jScrollPaneHans);
	
	jTextPaneFinalAnswer.setEditable(false);
        jScrollPaneFinalAnswer.setViewportView(jTextPaneFinalAnswer);

        jTabbedPane1.addTab("tab3", jScrollPaneFinalAnswer);

        jTextPaneTeng.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyTyped(java.awt.event.KeyEvent evt)
            {
                jTextPaneTengKeyTyped(evt);
            }
        });

        jScrollPane3.setViewportView(jTextPaneTeng);

        jTabbedPane2.addTab("tab1", jScrollPane3);

	 jLabel1.setFont(new java.awt.Font("MS Sans Serif", java.awt.Font.BOLD, 14));
        jLabel1.setText("Hypothesis and Answer");

        jLabel2.setFont(new java.awt.Font("MS Sans Serif", java.awt.Font.BOLD, 14));
        jLabel2.setText("Text");

        jButtonClose.setText("Quit QA mode");
        jButtonClose.setBorder(BorderFactory.createEtchedBorder());
        jButtonClose.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonSaveall.setText("Save all files");
        jButtonSaveall.setBorder(BorderFactory.createEtchedBorder());
        jButtonSaveall.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonSaveallActionPerformed(evt);
            }
        });

        // Item order must match SYNTACTIC_T, SYNTACTIC_H and RUN_TH, because the handler switches
        // on the selected index.
        jComboBoxExecute.setModel(new DefaultComboBoxModel(new String[]
            {
                "  Syntactic translator T.eng", "  Syntactic translator H.eng" , "  Do T, H  (run AnsProlog)"
            }));
        jComboBoxExecute.setBorder(BorderFactory.createEtchedBorder());

        jComboBoxExecute.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jComboBoxExecuteActionPerformed(evt);
            }
        });
	
	/*---------------------------Auto-Run---------------------------------*/
	jCheckBoxAuto.setText("Auto Execution    ");
	
	// Empty border and zero margin let the check box sit level with the bordered buttons in the
	// bottom row.
	jCheckBoxAuto.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
	jCheckBoxAuto.setMargin(new Insets(0,0,0,0));

	jCheckBoxAuto.addActionListener(new java.awt.event.ActionListener()
	    {
		public void actionPerformed(java.awt.event.ActionEvent evt)
		{
		    jCheckBoxAutoActionPerformed(evt);
		}
	    });
			
	
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
	
	
        // Each tab pane starts at 605 wide and stretches with the dialog; the two labels sit at
        // fixed offsets of 290 and 219 from the left edge, and the bottom row puts a stretchable
        // gap between Save and the check box.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 605, Short.MAX_VALUE)).add(layout.createSequentialGroup().addContainerGap().add(jTabbedPane2, GroupLayout.DEFAULT_SIZE, 605, Short.MAX_VALUE)).add(layout.createSequentialGroup().add(290, 290, 290).add(jLabel2)).add(layout.createSequentialGroup().addContainerGap().add(jButtonSaveall, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 86, Short.MAX_VALUE).add(jCheckBoxAuto).addPreferredGap(LayoutStyle.RELATED).add(jComboBoxExecute, GroupLayout.PREFERRED_SIZE, 197,GroupLayout.PREFERRED_SIZE).add(15, 15, 15).add(jButtonClose, GroupLayout.PREFERRED_SIZE, 106,GroupLayout.PREFERRED_SIZE)).add(layout.createSequentialGroup().add(219, 219, 219).add(jLabel1, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE))).addContainerGap()));




        // Both tab panes take extra height when the dialog grows, while the bottom row keeps its
        // buttons on a shared baseline at 27 to 28 pixels high.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(jLabel2).addPreferredGap(LayoutStyle.RELATED).add(jTabbedPane2, GroupLayout.DEFAULT_SIZE, 134, Short.MAX_VALUE).add(33, 33, 33).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jButtonSaveall, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE).add(jComboBoxExecute, GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE).add(jCheckBoxAuto).add(jButtonClose, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        pack();
    }// GEN-END:initComponents
    
    private void jTextPaneTengKeyTyped(java.awt.event.KeyEvent evt)// GEN-FIRST:event_jTextPaneTengKeyTyped
    {// GEN-HEADEREND:event_jTextPaneTengKeyTyped
        // Typed keys and the popup's Cut or Paste set the flag. Loading a file leaves it unchanged.
        m_TengModified = true;
      
    }// GEN-LAST:event_jTextPaneTengKeyTyped

    private void jTextPaneHengKeyTyped(java.awt.event.KeyEvent evt)// GEN-FIRST:event_jTextPaneHengKeyTyped
    {// GEN-HEADEREND:event_jTextPaneHengKeyTyped
        m_HengModified = true;
    }// GEN-LAST:event_jTextPaneHengKeyTyped

    private void jCheckBoxAutoActionPerformed(java.awt.event.ActionEvent evt)
    {
	// The field copies the box, and saveRunAuto stores the choice through the main frame;
	// setAutoExecution changes the box without reaching this handler, since setSelected fires no
	// action event.
	m_autoExecution = jCheckBoxAuto.isSelected();
	m_mainFrame.saveRunAuto(m_autoExecution);
    }

    private void jComboBoxExecuteActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_jComboBoxExecuteActionPerformed
    {// GEN-HEADEREND:event_jComboBoxExecuteActionPerformed
        // Closes the list before the controller runs, so it is not left open during the run.
        jComboBoxExecute.setPopupVisible(false);

        // An index of -1, meaning no selection, matches no case and nothing runs.
        switch(jComboBoxExecute.getSelectedIndex())
	    {
	    case SYNTACTIC_T :
		m_RTEcontroller.runSyntacticT();
		break;
	    case SYNTACTIC_H :
		m_RTEcontroller.runSyntacticH();
		break;
	    case RUN_TH :
		m_RTEcontroller.runTH();
		break;
	    }
    }// GEN-LAST:event_jComboBoxExecuteActionPerformed

    private void formWindowClosed(java.awt.event.WindowEvent evt)// GEN-FIRST:event_formWindowClosed
    {// GEN-HEADEREND:event_formWindowClosed
        // The window is already closing on this path, so the prompts offer only Yes and No, unlike
        // the Yes/No/Cancel prompts in finishRTEmode.
        int ret;

        if(m_HengModified)
	    {
		String name = "[H.eng] has been modified, do you want to save it?";
		ret = JOptionPane.showConfirmDialog(this, name,
						    "ATM QA for RTE", JOptionPane.YES_NO_OPTION);

		// A save that returns true ends the method here, so neither the T.eng prompt nor
		// postProcess() is reached on that path.
		if(ret != JOptionPane.NO_OPTION)
		    if(ret == JOptionPane.YES_OPTION)
			if(m_RTEcontroller.saveHfile())
			    return;
	    }

        // With both panes modified, this prompt is reached only when the H.eng answer was No, or
        // Yes with saveHfile returning false.
        if(m_TengModified)
	    {
		String name = "[T.eng] has been modified, do you want to save it?";
		ret = JOptionPane.showConfirmDialog(this, name,
						    "ATM QA for RTE", JOptionPane.YES_NO_OPTION);

		if(ret != JOptionPane.NO_OPTION)
		    if(ret == JOptionPane.YES_OPTION)
			if(m_RTEcontroller.saveTfile())
			    return;
	    }

        m_RTEcontroller.postProcess();
    }// GEN-LAST:event_formWindowClosed

    private void jButtonSaveallActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_jButtonSaveallActionPerformed
    {// GEN-HEADEREND:event_jButtonSaveallActionPerformed
        // The controller decides what to write; the modified flags are cleared only if it saves
        // through saveTeng and saveHeng.
        m_RTEcontroller.saveAllFiles();
    }// GEN-LAST:event_jButtonSaveallActionPerformed

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_jButtonCloseActionPerformed
    {// GEN-HEADEREND:event_jButtonCloseActionPerformed
	finishRTEmode();
    }// GEN-LAST:event_jButtonCloseActionPerformed

    /**
     * Called by the quit button and callable from outside; it returns true only after postProcess
     * has run and the dialog is hidden.
     */
    public boolean finishRTEmode ()
    {
	 int ret;

        if(m_HengModified)
	    {
		String name = "[H.eng] has been modified, do you want to save it?";
		ret = JOptionPane.showConfirmDialog(this, name,
						    "ATM QA for RTE", JOptionPane.YES_NO_CANCEL_OPTION);

		// Cancel or close returns false and leaves the dialog open with the text unsaved.
		if(ret != JOptionPane.NO_OPTION)
		    if(ret == JOptionPane.YES_OPTION)
			{
			    if(m_RTEcontroller.saveHfile())
				return false;
			}
		    else
			if( ret == JOptionPane.CANCEL_OPTION || ret == JOptionPane.CLOSED_OPTION)
			    return false;
	    }

        if(m_TengModified)
	    {
		String name = "[T.eng] has been modified, do you want to save it?";
		ret = JOptionPane.showConfirmDialog(this, name,
						    "ATM QA for RTE", JOptionPane.YES_NO_CANCEL_OPTION);

			if(ret != JOptionPane.NO_OPTION)
			if(ret == JOptionPane.YES_OPTION)
			    {
				if(m_RTEcontroller.saveTfile())
				    return false;
			    }
			else
			    {
				if( ret == JOptionPane.CANCEL_OPTION || ret == JOptionPane.CLOSED_OPTION)
				    return false;
			    }
	    }
		
	m_RTEcontroller.postProcess();
	// Hiding does not dispose the dialog, so windowClosed and formWindowClosed do not fire and the
	// user is not prompted a second time.
	setVisible(false);
	return true;
    }

    
    /**
     * Replaces the pane's whole content with the file text; a failed open or read returns false
     * and leaves m_lastFile set to this path.
     */
    public boolean loadToPane(String file,JTextPane pane) 
    {	
	try { 
	    m_lastFile = file;
	    FileReader in = new FileReader(file);
	    pane.read(in, null);
	    in.close();
	    return true;
	}
	catch(IOException ex) { }
	    return false;
    }

    /**
     * Writes the pane's plain text, overwriting the file; an IOException gives false and the
     * modified flag stays as it was.
     */
    public boolean saveFromPane(String file,JTextPane pane) 
    {	
	try { 
	    m_lastFile = file;
	    FileWriter out = new FileWriter(file);
	    pane.write(out);
	    out.close();
	    return true;	    
	}
	catch(IOException ex) { }
	    return false;
    }


    public boolean loadTeng( String Tengfile )
    {
        // The T.eng tab is brought to front only when the file actually loaded; a null path skips
        // loadToPane.
        if ( Tengfile != null && loadToPane(Tengfile,jTextPaneTeng))
	    {
	      	jTabbedPane2.setSelectedIndex(0);
		return true;
	    }
        return true;
    }
    
    public boolean loadHeng( String Hengfile )
    {
        if ( Hengfile != null && loadToPane(Hengfile,jTextPaneHeng))
	    {
		jTabbedPane1.setSelectedIndex(0);
		return true;
	    }
        return true;
    }
    
    /**
     * Unlike loadTeng and loadHeng, this returns false for a null path or a failed read, and the
     * H.ans tab is selected only on success.
     */
    public boolean loadHans( String Hansfile )
    {
        if ( Hansfile != null && loadToPane(Hansfile,jTextPaneHans))
	    {
		jTabbedPane1.setSelectedIndex(1);
		return true;
	    }
        return false;
    }

    public boolean loadFinalAnswer( String Answerfile )
    {
        if ( Answerfile != null && loadToPane(Answerfile,jTextPaneFinalAnswer))
	    {
		jTabbedPane1.setSelectedIndex(2);
		return true;
	    }
        return false;
    }

    /**
     * Shows text that does not come from a file, so m_lastFile is not changed, and switches to the
     * Answer tab.
     */
    public boolean loadFinalAnswerString( String answer )
    {
	jTextPaneFinalAnswer.setText(answer);
	jTabbedPane1.setSelectedIndex(2);
	return true;
    }

    public boolean saveTeng( String Tengfile )
    {
       	// An unmodified pane counts as saved and the file is not touched, e.g. calling this right
       	// after a load writes nothing.
       	if ( !m_TengModified )
	    return true;
        // The flag is cleared only after the write succeeds, so a failed save still triggers the
        // prompt on close.
        if ( saveFromPane( Tengfile,jTextPaneTeng) )
	    {
		m_TengModified = false;
		return true;
	    }
        return false;
    }

    public boolean saveHeng( String Hengfile )
    {
       	if ( !m_HengModified )
	    return true;
        if ( saveFromPane( Hengfile,jTextPaneHeng) )
	    {
		m_HengModified = false;
		return true;
	    }
        return false;
    }

    public String getLastFile()
    {
        return m_lastFile;
    }

    private void initUserComponents()
    {
 	// Editable panes get Cut and Paste in their popup; the read-only H.ans and answer panes get
 	// only Copy and the highlight entries.
 	jTextPaneHeng.addMouseListener(new MouseAdapter() 
	    {
		public void mouseReleased(MouseEvent me) 
		{
		    if(me.getButton()==MouseEvent.BUTTON3 )//If it was the right button. be aware of using BUTTON3 (not BUTTON2), view API spec
			showPopUpMessage(jTextPaneHeng,me,true);
		}
	    });




 	jTextPaneHans.addMouseListener(new MouseAdapter() 
	    {
		public void mouseReleased(MouseEvent me) 
		{
		    if(me.getButton()==MouseEvent.BUTTON3 )//If it was the right button. be aware of using BUTTON3 (not BUTTON2), view API spec
			showPopUpMessage(jTextPaneHans,me,false);
		}
	    });
	

	jTextPaneFinalAnswer.addMouseListener(new MouseAdapter() 
	    {
		public void mouseReleased(MouseEvent me) 
		{
		    if(me.getButton()==MouseEvent.BUTTON3 )//If it was the right button. be aware of using BUTTON3 (not BUTTON2), view API spec
			showPopUpMessage(jTextPaneFinalAnswer,me,false);
		}
	    });

 	jTextPaneTeng.addMouseListener(new MouseAdapter() 
	    {
		public void mouseReleased(MouseEvent me) 
		{
		    if(me.getButton()==MouseEvent.BUTTON3 )//If it was the right button. be aware of using BUTTON3 (not BUTTON2), view API spec
			showPopUpMessage(jTextPaneTeng,me,true);
		}
	    });
	
    }
    
    // The popup's Cut and Paste change an editable pane, H.eng or T.eng, as typing does.
    private void setModified(JTextPane pane)
    {
	// Any pane other than T.eng sets the H.eng flag; only the two editable panes reach here, since
	// Cut and Paste are added just for them.
	if(pane == jTextPaneTeng)
	    m_TengModified = true;
	else
	    m_HengModified = true;
    }

    private void showPopUpMessage(final JTextPane pane,MouseEvent me, boolean editable) 
    {
	 AbstractAction action;
 	JPopupMenu pop = new JPopupMenu();
 	
 	// Taken once when the popup opens, so Cut, Copy and Highlight are enabled or disabled by the
 	// selection at that moment.
 	final boolean isSelected = (pane.getSelectedText()!= null);
 		
	if(editable)
	    {	
		action = new DefaultEditorKit.CutAction()
		    {
			public void actionPerformed(ActionEvent ae)
			{
			    // The editor kit action works on the focused text component; the flag is set after
			    // it whichever pane that turns out to be.
			    super.actionPerformed(ae);
			    setModified(pane);
			}
		    };
		action.putValue(Action.NAME,"Cut");
		action.setEnabled(isSelected);
	    	pop.add(action);
	    }
	
	action = new DefaultEditorKit.CopyAction();
	action.putValue(Action.NAME,"Copy");
	    	action.setEnabled(isSelected);
	pop.add(action);

	if(editable)
	    {	
		action = new DefaultEditorKit.PasteAction()
		    {
			public void actionPerformed(ActionEvent ae)
			{
			    super.actionPerformed(ae);
			    setModified(pane);
			}
		    };
		action.putValue(Action.NAME,"Paste");
		// Paste stays enabled with no selection, since it inserts at the caret.
		pop.add(action);
	    }
 	pop.addSeparator();
	

	action = new AbstractAction("Highlight this word")
	    {
		    public void actionPerformed(ActionEvent ae) 
		    {
			// Checks the selection again when the item is clicked and reports an error if there is
			// none.
			if(pane.getSelectedText() == null)
			    {
				JOptionPane.showMessageDialog(null,"Please select a word", "Quick Highlighter", JOptionPane.ERROR_MESSAGE);
				return;
			    }
			else
			    m_mainFrame.setHighlight(pane,pane.getSelectedText());
		    }
		};
	action.setEnabled(isSelected);
	pop.add(action);
	
	action = new AbstractAction("Remove Highlights")
	    {
		    public void actionPerformed(ActionEvent ae) 
		    {
			   m_mainFrame.removeHighlights(pane);
		    }
		};
	// Always enabled, with or without a selection.
	pop.add(action);


 	// Opens at the mouse position in the pane's own coordinates.
 	pop.show(pane,me.getX(),me.getY());
		
    }
    
  /**
   * Updates both the field and the check box without saving the choice through the main frame,
   * unlike a user click on the box.
   */
  public void setAutoExecution(boolean set)
    {
	m_autoExecution = set;
	jCheckBoxAuto.setSelected(set);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonSaveall;
    private javax.swing.JCheckBox jCheckBoxAuto;
    private javax.swing.JComboBox jComboBoxExecute;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPaneHans;
    private javax.swing.JScrollPane jScrollPaneFinalAnswer;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTabbedPane jTabbedPane2;
    private javax.swing.JTextPane jTextPaneFinalAnswer;
    private javax.swing.JTextPane jTextPaneHans;
    private javax.swing.JTextPane jTextPaneHeng;
    private javax.swing.JTextPane jTextPaneTeng;
    // End of variables declaration//GEN-END:variables
    
}
