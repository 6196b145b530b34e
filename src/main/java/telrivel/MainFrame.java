/*
 * Main window of an editor for answer set programs: it writes the open tabs to scratch files, runs
 * external programs on them in a chain (an optional macro pre-processor, then lparse, then
 * smodels) and shows their output in read-only panes. Every external run goes through
 * executeProcess, which hands the command to a modal ExecuteSupportProgram dialog; callers then
 * judge success by whether the shared error file is empty. Answer output is read back in chunks of
 * ONE_CHUNK lines by the WatchTimer state machine in m_exStatus, with executeProcess(int) serving
 * as the per-chunk callback for the ExecuteProcess dialog. Editor tabs are textWindow objects in
 * windowList, kept in the same order as the tabs of jTabbedPane1 and the members of
 * m_projectControl, so adding or removing a tab must update all three. A QA mode replaces the tabs
 * with five fixed ones whose positions are the RTETAB_ constants.
 */
package telrivel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.print.Printable;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.CaretEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

public class MainFrame extends javax.swing.JFrame implements java.awt.print.Printable {
    ExecuteSupportProgram execDialog;
    
    /**
     * Shown after APP_NAME in the About box.
     */
    public static final String VERSION = "1.0.04 (04/24/2007)"; 
    public static final String APP_NAME = "TELRIVEL";
    /**
     * Scratch file names, joined to the system temporary directory in initVariables. Every run
     * reuses the same files: temp1 holds the program (or the macro output) given to lparse, temp2
     * lparse's output given to smodels, temp3 the answers, temp4 the macro input or, in
     * runAnsProlog, lparse's output, and temp5 smodels' output given to mkatoms.
     */
    public static final String TEMP_FILE_1 = "_TelriVel_temp1.tmp";
    public static final String TEMP_FILE_2 = "_TelriVel_temp2.tmp";
    public static final String TEMP_FILE_3 = "_TelriVel_temp3.tmp";
    public static final String TEMP_FILE_4 = "_TelriVel_temp4.tmp";
    public static final String TEMP_FILE_5 = "_TelriVel_temp5.tmp";
    /**
     * Shared standard-error file for every external run; callers treat a non-zero length as a
     * failure or warning of the program just run.
     */
    public static final String TEMP_FILE_ERR = "_TelriVel_err";
    
    /**
     * Chosen in initVariables from the start of the os.name property; any name not starting with
     * "Windows" or "Mac" counts as OS_LINUX.
     */
    public static final int OS_WINDOWS = 1;
    public static final int OS_LINUX = 2;
    public static final int OS_MAC = 3;
    
    /**
     * Title of a tab with no file and the value getDocumentName returns while m_currentFile is
     * null.
     */
    public static final String DEFAULT_NAME = "Untitled";
    public static final String DEFAULT_PROJECT_NAME = "Project";
    
    /**
     * Result codes paired with their texts by getErrorMessage; an unlisted code gets
     * ERROR_UNKNOWN_S. executeProcess returns only ERROR_NONE_I, ERROR_EXECUTION_I or
     * ERROR_ABORT_I, while ERROR_IO_I is passed to getErrorMessage directly when reading a result
     * file fails.
     */
    public static final int ERROR_NONE_I = 0;
    public static final int ERROR_EXECUTION_I = -1;
    public static final String ERROR_EXECUTION_S = "External Program Execution error";
    public static final int ERROR_IO_I = -2;
    public static final String ERROR_IO_S = "File I/O error";
    public static final int ERROR_PARAMETER_I = -3;
    public static final String ERROR_PARAMETER_S = "Parameter error";
    public static final int ERROR_ABORT_I = -4;
    public static final String ERROR_ABORT_S = "Execution aborted";
    public static final int ERROR_UNKNOWN_I = -99999;
    public static final String ERROR_UNKNOWN_S = "Unknown error";
    
    /**
     * Markers searched for in the smodels answer file: a line holding SMODELS_ANSWER_STRING is
     * printed as a model header, and on a line holding SMODELS_STABLE_STRING the atoms start two
     * characters after the first SMODELS_DELIMITER and are separated by single spaces.
     */
    public static final String SMODELS_ANSWER_STRING = "Answer: ";
    public static final String SMODELS_STABLE_STRING = "Stable Model: ";
    public static final String SMODELS_DELIMITER = ":";
    public static final String SMODELS_DELIMITER_SP = " ";
    public static final char SMODELS_DELIMITER_SP_CHAR = ' ';
    public static final char SMODELS_DELIMITER_LF_CHAR = '\n';
    public static final String SMODELS_DELIMITER_PERIOD = ".";
    public static final char SMODELS_DELIMITER_PERIOD_CHAR = '.';
    public static final char SMODELS_DELIMITER_COMMA_CHAR = ',';
    public static final char SMODELS_DELIMITER_LEFTB_CHAR = '(';
    /**
     * A leading '-' marks a negated atom; MyComparator drops it before comparing, so "-p" sorts
     * next to "p".
     */
    public static final char SMODELS_DELIMITER_NEGATION = '-';
    /**
     * Splits a rule into head and body in setHighlightHead and setHighlightTail; text segments
     * without it are skipped there.
     */
    public static final String SMODELS_DELIMITER_ENTAILS = ":-";
    
    /**
     * WatchTimer steps through these in order: MESSAGE_START opens temp3, MESSAGE_NEXT waits until
     * its lines are copied, ANSWER_START opens it again for parsing, ANSWER_PARSING waits for
     * that, and IDLE stops the timer.
     */
    public static final int EX_STATUS_IDLE = 0;
    public static final int EX_STATUS_MESSAGE_START = 1;
    public static final int EX_STATUS_MESSAGE_NEXT = 2;
    public static final int EX_STATUS_ANSWER_START = 3;
    public static final int EX_STATUS_ANSWER_PARSING = 4;
    public static final int EX_STATUS_ANSWER_SORTING = 5;
    
    /**
     * ONE_CHUNK is the number of lines each messageNext or parseLogNext call reads. Answer files
     * over MAX_ALLOWED (655,360 bytes) trigger a ConfirmLargeSet dialog, and over MAX_ABSOLUTE
     * (1,048,576 bytes) it is told not to offer continuing. An 800 KB file (819,200 bytes) is
     * "very large" with continue allowed and reported as 800.
     */
    public static final int ONE_CHUNK = 500;
    public static final int MAX_ALLOWED = 1024*640;
    public static final int MAX_ABSOLUTE = 1024*1024;
    /**
     * WatchTimer ends a read once m_linecount passes this many appended lines.
     */
    public static final int MAX_TEXTPANELINE = 45000;
    /**
     * parseLogNext stops and adds a truncation note once the answer pane holds more than 409,600
     * characters.
     */
    public static final int MAX_DOCLENGTH = 1024*400;
    
    /**
     * Indexes given to the ExecuteProcess dialog and passed back into executeProcess(int), which
     * maps them to messageNext and parseLogNext.
     */
    public static final int EX_INDEX_MESSAGENEXT = 0;
    public static final int EX_INDEX_PARSENEXT = 1;
    
    public static final int MAX_WINDOWS = 16;
    
    /**
     * The order of the three init calls matters: initVariables sets the check boxes and the tabbed
     * panes built by initComponents and creates m_projectControl, and initUserComponents creates
     * the first textWindow, whose constructor registers it with m_projectControl.
     */
    public MainFrame() {
        initComponents();
        initVariables();
        initUserComponents();
        
        // The first textWindow has already set the title to "APP_NAME [Untitled]"; this resets it
        // to the bare name until a tab gains focus.
        setTitle(APP_NAME);
        m_mainFrame = this;

        textWindow current = (textWindow)windowList.get(m_currentMainPaneIndex);
        current.setFocus();
    }
    
    /**
     * Starts the IDE in the working directory, which holds TelriVel.xml and the support programs.
     */
    public static void main(String args[]) {
        // Runs each support program once to print its version; only when all of them run does
        // getSupportAppVersion set m_initialized, which the resize handlers need before they act.
        MainFrame frame = new MainFrame();
        frame.setVisible(true);
        frame.getSupportAppVersion(System.getProperty("java.version"));
    }
    
    // Form Editor에 의해서 만들어진 component를 초기화 한다.
    private void initComponents(){
        iToolBar = new javax.swing.JToolBar();
        jTBNew = new javax.swing.JButton();
        jTBClose = new javax.swing.JButton();
        jTBOpen = new javax.swing.JButton();
        jTBOpenNew = new javax.swing.JButton();
        jTBOpenProject = new javax.swing.JButton();
        jTBSave = new javax.swing.JButton();
        jTBSaveProject = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        jTBOptionLP = new javax.swing.JButton();
        jTBOptionSM = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JSeparator();
        jTBUndo = new javax.swing.JButton();
        jTBRedo = new javax.swing.JButton();
        jSeparator9 = new javax.swing.JSeparator();
        jTBPreProcess = new javax.swing.JButton();
        jTBExecute = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jCheckBoxUseMacro = new javax.swing.JCheckBox();
        jCheckBoxSortAnswer = new javax.swing.JCheckBox();
        jSplitPane1 = new javax.swing.JSplitPane();
        jSplitPane2 = new javax.swing.JSplitPane();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jTabbedPane2 = new javax.swing.JTabbedPane();
        jScrollPane3 = new javax.swing.JScrollPane();
        jTextPane1 = new javax.swing.JTextPane();
        jTabbedPane3 = new javax.swing.JTabbedPane();
        jScrollPane4 = new javax.swing.JScrollPane();
        jTextPaneMessage = new javax.swing.JTextPane();
        jScrollPane5 = new javax.swing.JScrollPane();
        jTextPaneOutput2 = new javax.swing.JTextPane();
        jScrollPane6 = new javax.swing.JScrollPane();
        jTextPaneOutput3 = new javax.swing.JTextPane();
        jRBLabel = new javax.swing.JLabel();
        jTXLabel = new javax.swing.JLabel();
        iMenuBar = new javax.swing.JMenuBar();
        iMenuFile = new javax.swing.JMenu();
        jMenuFileNew = new javax.swing.JMenuItem();
        jMenuFileOpen = new javax.swing.JMenuItem();
        jMenuFileOpenInNewTab = new javax.swing.JMenuItem();
        jMenuFileSave = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JSeparator();
        jMenuFileClose = new javax.swing.JMenuItem();
        jMenuFileClaseAll = new javax.swing.JMenuItem();
        jMenuFilePrint = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JSeparator();
        jMenuFileQuit = new javax.swing.JMenuItem();
        iMenuEdit = new javax.swing.JMenu();
        jMenuEditUndo = new javax.swing.JMenuItem();
        jMenuEditRedo = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JSeparator();
        jMenuEditCut = new javax.swing.JMenuItem();
        jMenuEditCopy = new javax.swing.JMenuItem();
        jMenuEditPaste = new javax.swing.JMenuItem();
        jSeparator7 = new javax.swing.JSeparator();
        jMenuEditFind = new javax.swing.JMenuItem();
        jMenuEditFindNext = new javax.swing.JMenuItem();
        jMenuEditFindPrev = new javax.swing.JMenuItem();
        jSeparator8 = new javax.swing.JSeparator();
        jMenuSelectAll = new javax.swing.JMenuItem();
        jMenuTool = new javax.swing.JMenu();
        jMenuToolFont = new javax.swing.JMenuItem();
        jMenuToolOptionLP = new javax.swing.JMenuItem();
        jMenuToolOptionSM = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JSeparator();
        jMenuToolPreProcess = new javax.swing.JMenuItem();
        jMenuToolRun = new javax.swing.JMenuItem();
        jMenuProject = new javax.swing.JMenu();
        jMenuProjectOpenProject = new javax.swing.JMenuItem();
        jMenuProjectSaveProject = new javax.swing.JMenuItem();
        jMenuProjectLibrary = new javax.swing.JMenuItem();
        jMenuMode = new javax.swing.JMenu();
        jCheckBoxMenuRTE = new javax.swing.JCheckBoxMenuItem();
        jMenuWindows = new javax.swing.JMenu();
        jMenuQAWindow = new javax.swing.JMenuItem();
        jMenuHelp = new javax.swing.JMenu();
        jMenuHelpHelp = new javax.swing.JMenuItem();
        jMenuAbout = new javax.swing.JMenuItem();
        
        // Closing is routed through formWindowClosing, so PostProcess can ask about unsaved tabs
        // and cancel the close.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(APP_NAME + "_IDE");
        setBackground(java.awt.SystemColor.activeCaptionBorder);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setName(APP_NAME + "_IDE");
        // Each frame resize reapplies the saved divider ratios to both split panes.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        
        iToolBar.setPreferredSize(new java.awt.Dimension(636, 32));
        // Icons come from the telrivel package on the classpath, so the gif files must sit next to
        // the classes.
        jTBNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telrivel/FileNew.gif"))); // NOI18N
        jTBNew.setToolTipText("New Document");
        jTBNew.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jTBNew.setContentAreaFilled(false);
        jTBNew.setMargin(new java.awt.Insets(3, 14, 3, 14));
        jTBNew.setMaximumSize(new java.awt.Dimension(24, 24));
        jTBNew.setMinimumSize(new java.awt.Dimension(24, 24));
        jTBNew.setName("Test");
        jTBNew.setPreferredSize(new java.awt.Dimension(24, 24));
        jTBNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTBNewActionPerformed(evt);
            }
        });
        iToolBar.add(jTBNew);
        jTBNew.getAccessibleContext().setAccessibleDescription("");
        jTBClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telrivel/FileClose.gif"))); // NOI18N
        jTBClose.setToolTipText("Close Current Tab");
        jTBClose.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jTBClose.setContentAreaFilled(false);
        jTBClose.setMargin(new java.awt.Insets(3, 14, 3, 14));
        jTBClose.setMaximumSize(new java.awt.Dimension(24, 24));
        jTBClose.setMinimumSize(new java.awt.Dimension(24, 24));
        jTBClose.setPreferredSize(new java.awt.Dimension(24, 24));
        jTBClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTBCloseActionPerformed(evt);
            }
        });
        iToolBar.add(jTBClose);
        jTBOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telrivel/FileOpen.gif"))); // NOI18N
        jTBOpen.setToolTipText("Open Program");
        jTBOpen.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jTBOpen.setContentAreaFilled(false);
        jTBOpen.setMargin(new java.awt.Insets(3, 14, 3, 14));
        jTBOpen.setMaximumSize(new java.awt.Dimension(24, 24));
        jTBOpen.setMinimumSize(new java.awt.Dimension(24, 24));
        jTBOpen.setPreferredSize(new java.awt.Dimension(24, 24));
        jTBOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTBOpenActionPerformed(evt);
            }
        });
        iToolBar.add(jTBOpen);
        jTBOpenNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telrivel/FileOpenNewWindow.gif"))); // NOI18N
        jTBOpenNew.setToolTipText("Open in New Window");
        jTBOpenNew.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jTBOpenNew.setMargin(new java.awt.Insets(3, 14, 3, 14));
        jTBOpenNew.setMaximumSize(new java.awt.Dimension(24, 24));
        jTBOpenNew.setMinimumSize(new java.awt.Dimension(24, 24));
        jTBOpenNew.setOpaque(false);
        jTBOpenNew.setPreferredSize(new java.awt.Dimension(24, 24));
        jTBOpenNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTBOpenNewActionPerformed(evt);
            }
        });
        iToolBar.add(jTBOpenNew);
        jTBOpenProject.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telrivel/FileOpenProject.gif"))); // NOI18N
        jTBOpenProject.setToolTipText("Open Project");
        jTBOpenProject.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jTBOpenProject.setContentAreaFilled(false);
        jTBOpenProject.setMargin(new java.awt.Insets(3, 14, 3, 14));
        jTBOpenProject.setMaximumSize(new java.awt.Dimension(24, 24));
        jTBOpenProject.setMinimumSize(new java.awt.Dimension(24, 24));
        jTBOpenProject.setPreferredSize(new java.awt.Dimension(24, 24));
        jTBOpenProject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTBOpenProjectActionPerformed(evt);
            }
        });
        iToolBar.add(jTBOpenProject);
        jTBSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telrivel/FileSave.gif"))); // NOI18N
        jTBSave.setToolTipText("Save Current Program");
        jTBSave.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jTBSave.setContentAreaFilled(false);
        jTBSave.setMargin(new java.awt.Insets(3, 14, 3, 14));
        jTBSave.setMaximumSize(new java.awt.Dimension(24, 24));
        jTBSave.setMinimumSize(new java.awt.Dimension(24, 24));
        jTBSave.setPreferredSize(new java.awt.Dimension(24, 24));
        jTBSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTBSaveActionPerformed(evt);
            }
        });
        iToolBar.add(jTBSave);
        jTBSaveProject.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telrivel/FileSaveProject.gif"))); // NOI18N
        jTBSaveProject.setToolTipText("Save Current Project");
        jTBSaveProject.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jTBSaveProject.setContentAreaFilled(false);
        jTBSaveProject.setMargin(new java.awt.Insets(3, 14, 3, 14));
        jTBSaveProject.setMaximumSize(new java.awt.Dimension(24, 24));
        jTBSaveProject.setMinimumSize(new java.awt.Dimension(24, 24));
        jTBSaveProject.setPreferredSize(new java.awt.Dimension(24, 24));
        jTBSaveProject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTBSaveProjectActionPerformed(evt);
            }
        });
        iToolBar.add(jTBSaveProject);
        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator1.setMaximumSize(new java.awt.Dimension(4, 23));
        jSeparator1.setMinimumSize(new java.awt.Dimension(4, 23));
        jSeparator1.setPreferredSize(new java.awt.Dimension(2, 23));
        iToolBar.add(jSeparator1);
        jTBOptionLP.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telrivel/ToolOptionLP2.gif"))); // NOI18N
        jTBOptionLP.setToolTipText("lparse Option");
        jTBOptionLP.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jTBOptionLP.setContentAreaFilled(false);
        jTBOptionLP.setMargin(new java.awt.Insets(3, 14, 3, 14));
        jTBOptionLP.setMaximumSize(new java.awt.Dimension(24, 24));
        jTBOptionLP.setMinimumSize(new java.awt.Dimension(24, 24));
        jTBOptionLP.setPreferredSize(new java.awt.Dimension(24, 24));
        jTBOptionLP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTBOptionLPActionPerformed(evt);
            }
        });
        iToolBar.add(jTBOptionLP);
        jTBOptionSM.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telrivel/ToolOptionSM.gif"))); // NOI18N
        jTBOptionSM.setToolTipText("smodels Option");
        jTBOptionSM.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jTBOptionSM.setContentAreaFilled(false);
        jTBOptionSM.setMargin(new java.awt.Insets(3, 14, 3, 14));
        jTBOptionSM.setMaximumSize(new java.awt.Dimension(24, 24));
        jTBOptionSM.setMinimumSize(new java.awt.Dimension(24, 24));
        jTBOptionSM.setPreferredSize(new java.awt.Dimension(24, 24));
        jTBOptionSM.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTBOptionSMActionPerformed(evt);
            }
        });
        iToolBar.add(jTBOptionSM);
        jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator2.setAlignmentX(1.0F);
        jSeparator2.setMaximumSize(new java.awt.Dimension(4, 23));
        jSeparator2.setMinimumSize(new java.awt.Dimension(4, 23));
        jSeparator2.setPreferredSize(new java.awt.Dimension(2, 23));
        iToolBar.add(jSeparator2);
        jTBUndo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telrivel/EditUndo.gif"))); // NOI18N
        jTBUndo.setToolTipText("Undo");
        jTBUndo.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jTBUndo.setContentAreaFilled(false);
        jTBUndo.setMargin(new java.awt.Insets(3, 14, 3, 14));
        jTBUndo.setMaximumSize(new java.awt.Dimension(24, 24));
        jTBUndo.setMinimumSize(new java.awt.Dimension(24, 24));
        jTBUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTBUndoActionPerformed(evt);
            }
        });
        iToolBar.add(jTBUndo);
        jTBRedo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telrivel/EditRedo.gif"))); // NOI18N
        jTBRedo.setToolTipText("Redo");
        jTBRedo.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jTBRedo.setContentAreaFilled(false);
        jTBRedo.setMargin(new java.awt.Insets(3, 14, 3, 14));
        jTBRedo.setMaximumSize(new java.awt.Dimension(24, 24));
        jTBRedo.setMinimumSize(new java.awt.Dimension(24, 24));
        jTBRedo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTBRedoActionPerformed(evt);
            }
        });
        iToolBar.add(jTBRedo);
        jSeparator9.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator9.setMaximumSize(new java.awt.Dimension(4, 23));
        jSeparator9.setMinimumSize(new java.awt.Dimension(4, 23));
        jSeparator9.setPreferredSize(new java.awt.Dimension(2, 23));
        iToolBar.add(jSeparator9);
        jTBPreProcess.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telrivel/ToolRun.gif"))); // NOI18N
        jTBPreProcess.setText("PP");
        jTBPreProcess.setToolTipText("Pre-Process (run lparse)");
        jTBPreProcess.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jTBPreProcess.setContentAreaFilled(false);
        jTBPreProcess.setMargin(new java.awt.Insets(3, 14, 3, 14));
        jTBPreProcess.setMaximumSize(new java.awt.Dimension(45, 24));
        jTBPreProcess.setMinimumSize(new java.awt.Dimension(45, 24));
        jTBPreProcess.setPreferredSize(new java.awt.Dimension(45, 24));
        jTBPreProcess.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTBPreProcessActionPerformed(evt);
            }
        });
        iToolBar.add(jTBPreProcess);
        jTBExecute.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telrivel/ToolRun.gif"))); // NOI18N
        jTBExecute.setText("RUN");
        jTBExecute.setToolTipText("Run (execute lparse and smodels)");
        jTBExecute.setActionCommand("EXE");
        jTBExecute.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jTBExecute.setContentAreaFilled(false);
        jTBExecute.setMaximumSize(new java.awt.Dimension(54, 24));
        jTBExecute.setMinimumSize(new java.awt.Dimension(54, 24));
        jTBExecute.setPreferredSize(new java.awt.Dimension(54, 24));
        jTBExecute.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTBExecuteActionPerformed(evt);
            }
        });
        iToolBar.add(jTBExecute);
        jLabel1.setMaximumSize(new java.awt.Dimension(30, 30));
        jLabel1.setMinimumSize(new java.awt.Dimension(30, 30));
        jLabel1.setPreferredSize(new java.awt.Dimension(30, 30));
        iToolBar.add(jLabel1);
        jCheckBoxUseMacro.setText("Use Macro       ");
        jCheckBoxUseMacro.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxUseMacro.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxUseMacro.setOpaque(false);
        jCheckBoxUseMacro.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxUseMacroActionPerformed(evt);
            }
        });
        iToolBar.add(jCheckBoxUseMacro);
        jCheckBoxUseMacro.getAccessibleContext().setAccessibleDescription("Use Macro Pre-Processor");
        jCheckBoxSortAnswer.setText("Sort Answer Set");
        jCheckBoxSortAnswer.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxSortAnswer.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxSortAnswer.setMaximumSize(new java.awt.Dimension(120, 15));
        jCheckBoxSortAnswer.setMinimumSize(new java.awt.Dimension(120, 15));
        jCheckBoxSortAnswer.setOpaque(false);
        jCheckBoxSortAnswer.setPreferredSize(new java.awt.Dimension(105, 15));
        jCheckBoxSortAnswer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxSortAnswerActionPerformed(evt);
            }
        });
        iToolBar.add(jCheckBoxSortAnswer);
        jCheckBoxSortAnswer.getAccessibleContext().setAccessibleDescription("Automatically sort Answer Set");
        // jSplitPane1 puts the editor and answer panes above the message tabs. The fixed dividers
        // here are replaced by the saved ratios in initUserComponents.
        jSplitPane1.setDividerLocation(280);
        jSplitPane1.setDividerSize(4);
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // The handler is empty; the horizontal ratio is recorded from jSplitPane2's resize and the
        // vertical one from jTabbedPane1's resize.
        jSplitPane1.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                jSplitPane1ComponentResized(evt);
            }
        });
        jSplitPane2.setDividerLocation(420);
        jSplitPane2.setDividerSize(4);
        jSplitPane2.setMaximumSize(new java.awt.Dimension(1920, 1200));
        jSplitPane2.setPreferredSize(new java.awt.Dimension(640, 300));
        jSplitPane2.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                jSplitPane2ComponentResized(evt);
            }
        });
        
        jTabbedPane1.setBackground(new java.awt.Color(193, 193, 193));
        jTabbedPane1.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                jTabbedPane1ComponentResized(evt);
            }
        });
        jTabbedPane1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTabbedPane1FocusGained(evt);
            }
        });
        // Left side holds the editor tabs; the right tabbed pane has the answer set pane at index
        // 0, and initVariables adds the project tree at index 1.
        jSplitPane2.setLeftComponent(jTabbedPane1);
        jTextPane1.setEditable(false);
        jScrollPane3.setViewportView(jTextPane1);
        jTabbedPane2.addTab("tab1", jScrollPane3);
        jSplitPane2.setRightComponent(jTabbedPane2);
        jSplitPane1.setTopComponent(jSplitPane2);
        jTabbedPane3.setMaximumSize(new java.awt.Dimension(1920, 100));
        jTabbedPane3.setPreferredSize(new java.awt.Dimension(640, 100));
        jTextPaneMessage.setEditable(false);
        jScrollPane4.setViewportView(jTextPaneMessage);
        // Tab indexes 0 Message, 1 Application Output and 2 Expanded Macro Output; the run
        // handlers pick tab 1 after each step.
        jTabbedPane3.addTab("Message", jScrollPane4);
        jTextPaneOutput2.setEditable(false);
        jScrollPane5.setViewportView(jTextPaneOutput2);
        jTabbedPane3.addTab("Application Output", jScrollPane5);
        jTextPaneOutput3.setEditable(false);
        jScrollPane6.setViewportView(jTextPaneOutput3);
        jTabbedPane3.addTab("Expanded Macro Output", jScrollPane6);
        jSplitPane1.setRightComponent(jTabbedPane3);
        jRBLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        iMenuFile.setText("File");
        // Ctrl+N, Ctrl+O, Ctrl+S and Ctrl+P for the File items; F3 and F4 search forward and back,
        // F7 pre-processes and F5 runs.
        jMenuFileNew.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N, java.awt.event.InputEvent.CTRL_MASK));
        jMenuFileNew.setText("New");
        jMenuFileNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuFileNewActionPerformed(evt);
            }
        });
        iMenuFile.add(jMenuFileNew);
        jMenuFileOpen.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_MASK));
        jMenuFileOpen.setText("Open in Current Tab");
        jMenuFileOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuFileOpenActionPerformed(evt);
            }
        });
        iMenuFile.add(jMenuFileOpen);
        jMenuFileOpenInNewTab.setText("Open in New Tab");
        jMenuFileOpenInNewTab.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuFileOpenInNewTabActionPerformed(evt);
            }
        });
        iMenuFile.add(jMenuFileOpenInNewTab);
        jMenuFileSave.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        jMenuFileSave.setText("Save");
        jMenuFileSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuFileSaveActionPerformed(evt);
            }
        });
        iMenuFile.add(jMenuFileSave);
        iMenuFile.add(jSeparator3);
        jMenuFileClose.setText("Close tab");
        jMenuFileClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuFileCloseActionPerformed(evt);
            }
        });
        iMenuFile.add(jMenuFileClose);
        jMenuFileClaseAll.setText("Close All Tabls");
        jMenuFileClaseAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuFileClaseAllActionPerformed(evt);
            }
        });
        iMenuFile.add(jMenuFileClaseAll);
        jMenuFilePrint.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.CTRL_MASK));
        jMenuFilePrint.setText("Print");
        jMenuFilePrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuFilePrintActionPerformed(evt);
            }
        });
        iMenuFile.add(jMenuFilePrint);
        iMenuFile.add(jSeparator4);
        jMenuFileQuit.setText("Quit");
        jMenuFileQuit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuFileQuitActionPerformed(evt);
            }
        });
        iMenuFile.add(jMenuFileQuit);
        iMenuBar.add(iMenuFile);
        iMenuEdit.setText("Edit");
        jMenuEditUndo.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Z, java.awt.event.InputEvent.CTRL_MASK));
        jMenuEditUndo.setText("Undo");
        jMenuEditUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuEditUndoActionPerformed(evt);
            }
        });
        iMenuEdit.add(jMenuEditUndo);
        jMenuEditRedo.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Y, java.awt.event.InputEvent.CTRL_MASK));
        jMenuEditRedo.setText("Redo");
        jMenuEditRedo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuEditRedoActionPerformed(evt);
            }
        });
        iMenuEdit.add(jMenuEditRedo);
        iMenuEdit.add(jSeparator5);
        jMenuEditCut.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, java.awt.event.InputEvent.CTRL_MASK));
        jMenuEditCut.setText("Cut");
        jMenuEditCut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuEditCutActionPerformed(evt);
            }
        });
        iMenuEdit.add(jMenuEditCut);
        jMenuEditCopy.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.event.InputEvent.CTRL_MASK));
        jMenuEditCopy.setText("Copy");
        jMenuEditCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuEditCopyActionPerformed(evt);
            }
        });
        iMenuEdit.add(jMenuEditCopy);
        jMenuEditPaste.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, java.awt.event.InputEvent.CTRL_MASK));
        jMenuEditPaste.setText("Paste");
        jMenuEditPaste.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuEditPasteActionPerformed(evt);
            }
        });
        iMenuEdit.add(jMenuEditPaste);
        iMenuEdit.add(jSeparator7);
        jMenuEditFind.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F, java.awt.event.InputEvent.CTRL_MASK));
        jMenuEditFind.setText("Find and Replace");
        jMenuEditFind.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuEditFindActionPerformed(evt);
            }
        });
        iMenuEdit.add(jMenuEditFind);
        jMenuEditFindNext.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F3, 0));
        jMenuEditFindNext.setText("Find Next");
        jMenuEditFindNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuEditFindNextActionPerformed(evt);
            }
        });
        iMenuEdit.add(jMenuEditFindNext);
        jMenuEditFindPrev.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F4, 0));
        jMenuEditFindPrev.setText("Find Previous");
        jMenuEditFindPrev.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuEditFindPrevActionPerformed(evt);
            }
        });
        iMenuEdit.add(jMenuEditFindPrev);
        iMenuEdit.add(jSeparator8);
        jMenuSelectAll.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A, java.awt.event.InputEvent.CTRL_MASK));
        jMenuSelectAll.setText("Select All");
        jMenuSelectAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuSelectAllActionPerformed(evt);
            }
        });
        iMenuEdit.add(jMenuSelectAll);
        iMenuBar.add(iMenuEdit);
        jMenuTool.setText("Tool");
        jMenuTool.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuToolActionPerformed(evt);
            }
        });
        jMenuToolFont.setText("Font selection");
        jMenuToolFont.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuToolFontActionPerformed(evt);
            }
        });
        jMenuTool.add(jMenuToolFont);
        jMenuToolOptionLP.setText("lparse option");
        jMenuToolOptionLP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuToolOptionLPActionPerformed(evt);
            }
        });
        jMenuTool.add(jMenuToolOptionLP);
        jMenuToolOptionSM.setText("smodels option");
        jMenuToolOptionSM.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuToolOptionSMActionPerformed(evt);
            }
        });
        jMenuTool.add(jMenuToolOptionSM);
        jMenuTool.add(jSeparator6);
        jMenuToolPreProcess.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F7, 0));
        jMenuToolPreProcess.setText("Pre-process (lparse)");
        jMenuToolPreProcess.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuToolPreProcessActionPerformed(evt);
            }
        });
        jMenuTool.add(jMenuToolPreProcess);
        jMenuToolRun.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0));
        jMenuToolRun.setText("Run");
        jMenuToolRun.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuToolRunActionPerformed(evt);
            }
        });
        jMenuTool.add(jMenuToolRun);
        iMenuBar.add(jMenuTool);
        jMenuProject.setText("Project");
        jMenuProject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuProjectActionPerformed(evt);
            }
        });
        jMenuProjectOpenProject.setText("Open Project");
        jMenuProjectOpenProject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuProjectOpenProjectActionPerformed(evt);
            }
        });
        jMenuProject.add(jMenuProjectOpenProject);
        jMenuProjectSaveProject.setText("Save Project");
        jMenuProjectSaveProject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuProjectSaveProjectActionPerformed(evt);
            }
        });
        jMenuProject.add(jMenuProjectSaveProject);
        jMenuProjectLibrary.setText("Add/Remove Library");
        jMenuProjectLibrary.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuProjectLibraryActionPerformed(evt);
            }
        });
        jMenuProject.add(jMenuProjectLibrary);
        iMenuBar.add(jMenuProject);
        jMenuMode.setText("Mode");
        jCheckBoxMenuRTE.setText("ATM QA mode");
        jCheckBoxMenuRTE.setToolTipText("ATM QA for RTE Challenge");
        jCheckBoxMenuRTE.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxMenuRTEActionPerformed(evt);
            }
        });
        jMenuMode.add(jCheckBoxMenuRTE);
        iMenuBar.add(jMenuMode);
        jMenuWindows.setText("Window");
        // The Window menu stays off until QA mode; modeFlipRTE(false) turns it on.
        jMenuWindows.setEnabled(false);
        jMenuQAWindow.setText("ATM QA Window");
        jMenuQAWindow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuQAWindowActionPerformed(evt);
            }
        });
        jMenuWindows.add(jMenuQAWindow);
        iMenuBar.add(jMenuWindows);
        jMenuHelp.setText("Help");
        jMenuHelpHelp.setText("Help");
        jMenuHelpHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuHelpHelpActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuHelpHelp);
        jMenuAbout.setText("About TelriVel");
        jMenuAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuAboutActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuAbout);
        iMenuBar.add(jMenuHelp);
        setJMenuBar(iMenuBar);
        // GroupLayout from the org.jdesktop.layout library stacks the toolbar, the split panes and
        // a bottom row with the file name label on the left and the line/column label on the
        // right.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .add(jTXLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 490, Short.MAX_VALUE)
            .add(19, 19, 19)
            .add(jRBLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 129, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
            .add(jSplitPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 658, Short.MAX_VALUE)
            .add(iToolBar, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 658, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
            .add(iToolBar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jSplitPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 414, Short.MAX_VALUE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(jRBLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(jTXLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
        );
        // pack gives the generated sizes; initUserComponents later sets the saved frame size.
        pack();
    }
    
    private void jMenuQAWindowActionPerformed(java.awt.event.ActionEvent evt) {
        // Does nothing unless a controller exists and reports that it is in QA mode.
        if (m_RTEcontroller != null && m_RTEcontroller.m_inRTEMode)
            m_RTEcontroller.SetFocusToMain();
    }
    
    /**
     * The check box is already toggled when this runs. Turning it on first closes every tab
     * through freshStart, which the user may cancel, then asks for a folder; a cancel, an empty
     * choice or a failed changeToRTEmode unchecks it again. Turning it off asks backFromRTEmode to
     * leave the mode.
     */
    private void jCheckBoxMenuRTEActionPerformed(java.awt.event.ActionEvent evt) {
        if (jCheckBoxMenuRTE.isSelected()) {
            if (!freshStart()) {
                jCheckBoxMenuRTE.setSelected(false);
                return;
            }
            File current = null;
            if (m_chooserDir.showOpenDialog(this) == javax.swing.JFileChooser.APPROVE_OPTION)
                current = m_chooserDir.getSelectedFile();
            if (current == null) {
                jCheckBoxMenuRTE.setSelected(false);
            } else if (!changeToRTEmode(current.getAbsolutePath())) {
                jCheckBoxMenuRTE.setSelected(false);
            }
        } else {
            backFromRTEmode();
        }
    }
    
    private void jMenuProjectLibraryActionPerformed(java.awt.event.ActionEvent evt) {
        m_projectControl.m_projectTree.addRemoveLibrary();
    }
    
    private void jMenuFileClaseAllActionPerformed(java.awt.event.ActionEvent evt) {
        freshStart();
    }
    
    private void jCheckBoxSortAnswerActionPerformed(java.awt.event.ActionEvent evt) {
        // The choice is saved to the settings file at once, not on exit.
        m_option.m_lparseP.sortAnswer = jCheckBoxSortAnswer.isSelected();
        m_option.updatelparseOption();
        m_option.writeOption();
    }
    
    private void formComponentResized(java.awt.event.ComponentEvent evt) {
        if (!m_initialized || m_option == null)  // event출력되는 것 방지
            return;
        // Divider positions are kept as fractions of the frame size: a 600-pixel-high frame with
        // m_dividerH 0.70 puts the horizontal divider at 420.
        java.awt.Dimension size = this.getSize();
        int location = (int) (size.height * m_dividerH);
        jSplitPane1.setDividerLocation(location);
        location = (int) (size.width * m_dividerV);
        jSplitPane2.setDividerLocation(location);
    }
    
    private void jTabbedPane1ComponentResized(java.awt.event.ComponentEvent evt) {
        if (!m_initialized || m_option == null)
            return;
        // Records the vertical divider as a fraction of the frame width: a divider at 462 in a
        // 660-wide frame gives 0.70.
        java.awt.Dimension size = this.getSize();
        int location = jSplitPane2.getDividerLocation();
        m_dividerV = (float) location / size.width;
    }
    
    private void jMenuToolFontActionPerformed(java.awt.event.ActionEvent evt) {
        // Refreshes the tab index from the tabbed pane first, as the other handlers do, because
        // m_currentMainPaneIndex may be stale.
        m_currentMainPaneIndex = jTabbedPane1.getSelectedIndex();
        textWindow current = (textWindow) windowList.get(m_currentMainPaneIndex);
        // FontProperty is a shared instance made modal once, so setVisible blocks until the user
        // closes it.
        if (m_fontProperty == null) {
            m_fontProperty = FontProperty.INSTANCE;
            m_fontProperty.setModal(true);
        }
        m_fontProperty.setJTextArea(current.jTextAreaMain);
        m_fontProperty.setVisible(true);
        // On OK the font goes to every tab's text area and its line-number header, then to the
        // four output panes, and its name, style and size are saved.
        if (m_fontProperty.m_OK) {
            m_font = m_fontProperty.getSelectedFont();
            Iterator iterator = windowList.iterator();
            while (iterator.hasNext()) {
                current = (textWindow) iterator.next();
                current.jTextAreaMain.setFont(m_font);
                ((LineNumber) current.jScrollPaneMain.getRowHeader().getView()).setFont(current.jTextAreaMain);
            }
            jTextPaneMessage.setFont(m_font);
            jTextPane1.setFont(m_font);
            jTextPaneOutput2.setFont(m_font);
            jTextPaneOutput3.setFont(m_font);
            m_option.m_lparseP.fontName = m_font.getFontName();
            m_option.m_lparseP.fontStyle = m_font.getStyle();
            m_option.m_lparseP.fontSize = m_font.getSize();
            m_option.updatelparseOption();
            m_option.writeOption();
        }
    }
    
    private void jMenuToolActionPerformed(java.awt.event.ActionEvent evt) {
        // dummy
    }
    
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        // PostProcess returns false when the user cancels a save prompt, which keeps the window
        // open.
        if (!PostProcess()) 
            return;
        this.setVisible(false);
        System.exit(0);
    }
    
    private void jTBCloseActionPerformed(java.awt.event.ActionEvent evt) {
        closeCurrentWindow();
    }
    
    private void jTBSaveProjectActionPerformed(java.awt.event.ActionEvent evt) {
        projectControl(true);
    }
    
    private void jTBOpenProjectActionPerformed(java.awt.event.ActionEvent evt) {
        projectControl(false);
    }
    
    private void jMenuHelpHelpActionPerformed(java.awt.event.ActionEvent evt) {
        TBAMessage();
    }
    
    private void jMenuProjectActionPerformed(java.awt.event.ActionEvent evt) {
        TBAMessage();
    }
    
    private void jMenuSelectAllActionPerformed(java.awt.event.ActionEvent evt) {
        // Selects everything in the selected tab's editor.
        m_currentMainPaneIndex = jTabbedPane1.getSelectedIndex();
        textWindow current = (textWindow) windowList.get(m_currentMainPaneIndex);
        current.jTextAreaMain.selectAll();
    }
    
    private void jMenuEditFindPrevActionPerformed(java.awt.event.ActionEvent evt) {
        // One FindReplace dialog is created on first use and pointed at the selected tab each
        // time; search(false) looks backward from the caret.
        m_currentMainPaneIndex = jTabbedPane1.getSelectedIndex();
        textWindow current = (textWindow) windowList.get(m_currentMainPaneIndex);
        current.setFocus();
        if (m_wordReplacement == null)
            m_wordReplacement = new FindReplace(this, true, this);
        m_wordReplacement.setJTextArea(current.jTextAreaMain);
        m_wordReplacement.search(false);
    }
    
    private void jMenuEditFindNextActionPerformed(java.awt.event.ActionEvent evt) {
        // Same shared dialog as Find Previous, searching forward.
        m_currentMainPaneIndex = jTabbedPane1.getSelectedIndex();
        textWindow current = (textWindow) windowList.get(m_currentMainPaneIndex);
        current.setFocus();
        if (m_wordReplacement == null)
            m_wordReplacement = new FindReplace(this, true, this);
        m_wordReplacement.setJTextArea(current.jTextAreaMain);
        m_wordReplacement.search(true);
    }
    
    private void jMenuProjectSaveProjectActionPerformed(java.awt.event.ActionEvent evt) {
        projectControl(true);
    }
    
    private void jMenuProjectOpenProjectActionPerformed(java.awt.event.ActionEvent evt) {
        projectControl(false);
    }
    
    private void jSplitPane2ComponentResized(java.awt.event.ComponentEvent evt) {
        if (!m_initialized || m_option == null)  // event중복방지
            return;
        java.awt.Dimension size = this.getSize();
        int location = jSplitPane1.getDividerLocation();
        m_dividerH = (float) location / size.height;
    }
    
    private void jSplitPane1ComponentResized(java.awt.event.ComponentEvent evt) {
        // dummy
    }
    
    private void jTBRedoActionPerformed(java.awt.event.ActionEvent evt) {
        // Redo acts on the selected tab's own UndoManager; when nothing is left to redo the
        // exception is shown, and update refreshes the Undo and Redo controls either way.
        m_currentMainPaneIndex = jTabbedPane1.getSelectedIndex();
        textWindow current = (textWindow) windowList.get(m_currentMainPaneIndex);
        try {
            current.m_undoManager.redo();
        } catch (javax.swing.undo.CannotRedoException cue) {
            javax.swing.JOptionPane.showMessageDialog(this, "Can't Redo", cue.toString(), javax.swing.JOptionPane.ERROR_MESSAGE);
        }
        current.update();
    }
    
    private void jTBUndoActionPerformed(java.awt.event.ActionEvent evt) {
        // Undo counterpart of the redo handler, using the selected tab's UndoManager.
        m_currentMainPaneIndex = jTabbedPane1.getSelectedIndex();
        textWindow current = (textWindow) windowList.get(m_currentMainPaneIndex);
        try {
            current.m_undoManager.undo();
        } catch (javax.swing.undo.CannotUndoException cue) {
            javax.swing.JOptionPane.showMessageDialog(this, "Can't Undo", cue.toString(), javax.swing.JOptionPane.ERROR_MESSAGE);
        }
        current.update();
    }
    
    private void jTBOpenNewActionPerformed(java.awt.event.ActionEvent evt) {
        // The new tab is appended and selected before openFile, because openFile reads into the
        // selected tab.
        windowList.add(new textWindow(jTabbedPane1));
        m_currentMainPaneIndex = windowList.size() - 1;
        setFocusToCurrent();
        
        // On a failed or cancelled open, closeWindow removes the selected tab, which is the new
        // one, and the same index is dropped from windowList and the project so all three stay
        // aligned.
        if (!openFile(null)) { // 파일을 열지 않았을 때는 discard
            textWindow current = (textWindow) windowList.get(m_currentMainPaneIndex);
            current.closeWindow();
            windowList.remove(m_currentMainPaneIndex);
            m_projectControl.removeMember(m_currentMainPaneIndex);
            current = (textWindow) windowList.getFirst();
            current.setFocus();
            m_currentMainPaneIndex = 0;
        }
    }
    
    private void jMenuFilePrintActionPerformed(java.awt.event.ActionEvent evt) {
        // The attribute set is created once and reused, so printer choices made in the dialog
        // carry over to later prints.
        if (m_aset == null)
            m_aset = new javax.print.attribute.HashPrintRequestAttributeSet();
        java.awt.print.PrinterJob pj = java.awt.print.PrinterJob.getPrinterJob();
        // print renders the selected tab's text area.
        pj.setPrintable(this);
        try {
            if (pj.printDialog(m_aset))
                pj.print(m_aset);
        } catch (java.awt.print.PrinterException pe) {
            javax.swing.JOptionPane.showMessageDialog(this, "Print error.", pe.toString(), javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }
    
    
    // javax.swing.Action을 사용하지 않고 만들 수도 있다.
    private void jMenuEditPasteActionPerformed(java.awt.event.ActionEvent evt) {
        m_currentMainPaneIndex = jTabbedPane1.getSelectedIndex();
        textWindow current = (textWindow) windowList.get(m_currentMainPaneIndex);
        current.jTextAreaMain.paste();
    }
    
    private void jMenuEditCopyActionPerformed(java.awt.event.ActionEvent evt) {
        m_currentMainPaneIndex = jTabbedPane1.getSelectedIndex();
        textWindow current = (textWindow) windowList.get(m_currentMainPaneIndex);
        current.jTextAreaMain.copy();
    }
    
    private void jMenuEditCutActionPerformed(java.awt.event.ActionEvent evt) {
        m_currentMainPaneIndex = jTabbedPane1.getSelectedIndex();
        textWindow current = (textWindow) windowList.get(m_currentMainPaneIndex);
        current.jTextAreaMain.cut();
    }
    
    private void jMenuEditRedoActionPerformed(java.awt.event.ActionEvent evt) {
        m_currentMainPaneIndex = jTabbedPane1.getSelectedIndex();
        textWindow current = (textWindow) windowList.get(m_currentMainPaneIndex);
        try {
            current.m_undoManager.redo();
        } catch (javax.swing.undo.CannotRedoException cue) {
            javax.swing.JOptionPane.showMessageDialog(this, "Can't Redo", cue.toString(), javax.swing.JOptionPane.ERROR_MESSAGE);
        }
        current.update();
    }
    
    private void jMenuEditUndoActionPerformed(java.awt.event.ActionEvent evt) {
        m_currentMainPaneIndex = jTabbedPane1.getSelectedIndex();
        textWindow current = (textWindow) windowList.get(m_currentMainPaneIndex);
        try {
            current.m_undoManager.undo();
        } catch (javax.swing.undo.CannotUndoException cue) {
            javax.swing.JOptionPane.showMessageDialog(this, "Can't Undo", cue.toString(), javax.swing.JOptionPane.ERROR_MESSAGE);
        }
        current.update();
    }
    
    private void jMenuEditFindActionPerformed(java.awt.event.ActionEvent evt) {
        m_currentMainPaneIndex = jTabbedPane1.getSelectedIndex();
        textWindow current = (textWindow) windowList.get(m_currentMainPaneIndex);
        current.setFocus();
        if (m_wordReplacement == null)
            m_wordReplacement = new FindReplace(this, true, this);
        m_wordReplacement.setJTextArea(current.jTextAreaMain);
        m_wordReplacement.setVisible(true);
    }
    
    private void jTabbedPane1FocusGained(java.awt.event.FocusEvent evt) {
        // Keeps the tab index in step with the user's selection.
        m_currentMainPaneIndex = jTabbedPane1.getSelectedIndex();
    }
    
    private void jTBNewActionPerformed(java.awt.event.ActionEvent evt) {
        // The new tab goes last, so its index is the list size minus one; the right pane is then
        // switched to the project tree.
        windowList.add(new textWindow(jTabbedPane1));
        m_currentMainPaneIndex = windowList.size() - 1;
        
        setFocusToCurrent();
        jTabbedPane2.setSelectedIndex(1);
    }
    
    private void jMenuFileNewActionPerformed(java.awt.event.ActionEvent evt) {
        jTBNewActionPerformed(evt);
    }
    
    private void jMenuFileOpenInNewTabActionPerformed(java.awt.event.ActionEvent evt) {
        jTBOpenNewActionPerformed(evt);
    }
    
    private void jMenuFileCloseActionPerformed(java.awt.event.ActionEvent evt) {
        jTBCloseActionPerformed(evt);
    }
    
    private void jCheckBoxUseMacroActionPerformed(java.awt.event.ActionEvent evt) {
        // true means the value is taken from the check box as the user left it.
        setUseMacro(true);
    }
    
    private void jMenuFileQuitActionPerformed(java.awt.event.ActionEvent evt) {
        // Same exit path as closing the window.
        if (!PostProcess()) 
            return;
        this.setVisible(false);
        System.exit(0);
    }
    
    private void jTBOptionSMActionPerformed(java.awt.event.ActionEvent evt) {
        smodelsOption();
    }
    
    private void jTBOptionLPActionPerformed(java.awt.event.ActionEvent evt) {
        lparseOption();
    }
    
    private void jMenuToolRunActionPerformed(java.awt.event.ActionEvent evt) {
        jTBExecuteActionPerformed(evt);
    }
    
    private void jMenuToolPreProcessActionPerformed(java.awt.event.ActionEvent evt) {
        jTBPreProcessActionPerformed(evt);
    }
    
    private void jMenuToolOptionSMActionPerformed(java.awt.event.ActionEvent evt) {
        smodelsOption();
    }
    
    private void jMenuToolOptionLPActionPerformed(java.awt.event.ActionEvent evt) {
        lparseOption();
    }

    private void jMenuAboutActionPerformed(java.awt.event.ActionEvent evt) {
        // Shows the application name and VERSION.
        javax.swing.JOptionPane.showMessageDialog(this, APP_NAME + " version " + VERSION + "\nCopyright (c) 2007 Example Institute / Example Author"
                                                , "About " + APP_NAME, javax.swing.JOptionPane.INFORMATION_MESSAGE);
    }
    
    private void jMenuFileOpenActionPerformed(java.awt.event.ActionEvent evt) {
        openFile(null);
    }
    
    private void jTBOpenActionPerformed(java.awt.event.ActionEvent evt) {
        openFile(null);
    }
    
    private void jMenuFileSaveActionPerformed(java.awt.event.ActionEvent evt) {
        // saveFile with no name always opens the save chooser, writes only the selected tab and
        // clears its modified flag; the tab title, window title and project entry are then renamed
        // after the chosen file.
        File saved = saveFile(null, false);
        if (saved != null) {
            m_currentFile = saved;
            jTabbedPane1.setTitleAt(m_currentMainPaneIndex, getDocumentName());
            setThisTitle(getDocumentName());
            m_projectControl.updateMemberPath(m_currentMainPaneIndex, m_currentFile.getName(), m_currentFile.getPath());
        }
    }
    
    private void jTBSaveActionPerformed(java.awt.event.ActionEvent evt) {
        // Same save path as the menu item.
        File saved = saveFile(null, false);
        if (saved != null) {
            m_currentFile = saved;
            jTabbedPane1.setTitleAt (m_currentMainPaneIndex, getDocumentName());
            setThisTitle(getDocumentName());
            m_projectControl.updateMemberPath(m_currentMainPaneIndex, m_currentFile.getName(), m_currentFile.getPath());
        }
    }
    
    /**
     * Pre-process writes every tab into one scratch file, optionally runs the macro pre-processor
     * on it, then runs lparse and shows lparse's output or errors in the Application Output pane;
     * smodels is not run. Unlike Run, the macro step is given no library files.
     */
    private void jTBPreProcessActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Clears the answer set pane so results from an earlier run are not mixed with this
            // one.
            javax.swing.text.Document doc = jTextPane1.getDocument();
            doc.remove(0, doc.getLength());
        } catch(javax.swing.text.BadLocationException e){
            // 잡았지만 아무것도 안한다.
        }
        
        // macro process - using temporary file
        if (m_option.m_lparseP.useMacro) {
            // A temporary save writes all tabs, each followed by a newline; it returns null when
            // every tab is empty, which ends the pre-process.
            if (saveFile(m_tempfile4, true) == null) 
                return;
            
            // The macro pre-processor gets a single argument, the file of concatenated tabs.
            int numL = 1;
            String[] lparseOption = new String[numL];
            lparseOption[0] = m_tempfile4;
            int ret;
            outputMessage("Start macro pre-process...", new java.awt.Color(0.1f, 0.1f, 0.6f));
            // Run with no input file, stdout to temp1 and stderr to the shared error file; temp1
            // then becomes lparse's input.
            if ((ret = executeProcess(m_currentDir, m_macroCmd, lparseOption, numL, "", m_tempfile1, m_tempfileErr, true, false)) == ERROR_NONE_I) {
                try {
                    java.io.File errf = new java.io.File(m_tempfileErr);
                    // A non-empty error file is how a macro or lparse failure shows up, since
                    // executeProcess reports only a program that could not be run, not one that
                    // failed.
                    if (errf.length() != 0) {  // Error file
                        outputMessage("Macro error...See the Application Output.", new java.awt.Color(0.6f, 0.1f, 0.1f));
                        java.io.FileReader in = new java.io.FileReader(m_tempfileErr);
                        jTextPaneOutput2.read(in, null);
                        in.close();
                        jTabbedPane3.setSelectedIndex(1);
                        outputMessageAppTop("ASPMacroParser Error Message...", new java.awt.Color(0.6f, 0.1f, 0.1f));
                        outputMessageApp("End of ASPMacroParser Error Message...", new java.awt.Color(0.6f, 0.1f, 0.1f));
                        // A macro error ends the pre-process before lparse.
                        return;
                    } else {
                        java.io.FileReader in = new java.io.FileReader(m_tempfile1);
                        jTextPaneOutput3.read(in, null);
                        in.close();
                        jTabbedPane3.setSelectedIndex(1);
                        outputMessage("Finish macro process.", new java.awt.Color(0.1f, 0.1f, 0.6f));
                    }
                } catch (java.io.IOException ex) {
                    javax.swing.JOptionPane.showMessageDialog(this, getErrorMessage(ERROR_IO_I), APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            } else {
                javax.swing.JOptionPane.showMessageDialog(this, getErrorMessage(ret), APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);
                return;
            }
        } else {
            // Without macros the tabs go straight to temp1, the same file the macro path writes.
            if (saveFile(m_tempfile1, true) == null)
                return;
        }
        
        // lparse options come from the saved settings with the input file appended last; numL is
        // the array length.
        ArrayList lp = m_option.generateLparseOptions();
        lp.add(m_tempfile1);
        String[] lparseOption = (String[])lp.toArray(new String[0]);
        int numL = lp.size();
        
        // lparse process - using temporary file
        int ret;
        outputMessage("Start lparse process...", new java.awt.Color(0.1f, 0.1f, 0.6f));
        // lparse writes to temp2 and its messages to the shared error file.
        if ((ret = executeProcess(m_currentDir, m_lparseCmd, lparseOption, numL, "", m_tempfile2, m_tempfileErr, true, false)) == ERROR_NONE_I) {
            outputMessage("Finish lparse process.", new java.awt.Color(0.1f, 0.1f, 0.6f));
            try {
                java.io.File errf = new java.io.File(m_tempfileErr);
                // A non-empty error file is shown in place of lparse's output; otherwise temp2
                // itself is loaded into the Application Output pane.
                if (errf.length() != 0) {  // Error file
                    outputMessage("Syntax error...See the Application Output.", new java.awt.Color(0.6f, 0.1f, 0.1f));
                    java.io.FileReader in = new java.io.FileReader(m_tempfileErr);
                    jTextPaneOutput2.read(in, null);
                    in.close();
                    jTabbedPane3.setSelectedIndex(1);
                    outputMessageAppTop("lparse Message...", new java.awt.Color(0.9f, 0.1f, 0.1f));
                    outputMessageApp("End of lparse Message...", new java.awt.Color(0.7f, 0.1f, 0.1f));
                } else {
                    outputMessage("No error.", new java.awt.Color(0.1f, 0.6f, 0.1f));
                    java.io.FileReader in = new java.io.FileReader(m_tempfile2);
                    jTextPaneOutput2.read(in, null);
                    in.close();
                    jTabbedPane3.setSelectedIndex(1);
                    outputMessage("Done.", new java.awt.Color(0.1f, 0.1f, 0.6f));
                }
            } catch (java.io.IOException ex) {
                javax.swing.JOptionPane.showMessageDialog(this, getErrorMessage(ERROR_IO_I), APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        } else {
            javax.swing.JOptionPane.showMessageDialog(this, getErrorMessage(ret), APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }
    
    // Execution
    private void jTBExecuteActionPerformed(java.awt.event.ActionEvent evt) {
        // Initialize
        m_answersetFile = null;
        try {
            javax.swing.text.Document doc = jTextPane1.getDocument();
            doc.remove(0, doc.getLength());
        } catch(javax.swing.text.BadLocationException e){
            // 잡았지만 아무것도 안한다.
        }
        
        // macro process - using temporary file
        if (m_option.m_lparseP.useMacro) {
            if (saveFile(m_tempfile4, true) == null)
                return;
            
            // Library paths go before the program file: with two libraries numL is 3 and the
            // arguments are lib1, lib2, temp4.
            int numLibraries = m_projectControl.m_projectTree.numLibraries();
            int numL = 1 + numLibraries;
            String[] lparseOption = new String[numL];
            int index = 0;
            if (numLibraries != 0) {
                // startLibraryIteration resets the tree's cursor, and each getNextLibrary call
                // moves it so getLibraryPath returns the next path.
                m_projectControl.m_projectTree.startLibraryIteration();
                while (m_projectControl.m_projectTree.getNextLibrary())
                    lparseOption[index++] = m_projectControl.m_projectTree.getLibraryPath();
            }
            lparseOption[index] = m_tempfile4;
            int ret;
            outputMessage("Start macro pre-process...", new java.awt.Color(0.1f, 0.1f, 0.6f));
            if ((ret = executeProcess(m_currentDir, m_macroCmd, lparseOption, numL, "", m_tempfile1, m_tempfileErr, true, false)) == ERROR_NONE_I) {
                try {
                    java.io.File errf = new java.io.File(m_tempfileErr);
                    if (errf.length() != 0) {  // Error file
                        outputMessage("Macro error...See the Application Output.", new java.awt.Color(0.6f, 0.1f, 0.1f));
                        java.io.FileReader in = new java.io.FileReader(m_tempfileErr);
                        jTextPaneOutput2.read(in, null);
                        in.close();
                        jTabbedPane3.setSelectedIndex(1);
                        outputMessageAppTop("ASPMacroParser Error Message...", new java.awt.Color(0.6f, 0.1f, 0.1f));
                        outputMessageApp("End of ASPMacroParser Error Message...", new java.awt.Color(0.6f, 0.1f, 0.1f));
                        return;
                    }
                    java.io.FileReader in = new java.io.FileReader(m_tempfile1);
                    jTextPaneOutput3.read(in, null);
                    in.close();
                    jTabbedPane3.setSelectedIndex(1);
                    outputMessage("Finish macro process.", new java.awt.Color(0.1f, 0.1f, 0.6f));
                } catch (java.io.IOException ex) {
                    javax.swing.JOptionPane.showMessageDialog(this, getErrorMessage(ERROR_IO_I), APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            } else {
                javax.swing.JOptionPane.showMessageDialog(this, getErrorMessage(ret), APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);
                return;
            }
        } else {
            if (saveFile(m_tempfile1, true) == null)
                return;
        }
        
        // Both option lists are built from the settings before anything runs; lparse gets temp1 as
        // its last argument.
        ArrayList lp = m_option.generateLparseOptions();
        lp.add(m_tempfile1);
        String[] lparseOption = (String[])lp.toArray(new String[0]);
        int numL = lp.size();
        
        ArrayList sm = m_option.generateSmodelsOptions();
        String[] smodelsOption = (String[])sm.toArray(new String[0]);
        int numS = sm.size();
        
        // lparse process - using temporary file
        int ret;
        outputMessage("Start lparse process...", new java.awt.Color(0.1f, 0.1f, 0.6f));
        if ((ret = executeProcess(m_currentDir, m_lparseCmd, lparseOption, numL, "", m_tempfile2, m_tempfileErr, true, false)) == ERROR_NONE_I) {
            outputMessage("Finish lparse process.", new java.awt.Color(0.1f, 0.1f, 0.6f));
            // Here lparse messages are shown but do not stop the run; only an empty temp2 does.
            java.io.File errf = new java.io.File(m_tempfileErr);
            if (errf.length() != 0) {  // Error file
                try {
                    outputMessage("lparse has some messages...See the Application Output.", new java.awt.Color(0.6f, 0.1f, 0.1f));
                    java.io.FileReader in = new java.io.FileReader(m_tempfileErr);
                    jTextPaneOutput2.read(in, null);
                    in.close();
                    jTabbedPane3.setSelectedIndex(1);
                    outputMessageAppTop("lparse Message...", new java.awt.Color(0.9f, 0.1f, 0.1f));
                    outputMessageApp("End of lparse Message...", new java.awt.Color(0.7f, 0.1f, 0.1f));
                } catch (java.io.IOException ex) {
                    javax.swing.JOptionPane.showMessageDialog(this, getErrorMessage(ERROR_IO_I), APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            }
            java.io.File output = new java.io.File(m_tempfile2);
            // An empty temp2 means lparse produced nothing for smodels, so the run ends silently
            // after the messages.
            if (output.length() == 0) {  // No lparse answer
                return;
            }
            
            // smodels process - using temporary file
            outputMessage("Start smodels process...", new java.awt.Color(0.1f, 0.1f, 0.6f));
            // smodels reads temp2 as its input and writes its answers to temp3.
            if ((ret = executeProcess(m_currentDir, m_smodelsCmd, smodelsOption, numS, m_tempfile2, m_tempfile3, m_tempfileErr, true, false)) == ERROR_NONE_I) {
                outputMessage("Finish smodels process.", new java.awt.Color(0.1f, 0.1f, 0.6f));
                try {
                    errf = new java.io.File(m_tempfileErr);
                    if (errf.length() != 0) {  // Error file
                        outputMessage("smodels execution error...See the Application Output.", new java.awt.Color(0.6f, 0.1f, 0.1f));
                        java.io.FileReader in = new java.io.FileReader(m_tempfileErr);
                        jTextPaneOutput2.read(in, null);
                        in.close();
                        jTabbedPane3.setSelectedIndex(1);
                        outputMessageAppTop("smodels Error Message...", new java.awt.Color(0.6f, 0.1f, 0.1f));
                        outputMessageApp("End of Error Message...", new java.awt.Color(0.6f, 0.1f, 0.1f));
                    } else {
                        java.io.File answer = new java.io.File(m_tempfile3);
                        // The answer file size decides the path: up to MAX_ALLOWED it is read into
                        // the panes at once, above that ConfirmLargeSet chooses.
                        long size = answer.length();
                        if (size > MAX_ALLOWED) {
                            boolean cont;
                            String msg;
                            if (size > MAX_ABSOLUTE) {
                                msg = "Answer Set is too large to process,";
                                cont = false;
                            } else {
                                msg = "Answer Set is very large,";
                                cont = true;
                            }
                            // The cast comes before the division, so the dialog gets the size in
                            // whole kilobytes: 819,200 bytes becomes 800.
                            ConfirmLargeSet confirm = new ConfirmLargeSet(this, true, (int)size / 1024, msg, cont);
                            confirm.setVisible(true);
                            switch (confirm.getAction()) {
                                // Continue reads the answers into the panes through the timer.
                                // View hands temp3 to the configured external viewer. Any other
                                // value leaves the answers unread.
                                case ConfirmLargeSet.ACTION_CONTINUE :  // show in the answer pane
                                    // The handler only sets the first state and starts the timer;
                                    // WatchTimer then does the reading on its own ticks after this
                                    // method returns.
                                    m_exStatus = EX_STATUS_MESSAGE_START;
                                    m_wTimer.start();
                                    break;
                                case ConfirmLargeSet.ACTION_VIEW :  // open in the external viewer
                                    // The viewer command is the configured program name, a space
                                    // and the answer file, run with the support-program folder as
                                    // working directory.
                                    String cmd = m_viewer + " " + m_tempfile3;
                                    java.io.File dir = new java.io.File(m_currentDir);
                                    Runtime.getRuntime().exec(cmd, null, dir);
                                    break;
                                default :
                                    break;
                            }
                        } else {
                            // Small answer files go straight to the timer-driven read.
                            m_exStatus = EX_STATUS_MESSAGE_START;
                            m_wTimer.start();
                        }
                        // Shows the answer set tab, where WatchTimer writes the parsed models.
                        jTabbedPane2.setSelectedIndex(0);
                    }
                } catch (java.io.IOException ex) {
                    javax.swing.JOptionPane.showMessageDialog(this, getErrorMessage(ERROR_IO_I), APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            } else {
                javax.swing.JOptionPane.showMessageDialog(this, getErrorMessage(ret), APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        } else {
            javax.swing.JOptionPane.showMessageDialog(this, getErrorMessage(ret), APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }
    
    // ATM
    public boolean runAnsProlog(String inputfile1, String outputfile) {
        // Initialize
        m_answersetFile = null;
        
        // lparse options come from the settings with inputfile1 appended last.
        ArrayList lp = m_option.generateLparseOptions();
        lp.add(inputfile1);
        String[] lparseOption = (String[])lp.toArray(new String[0]);
        int numL = lp.size();
        
        ArrayList sm = m_option.generateSmodelsOptions();
        String[] smodelsOption = (String[])sm.toArray(new String[0]);
        int numS = sm.size();
        
        // lparse process - using temporary file
        int ret;
        outputMessage("Start lparse process...", new java.awt.Color(0.1f, 0.1f, 0.6f));
        if ((ret = executeProcess(m_currentDir, m_lparseCmd, lparseOption, numL, "", m_tempfile4, m_tempfileErr, true, false)) == ERROR_NONE_I) {
            outputMessage("Finish lparse process.", new java.awt.Color(0.1f, 0.1f, 0.6f));
            java.io.File errf = new java.io.File(m_tempfileErr);
            // Messages are copied line by line into the Application Output pane, skipping lines of
            // one character or less, and do not stop the chain.
            if (errf.length() != 0) {  // Error file
                try {
                    outputMessage("lparse has some messages...See the Application Output.", new java.awt.Color(0.6f, 0.1f, 0.1f));
                    outputMessageApp("lparse Message...", new java.awt.Color(0.9f, 0.1f, 0.1f));
                    java.io.FileReader in = new java.io.FileReader(m_tempfileErr);
                    java.io.BufferedReader br = new java.io.BufferedReader(in);
                    String line;
                    while ((line = br.readLine()) != null) {
                        if (line.length() > 1)
                            outputMessageApp(line, null);
                    }
                    in.close();
                    jTabbedPane3.setSelectedIndex(1);
                    outputMessageApp("End of lparse Message...", new java.awt.Color(0.7f, 0.1f, 0.1f));
                } catch (java.io.IOException ex) {
                    javax.swing.JOptionPane.showMessageDialog(this, getErrorMessage(ERROR_IO_I), APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            }
            
            // smodels process - using temporary file
            outputMessage("Start smodels process...", new java.awt.Color(0.1f, 0.1f, 0.6f));
            // smodels here is given no arguments, only temp4 as its input.
            if ((ret = executeProcess(m_currentDir, m_smodelsCmd, null, 0, m_tempfile4, m_tempfile5, m_tempfileErr, true, false)) == ERROR_NONE_I) {
                outputMessage("Finish smodels process.", new java.awt.Color(0.1f, 0.1f, 0.6f));
                try {
                    errf = new java.io.File(m_tempfileErr);
                    if (errf.length() != 0) {  // Error file
                        outputMessage("smodels execution error...See the Application Output.", new java.awt.Color(0.6f, 0.1f, 0.1f));
                        outputMessageApp("smodels Error Message...", new java.awt.Color(0.6f, 0.1f, 0.1f));
                        java.io.FileReader in = new java.io.FileReader(m_tempfileErr);
                        java.io.BufferedReader br = new java.io.BufferedReader(in);
                        String line;
                        while ((line = br.readLine()) != null) {
                            if (line.length() > 1)
                                outputMessageApp(line, null);
                        }
                        in.close();
                        jTabbedPane3.setSelectedIndex(1);
                        outputMessageApp("End of Error Message...", new java.awt.Color(0.6f, 0.1f, 0.1f));
                    }
                } catch (java.io.IOException ex) {
                    javax.swing.JOptionPane.showMessageDialog(this, getErrorMessage(ERROR_IO_I), APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);
                }
                
                // mkatoms process - using temporary file
                outputMessage("Start mkatoms process...", new java.awt.Color(0.1f, 0.1f, 0.6f));
                // mkatoms reads smodels' output from temp5 and writes the final result to
                // outputfile.
                if ((ret = executeProcess(m_currentDir, m_mkatomsCmd, null, 0, m_tempfile5, outputfile, m_tempfileErr, true, false)) == ERROR_NONE_I) {
                    outputMessage("Finish smodels process.", new java.awt.Color(0.1f, 0.1f, 0.6f));
                    try {
                        errf = new java.io.File(m_tempfileErr);
                        if (errf.length() != 0) {  // Error file
                            outputMessage("smodels execution error...See the Application Output.", new java.awt.Color(0.6f, 0.1f, 0.1f));
                            outputMessageApp("mkatoms Error Message...", new java.awt.Color(0.6f, 0.1f, 0.1f));
                            java.io.FileReader in = new java.io.FileReader(m_tempfileErr);
                            java.io.BufferedReader br = new java.io.BufferedReader(in);
                            String line;
                            while ((line = br.readLine()) != null) {
                                if (line.length() > 1)
                                    outputMessageApp(line, null);
                            }
                            in.close();
                            jTabbedPane3.setSelectedIndex(1);
                            outputMessageApp("End of Error Message...", new java.awt.Color(0.6f, 0.1f, 0.1f));
                            // Errors from mkatoms are shown but the method still reports success.
                            return true;
                        } 
                        return true;
                    } catch (java.io.IOException ex) {
                        javax.swing.JOptionPane.showMessageDialog(this, getErrorMessage(ERROR_IO_I), APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);
                        return true;
                    }
                } else {
                    // Only an abort returns false, which tells the caller to stop.
                    if (ret == ERROR_ABORT_I) {
                        javax.swing.JOptionPane.showMessageDialog(this, "Execution Aborted.", APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);                    
                        return false;
                    } else {
                        javax.swing.JOptionPane.showMessageDialog(this, getErrorMessage(ret), APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);
                    }
                }
            } else {
                if (ret == ERROR_ABORT_I) {
                    javax.swing.JOptionPane.showMessageDialog(this, "Execution Aborted.", APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);                    
                    return false;
                } else {
                    javax.swing.JOptionPane.showMessageDialog(this, getErrorMessage(ret), APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            }
        } else {
            if (ret == ERROR_ABORT_I) {
                javax.swing.JOptionPane.showMessageDialog(this, "Execution Aborted.", APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);                    
                return false;
            } else {
                javax.swing.JOptionPane.showMessageDialog(this, getErrorMessage(ret), APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        }
        return true;
    }

    // ATM
    public boolean runCurl(String url, String inputfile, String outputfile) {
        // Initialize
        m_answersetFile = null;
        
        // execcurl process
        ArrayList lp = new ArrayList();
        lp.add(url);
        lp.add(inputfile);
        String[] curlOption = (String[])lp.toArray(new String[0]);
        int numC = lp.size();
        
        // data from Stdout come into output file
        int ret;
        outputMessage("Start curl process...", new java.awt.Color(0.1f, 0.1f, 0.6f));
        if ((ret = executeProcess(m_currentDir, m_curlCmd, curlOption, numC, "", outputfile, m_tempfileErr, true, true)) == ERROR_NONE_I) {
            outputMessage("Finish curl process.", new java.awt.Color(0.1f, 0.1f, 0.6f));
            java.io.File errf = new java.io.File(m_tempfileErr);
            // curl's messages are shown line by line but do not change the result.
            if (errf.length() != 0) {  // Error file
                try {
                    outputMessage("curl has some messages...See the Application Output.", new java.awt.Color(0.6f, 0.1f, 0.1f));
                    outputMessageApp("execcurl Message...", new java.awt.Color(0.9f, 0.1f, 0.1f));
                    java.io.FileReader in = new java.io.FileReader(m_tempfileErr);
                    java.io.BufferedReader br = new java.io.BufferedReader(in);
                    String line;
                    while ((line = br.readLine()) != null) {
                        if (line.length() > 1)
                            outputMessageApp(line, null);
                    }
                    in.close();
                    jTabbedPane3.setSelectedIndex(1);
                    outputMessageApp("End of execcurl Message...", new java.awt.Color(0.7f, 0.1f, 0.1f));
                } catch (java.io.IOException ex) {
                    javax.swing.JOptionPane.showMessageDialog(this, getErrorMessage(ERROR_IO_I), APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            }
        } else {
            if (ret == ERROR_ABORT_I) {
                javax.swing.JOptionPane.showMessageDialog(this, "Execution Aborted.", APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);                    
                return false;
            } else {
                javax.swing.JOptionPane.showMessageDialog(this, getErrorMessage(ret), APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        }
        return true;
    }
    
    /**
     * Opens the answer file for messageNext, keeping the readers in m_msgin and m_msgbr. Only the
     * first line is copied here, and m_processLine starts at 1.
     */
    private boolean messageStart(String messagefile) {
        try {
            m_msgin = new java.io.FileReader(messagefile);
            m_msgbr = new java.io.BufferedReader(m_msgin);
            String line;
            if ((line = m_msgbr.readLine()) != null)
                outputMessageApp(line, java.awt.Color.black);
            m_processLine = 1;
            return true;
        } catch (java.io.IOException ex) {
            javax.swing.JOptionPane.showMessageDialog(this, getErrorMessage(ERROR_IO_I), APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
    
    private boolean messageNext() {
        try {
            if (m_msgbr == null)
                return false;
            // m_processLine is still 1 only on the first call after messageStart, so the dialog's
            // label is set once.
            if (m_processLine < 2)
                m_processDialog.UpdateProcessName("Read Answer Set");
            
            int oneUnit = 0;
            while (oneUnit < ONE_CHUNK) {
                // The counter goes up before each read, including the one that hits end of file.
                m_processLine++;
                String line;
                if ((line = m_msgbr.readLine()) == null) {
                    m_msgin.close();
                    return false;
                }
                outputMessageApp(line, java.awt.Color.black);
                ++oneUnit;
            }
            // Progress is posted only after a full chunk.
            m_processDialog.UpdateStatus(m_processLine);
            return true;
        } catch (java.io.IOException ex) {
            javax.swing.JOptionPane.showMessageDialog(this, getErrorMessage(ERROR_IO_I), APP_NAME, javax.swing.JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    protected String getDocumentName() {
        // Uses the last opened or saved file, not the selected tab's own file.
        return (m_currentFile == null) ? DEFAULT_NAME : m_currentFile.getName();
    }
    
    /**
     * Runs each support program once and prints its version text in the Message pane, without
     * progress dialogs: lparse with "-v" into temp2, smodels on temp2 into temp3, and the macro
     * tool with "-v" into temp4. m_initialized becomes true only when all three run and their
     * outputs are read; a read failure prints a message and returns true without setting it.
     */
    public boolean getSupportAppVersion(String version) {
        int numL = 1;
        int numS = 1;
        String[] lparseOption = new String[numL];
        String[] smodelsOption = new String[numS];
        lparseOption[0] = "-v";
        smodelsOption[0] = "0";
        outputMessage("Platform " + m_osName, new java.awt.Color(0.0f, 0.0f, 0.5f));
        outputMessage("Java version " + version, new java.awt.Color(0.0f, 0.0f, 0.5f));
        
        outputMessage("ASP+ version 1.0.04 (04/24/2007)", new java.awt.Color(0.0f, 0.0f, 0.5f));
        
        // obtaining lparse version - using temporary file
        int ret;
        if ((ret = executeProcess(m_currentDir, m_lparseCmd, lparseOption, numL, "", m_tempfile2, m_tempfileErr, false, false)) == ERROR_NONE_I) {
            // obtaining smodels version - using temporary file
            if ((ret = executeProcess(m_currentDir, m_smodelsCmd, smodelsOption, numS, m_tempfile2, m_tempfile3, m_tempfileErr, false, false)) == ERROR_NONE_I) {
                // obtaining macro version - using temporary file
                if ((ret = executeProcess(m_currentDir, m_macroCmd, lparseOption, numL, "", m_tempfile4, m_tempfileErr, false, false)) == ERROR_NONE_I) {
                    try {
                        java.io.FileReader in = new java.io.FileReader(m_tempfile2);
                        java.io.BufferedReader br = new java.io.BufferedReader(in);
                        // lparse's version is the first line of its output.
                        outputMessage(br.readLine(), new java.awt.Color(0.0f, 0.0f, 0.5f));
                        in.close();                    
                        in = new java.io.FileReader(m_tempfile3);
                        br = new java.io.BufferedReader(in);                    
                        boolean found = false;
                        String line;
                        // For smodels, the text before "Reading" on the first line that contains
                        // it is taken as its version.
                        while ((line = br.readLine()) != null) {
                            int pos;
                            if ((pos = line.indexOf("Reading")) != -1) {
                                found = true;
                                String line2 = line.substring(0, pos);
                                outputMessage(line2, new java.awt.Color(0.0f, 0.0f, 0.5f));
                                break;
                            }
                        }
                        in.close();
                        if (!found) {
                            outputMessage("Can not get smodels version.", new java.awt.Color(0.5f, 0.0f, 0.0f));
                        }
                        in = new java.io.FileReader(m_tempfile4);
                        br = new java.io.BufferedReader(in);
                        // Every macro tool output line longer than one character is printed.
                        while ((line = br.readLine()) != null) {
                            if (line.length() > 1)
                                outputMessage(line, new java.awt.Color(0.0f, 0.0f, 0.5f));
                        }
                        in.close();                    
                        m_initialized = true;
                        return true;
                    } catch (java.io.IOException ex) {
                        outputMessage("Support application communication error.", new java.awt.Color(0.5f, 0.0f, 0.0f));
                    }
                    return true;
                } else {
                    outputMessage("ASPMacroParser execution error.", new java.awt.Color(0.5f, 0.0f, 0.0f));
                    return false;
                }
            } else {
                outputMessage("smodels execution error.", new java.awt.Color(0.5f, 0.0f, 0.0f));
                return false;
            }
        } else {
            outputMessage("lparse execution error.", new java.awt.Color(0.5f, 0.0f, 0.0f));
            return false;
        }
    }
    
    /**
     * Starts the support program through a modal ExecuteSupportProgram dialog and then polls its
     * m_executeStatus until it ends: EXEC_IDLE_I means the program finished, EXEC_ERROR_I that it
     * could not be run or its streams failed, and EXEC_ABORTED_I that the user aborted. A program
     * that ran but failed is noticed only through its error file.
     */
    private int executeProcess(String currentDir, String executable, String[] options, int numOptions, String in, String out, String err, boolean useDialog, boolean useTimer) {
        // A new dialog is made for every run; execDialog keeps only the latest.
        execDialog = new ExecuteSupportProgram(this, true);
        execDialog.executeProcess(currentDir, executable, options, numOptions, in, out, err, useDialog, useTimer);
        
        // wait until the program finished or was aborted
        while (true) {
            // Callers judge a finished program's success by the length of the error file, not by
            // an exit code.
            if (execDialog.m_executeStatus == ExecuteSupportProgram.EXEC_IDLE_I)
                return ERROR_NONE_I;
            if (execDialog.m_executeStatus == ExecuteSupportProgram.EXEC_ERROR_I)
                return ERROR_EXECUTION_I;
            // runAnsProlog and runCurl map ERROR_ABORT_I to a false return, which stops their
            // callers.
            if (execDialog.m_executeStatus == ExecuteSupportProgram.EXEC_ABORTED_I)
                return ERROR_ABORT_I;
        }
    }
    
    /**
     * Loads a file into the selected tab, asking for one when file is null, and returns false when
     * nothing was loaded. A modified tab is offered Yes (save first, and stop if the save is
     * cancelled), No (discard) or Cancel (stop).
     */
    private boolean openFile(java.io.File file) {
        m_currentMainPaneIndex = jTabbedPane1.getSelectedIndex();
        textWindow current = (textWindow) windowList.get(m_currentMainPaneIndex);
        if (current.isModifeid()) {
            String name = new StringBuffer().append ("[").append (current.getName()).append ("]").append (" has been modified, do you want to save it?").toString();
            int ret = javax.swing.JOptionPane.showConfirmDialog (this, name, "TelriVel", javax.swing.JOptionPane.YES_NO_CANCEL_OPTION);
            if (ret != javax.swing.JOptionPane.NO_OPTION) {
                if (ret == javax.swing.JOptionPane.YES_OPTION) {
                    if (saveFile(null, false) == null)
                        return false;
                } else if (ret == javax.swing.JOptionPane.CANCEL_OPTION || ret == javax.swing.JOptionPane.CLOSED_OPTION)
                    return false;
            }
        }
        
        File fd = file;
        if (fd == null) {
            fd = chooseFile(true);
            if (fd == null)
                return false;
        }
        // m_currentFile is shared by all tabs and is what getDocumentName reports.
        m_currentFile = fd;
        try {
            java.io.FileReader in = new java.io.FileReader(m_currentFile);
            current = (textWindow) windowList.get(m_currentMainPaneIndex);
            // read replaces the text area's Document, so reset must follow to attach the undo and
            // change listeners to the new one.
            current.jTextAreaMain.read (in, null);
            in.close();
            current.reset();
            // Tells the line-number gutter to move the caret to the top on its next paint.
            m_readToMain = true;
            current.jTextAreaMain.setCaretPosition (0);
            
            jTabbedPane1.setTitleAt (m_currentMainPaneIndex, getDocumentName());
            setThisTitle(getDocumentName());
            outputMessage ("File [" + getDocumentName() + "] loaded - total " + current.jTextAreaMain.getLineCount() + " lines.", new java.awt.Color(0.0f, 0.5f, 0.0f));
            // Cleared again after the title and message are set, so the tab starts unmodified.
            current.setModified(false);
            current.setName(getDocumentName());
            current.setFd(m_currentFile);
            current.setFocus();
            // Keeps the project entry at this tab's index pointing at the loaded file.
            m_projectControl.updateMemberPath(m_currentMainPaneIndex, current.getName(), m_currentFile.getPath());
        } catch (java.io.FileNotFoundException fnfe) {
            javax.swing.JOptionPane.showMessageDialog(this, "Can't find the file " + fd.getName(), fnfe.toString(), javax.swing.JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (java.io.IOException ie) {
            javax.swing.JOptionPane.showMessageDialog(this, "I/O error " + fd.getName(), ie.toString(), javax.swing.JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Shows the project tree after a successful load.
        jTabbedPane2.setSelectedIndex(1);
        return true;
    }
    
    public void setUseMacro(boolean useBox) {
        // false forces the box on before the value is read, so callers can turn macros on from
        // code; the value is then saved.
        if (!useBox)
            jCheckBoxUseMacro.setSelected(true);
        m_option.m_lparseP.useMacro = jCheckBoxUseMacro.isSelected();
        m_option.updatelparseOption();
        m_option.writeOption();
    }
    
    public void setRunAuto(boolean runAuto) {
        // Passes the setting to the QA main window; it needs a controller already made by
        // changeToRTEmode.
        m_RTEcontroller.m_RTEmainWindow.setAutoExecution(runAuto);
    }
    
    public void saveRunAuto(boolean runAuto) {
        // Stores the auto-run choice in the settings file.
        m_option.m_lparseP.runAuto = runAuto;
        m_option.updatelparseOption();
        m_option.writeOption();
    }
    
    /**
     * Closes the selected tab after the same Yes/No/Cancel prompt as openFile, removing it from
     * the tabbed pane, windowList and the project at one index. If it was the last tab a new
     * Untitled tab replaces it, so windowList never stays empty; otherwise the first tab gets the
     * focus.
     */
    public void closeCurrentWindow() {
        m_currentMainPaneIndex = jTabbedPane1.getSelectedIndex();
        textWindow current = (textWindow) windowList.get(m_currentMainPaneIndex);
        if (current.isModifeid()) {
            String name = new StringBuffer().append ("[").append (current.getName()).append ("]").append (" has been modified, do you want to save it?").toString();
            int ret = javax.swing.JOptionPane.showConfirmDialog (this, name, "TelriVel", javax.swing.JOptionPane.YES_NO_CANCEL_OPTION);
            if (ret != javax.swing.JOptionPane.NO_OPTION) {
                if (ret == javax.swing.JOptionPane.YES_OPTION) {
                    if (saveFile(null, false) == null)
                        return;
                } else if (ret == javax.swing.JOptionPane.CANCEL_OPTION || ret == javax.swing.JOptionPane.CLOSED_OPTION)
                    return;
            }
        }
        current.closeWindow();
        windowList.remove(m_currentMainPaneIndex);
        m_projectControl.removeMember(m_currentMainPaneIndex);
        if (windowList.size() == 0) {
            windowList.add(new textWindow(jTabbedPane1));
            m_currentMainPaneIndex = 0;
            textWindow newWindow = (textWindow) windowList.get(m_currentMainPaneIndex);
            newWindow.setFocus();
        } else {
            current = (textWindow) windowList.getFirst();
            current.setFocus();
            m_currentMainPaneIndex = 0;
        }
    }
    
    /**
     * true saves the project, false loads one chosen by the user.
     */
    public void projectControl(boolean save) {
        if (save) {
            m_projectControl.saveProject();
        } else {
            m_projectControl.loadProject(null);
        }
    }
    
    /**
     * With a filename the text goes to that path; with null the user picks a path, a cancel
     * returning null. A temporary save writes every tab in tab order, each followed by a newline;
     * a normal save writes only the selected tab, reports it and clears its modified flag. The
     * file is written even when empty, but zero total characters returns null.
     */
    private java.io.File saveFile(String filename, boolean temporary) {
        m_currentMainPaneIndex = jTabbedPane1.getSelectedIndex();
        File currentFile;
        if (filename == null) {
            File file = chooseFile(false);
            if (file == null)
                return null;
            currentFile = file;
        } else {
            currentFile = new java.io.File (filename);
        }
        try {
            // OutputStreamWriter without a charset uses the platform default encoding.
            java.io.BufferedWriter writer = new java.io.BufferedWriter(new java.io.OutputStreamWriter(new java.io.FileOutputStream(currentFile)));
            int totalSize = 0;
            if (temporary) {
                // The loop counts tabs from the tabbed pane but reads windowList, which relies on
                // the two staying the same size.
                for (int i = 0; i < jTabbedPane1.getTabCount(); i ++) {
                    textWindow current = (textWindow) windowList.get(i);
                    totalSize += current.jTextAreaMain.getDocument().getLength();
                    current.jTextAreaMain.write(writer);
                    writer.write('\n');
                }
            } else {
                textWindow current = (textWindow) windowList.get(m_currentMainPaneIndex);
                totalSize += current.jTextAreaMain.getDocument().getLength();
                current.jTextAreaMain.write(writer);
                outputMessage("File [" + currentFile + "] saved.", new java.awt.Color(0.0f, 0.5f, 0.0f));
                current.setModified(false);
            }
            writer.close();
            // Tabs of 120 and 0 characters give 120, so the file is returned.
            if (totalSize != 0) {
                return currentFile;
            } else {
                javax.swing.JOptionPane.showMessageDialog(this, "Nothing to do (no Program found).", "TelriVel", javax.swing.JOptionPane.ERROR_MESSAGE);
                outputMessage ("Nothing to do (no Program found).", new java.awt.Color(0.0f, 0.5f, 0.0f));
                return null;
            }
        } catch (java.io.FileNotFoundException fnfe) {
            javax.swing.JOptionPane.showMessageDialog (this, "Can't find the file " + currentFile, fnfe.toString(), javax.swing.JOptionPane.ERROR_MESSAGE);
            outputMessage ("Can't find the file " + currentFile, new java.awt.Color(0.0f, 0.5f, 0.0f));
            return null;
        } catch (java.io.IOException ie) {
            javax.swing.JOptionPane.showMessageDialog(this, "I/O error " + currentFile, ie.toString(), javax.swing.JOptionPane.ERROR_MESSAGE);
            outputMessage ("I/O error " + currentFile, new java.awt.Color(0.0f, 0.5f, 0.0f));
            return null;
        }
    }
    
    /**
     * Opening shows the open dialog; saving preselects the selected tab's own file. For a save, an
     * existing file needs confirming: Yes returns it, closing the prompt returns null, No shows
     * the chooser again, and cancelling that chooser returns null.
     */
    private java.io.File chooseFile(boolean open) {
        if (open) {
            if (m_chooser.showOpenDialog(this) != javax.swing.JFileChooser.APPROVE_OPTION)
                return null;
        } else {
            textWindow current = (textWindow) windowList.get(m_currentMainPaneIndex);
            java.io.File fd = current.getFd();
            if (fd != null)
                m_chooser.setSelectedFile(fd);
            if (m_chooser.showSaveDialog (this) != javax.swing.JFileChooser.APPROVE_OPTION) 
                return null;
        }
        java.io.File file = m_chooser.getSelectedFile();
        if (file == null)
            return null;
        if (!open) {
            int ret;
            do {
                if (!file.exists())
                    return file;
                ret = javax.swing.JOptionPane.showConfirmDialog (this, "File " + file + " exists.\nOverride?", "Save File", javax.swing.JOptionPane.YES_NO_OPTION);
                if (ret == javax.swing.JOptionPane.YES_OPTION)
                    return file;
                if (ret == javax.swing.JOptionPane.CLOSED_OPTION)
                    return null;
                ret = m_chooser.showSaveDialog (this);
                file = m_chooser.getSelectedFile();
            } while (ret == javax.swing.JFileChooser.APPROVE_OPTION);
            return null;
        }
        return file;
    }
    
    private void lparseOption() {
        // The option dialog is modal, so the settings are replaced, rebuilt and saved only after
        // the user presses OK.
        lParseOptionDialog ld = new lParseOptionDialog(this, true, m_option);
        ld.setVisible(true);
        if (ld.m_OK) {
            m_option.m_lparseP = ld.getOptions();
            m_option.updatelparseOption();
            m_option.writeOption();
        }
    }
    
    private void smodelsOption() {
        // Same flow as lparseOption for the smodels settings.
        smodelsOptionDialog sd = new smodelsOptionDialog(this, true, m_option);
        sd.setVisible(true);
        if (sd.m_OK) {
            m_option.m_smodelsP = sd.getOptions();
            m_option.updatesmodelsOption();
            m_option.writeOption();
        }
    }
    
    void outputMessage(String str, java.awt.Color color) {
        // Appends a line to the Message pane.
        appendToTextPane(jTextPaneMessage, str, color, -1, false);
    }
    
    void outputMessageApp(String str, java.awt.Color color) {
        // Appends a line to the Application Output pane.
        appendToTextPane(jTextPaneOutput2, str, color, -1, false);
    }
    
    void outputMessageAppTop(String str, java.awt.Color color) {
        // Inserts a bold line at the very top of the Application Output pane, used for headers
        // placed above error text that was just loaded.
        appendToTextPane(jTextPaneOutput2, str, color, 0, true);
    }
    
    /**
     * A null color gives no attributes, so the pane's default style is used. pos -1 appends at the
     * end; any other value inserts there. A newline is always added, the caret moves to the end,
     * and m_linecount rises by one on every call, whichever pane is written.
     */
    private void appendToTextPane(javax.swing.JTextPane jtp, String str, java.awt.Color color, int pos, boolean bold) {
        javax.swing.text.SimpleAttributeSet sas = null;
        if (color != null) {
            sas = new javax.swing.text.SimpleAttributeSet();
            javax.swing.text.StyleConstants.setForeground(sas, color);
            if (bold) {
                javax.swing.text.StyleConstants.setBold(sas, true);
            }
        }
        try {
            javax.swing.text.Document doc = jtp.getDocument();
            if (pos == -1)
                doc.insertString(doc.getLength(), str + "\n", sas);
            else 
                doc.insertString(pos, str + "\n", sas);
            
            jtp.setCaretPosition(doc.getLength());
            m_linecount++;
        } catch (javax.swing.text.BadLocationException e) {
            System.out.println("Bad location exception\n");
        }
        
    }
    
    /**
     * Defers the append with invokeLater so the Swing document is changed on the event thread.
     */
    private void appendToTextArea(final HighlightCursorTextArea jta, final String str, final java.awt.Color color) {
        SwingUtilities.invokeLater(new Runnable() {
             public void run() {
                 javax.swing.text.SimpleAttributeSet sas = new javax.swing.text.SimpleAttributeSet();
                 javax.swing.text.StyleConstants.setForeground(sas, color);
                 
                 try {
                     javax.swing.text.Document doc = jta.getDocument();
                     doc.insertString(doc.getLength(), str + "\n", sas);
                     jta.setCaretPosition(doc.getLength());
                 } catch (javax.swing.text.BadLocationException e) {}
             }
         });
    }
    
    /**
     * Maps an executeProcess code to its text; ERROR_NONE_I and any unknown code fall to
     * ERROR_UNKNOWN_S.
     */
    private String getErrorMessage(int code) {
        switch (code) {
            case ERROR_EXECUTION_I :  return ERROR_EXECUTION_S;
            case ERROR_IO_I :         return ERROR_IO_S; 
            case ERROR_PARAMETER_I :  return ERROR_PARAMETER_S; 
            case ERROR_ABORT_I :      return ERROR_ABORT_S; 
            default :                 return ERROR_UNKNOWN_S;     
        }
    }
    
    /**
     * Orders atoms by their text without a leading '-', ascending when m_sortOrder is true and
     * descending otherwise. "q", "-p", "r" sort ascending as "-p", "q", "r"; "p" and "-p" compare
     * equal, and since Arrays.sort on objects is stable they keep their input order.
     */
    private class MyComparator implements Comparator {
        public int compare (Object o1, Object o2) {
            String str1 = (String) o1;
            String str2 = (String) o2;
            if (str1.charAt(0) == SMODELS_DELIMITER_NEGATION) {
                str1 = str1.substring(1); // skip "-" if negative atom
            }
            if (str2.charAt(0) == SMODELS_DELIMITER_NEGATION) {
                str2 = str2.substring(1); // skip "-" if negative atom
            }
            if (m_sortOrder) {
                return str1.compareTo(str2);
            } else {
                return str2.compareTo(str1);
            }
        }
    }
    
    /**
     * Opens the answer file for parseLogNext, keeping the readers in m_in and m_br, clears the
     * answer pane, resets m_answers and handles only the first line; parseLogNext reads the rest.
     */
    private boolean parseLogStart(String logfile) {
        try {
            m_in = new java.io.FileReader(logfile);
            m_br = new java.io.BufferedReader(m_in);
            m_answers = 0;
            
            javax.swing.text.Document doc = jTextPane1.getDocument();
            doc.remove(0, doc.getLength());
            
            int count = -1;
            String line;
            if ((line = m_br.readLine()) != null) {
                int pos = line.indexOf(SMODELS_ANSWER_STRING);
                if (pos != -1) {
                    if (count == 0)
                        appendToTextPane(jTextPane1, "[ emptyset ]", java.awt.Color.LIGHT_GRAY, -1, false);
                    appendToTextPane(jTextPane1, line, java.awt.Color.blue, -1, true);
                    count = 0;
                }
                pos = line.indexOf(SMODELS_STABLE_STRING);
                if (pos != -1) {
                    // Skips past the first ':' and the space after it; "Stable Model: p q r "
                    // gives "p q r ".
                    pos = line.indexOf (SMODELS_DELIMITER);
                    pos ++;
                    pos ++; // 한 칸 띄움
                    String answers = line.substring(pos);
                    if (m_option.m_lparseP.sortAnswer || m_sortAnswer) {
                        ArrayList al = new ArrayList();
                        for (;;) {
                            int pdest_next = answers.indexOf (SMODELS_DELIMITER_SP);
                            if (pdest_next == -1)	 // last
                                break;
                            String oneStr = answers.substring (0, pdest_next);
                            al.add (oneStr);
                            answers = answers.substring (pdest_next + 1);
                            count ++;
                        }
                        String[] oa = new String[count];
                        for (int i = 0; i < count; i ++) {
                            oa[i] = (String) al.get(i);
                        }
                        Arrays.sort (oa, new MyComparator());
                        for (int i = 0; i < oa.length; i ++) {
                            appendToTextPane(jTextPane1, oa[i], null, -1, false);
                        }
                    } else {
                        // Unsorted output puts one atom per line by turning each space into a
                        // newline.
                        String oneSet = answers.replace (SMODELS_DELIMITER_SP_CHAR, SMODELS_DELIMITER_LF_CHAR);
                        appendToTextPane(jTextPane1, oneSet, null, -1, false);
                        count ++;
                        m_answers ++;
                    }
                }
            }
        } catch (javax.swing.text.BadLocationException e) {
            javax.swing.JOptionPane.showMessageDialog (this, "I/O error " + logfile, e.toString(), javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (java.io.IOException ex) {
            return false;
        }
        return true;
    }
    
    /**
     * Handles up to ONE_CHUNK more answer-file lines and returns true while more remain. It
     * returns false at end of file, after putting the caret at the top so the list shows from its
     * start, and also after truncating past MAX_DOCLENGTH.
     */
    private boolean parseLogNext() {
        try {
            // count is local to one call: -1 until a header is seen and 0 right after an "Answer:"
            // header. If another header comes while it is still 0, the model before had no atoms
            // and "[ emptyset ]" is written.
            int count = -1;
            int oneUnit = 0;
            m_processDialog.UpdateProcessName("Parse Answer Set");
            while (oneUnit < ONE_CHUNK) {
                String line;
                if ((line = m_br.readLine()) == null) {
                    m_in.close();
                    jTextPane1.setCaretPosition (0);
                    return false;
                }
                int pos = line.indexOf(SMODELS_ANSWER_STRING);
                if (pos != -1) {
                    if (count == 0)
                        appendToTextPane(jTextPane1, "[ emptyset ]", java.awt.Color.LIGHT_GRAY, -1, false);
                    appendToTextPane(jTextPane1, line, java.awt.Color.blue, -1, true);
                    count = 0;
                }
                pos = line.indexOf(SMODELS_STABLE_STRING);
                if (pos != -1) {
                    pos = line.indexOf (SMODELS_DELIMITER);
                    pos ++;
                    pos ++; // 한 칸 띄움
                    String answers = line.substring(pos);
                    if (m_option.m_lparseP.sortAnswer || m_sortAnswer) {
                        ArrayList al = new ArrayList();
                        // Its "Answer:" line may have come in the previous chunk, so the atoms of
                        // this model are counted from 0 here.
                        count = 0;
                        // Each atom is the text before a space: "p q r " yields p, q and r with
                        // count 3, and the empty remainder ends the loop.
                        for (;;) {
                            int pdest_next = answers.indexOf (SMODELS_DELIMITER_SP);
                            if (pdest_next == -1)	 // last
                                break;
                            String oneStr = answers.substring (0, pdest_next);
                            al.add (oneStr);
                            answers = answers.substring (pdest_next + 1);
                            count ++;
                        }
                        String[] oa = new String[count];
                        for (int i = 0; i < count; i ++) {
                            oa[i] = (String) al.get(i);
                        }
                        // Atoms are sorted per model, not across models.
                        Arrays.sort (oa, new MyComparator());
                        for (int i = 0; i < oa.length; i ++) {
                            appendToTextPane(jTextPane1, oa[i], null, -1, false);
                        }
                    } else {
                        String oneSet = answers.replace (SMODELS_DELIMITER_SP_CHAR, SMODELS_DELIMITER_LF_CHAR);
                        appendToTextPane(jTextPane1, oneSet, null, -1, false);
                        count ++;
                        m_answers ++;
                    }
                }
                ++oneUnit;
            }
            m_processDialog.UpdateStatus(m_answers);
            // The length check runs only after a full chunk, so the pane can exceed the limit by
            // up to one chunk.
            if (jTextPane1.getDocument().getLength() > MAX_DOCLENGTH) {
                m_in.close();
                appendToTextPane(jTextPane1, "More Answer Sets - Truncated...", java.awt.Color.red, -1, false);
                return false;
            }
        } catch (java.io.IOException ex) {
            return false;
        }
        return true;
    }
    
    /**
     * Runs before exit: each modified tab is offered Yes, No or Cancel, and Cancel, closing the
     * prompt or a cancelled save returns false to keep the application open. Then the frame size
     * and divider ratios are saved for the next start.
     */
    private boolean PostProcess() {
        Iterator iterator = windowList.iterator();
        while (iterator.hasNext()) {
            textWindow current = (textWindow) iterator.next();
            if (current.isModifeid()) {
                String name = new StringBuffer().append("[").append(current.getName()).append("]").append(" has been modified, do you want to save it?").toString();
                int ret = javax.swing.JOptionPane.showConfirmDialog(this, name, "TelriVel", javax.swing.JOptionPane.YES_NO_CANCEL_OPTION);
                if (ret == javax.swing.JOptionPane.NO_OPTION)
                    continue;
                if (ret == javax.swing.JOptionPane.YES_OPTION) {
                    // saveFile writes the selected tab, so the asked-about tab is selected first.
                    jTabbedPane1.setSelectedComponent(current.jScrollPaneMain);
                    if (saveFile(null, false) == null)
                        return false;
                    continue;
                }
                if (ret == javax.swing.JOptionPane.CANCEL_OPTION || ret == javax.swing.JOptionPane.CLOSED_OPTION)
                    return false;
            }
        }
        // keep the window layout for the next start
        java.awt.Dimension size = this.getSize();
        m_option.m_lparseP.frameWidth = size.width;
        m_option.m_lparseP.frameHeight = size.height;
        // Ratios are stored as thousandths: 0.70 becomes 700, and initVariables divides by 1000
        // again.
        m_option.m_lparseP.dividerH = (int) (m_dividerH * 1000f);
        m_option.m_lparseP.dividerV = (int) (m_dividerV * 1000f);
        m_option.updatelparseOption();
        m_option.writeOption();
        return true;
    }
    
    /**
     * Drives the answer display on the Swing event thread: each tick of the repeating
     * javax.swing.Timer looks at m_exStatus, does one step and sets the next state. Chunks are
     * read by the ExecuteProcess dialog through executeProcess(int), while this class only watches
     * the dialog's status.
     */
    public class WatchTimer implements java.awt.event.ActionListener {
        Timer timer;
        public void init() {
            timer = new Timer(100, this);  // 100ms Interval;
        }
        
        public void start() {
            timer.start();
        }
        
        public void stop() {
            timer.stop();
        }
        
        public void actionPerformed(ActionEvent e) {
            int actionStatus;
            switch (m_exStatus)  {
                // Nothing to do, so the timer stops until a run or a sort restarts it.
                case EX_STATUS_IDLE :
                    stop();
                    break;
                case EX_STATUS_MESSAGE_START :
                    // Clears both panes and the line counter so the line cap counts only this
                    // read.
                    jTextPane1.setText ("");
                    jTextPaneOutput2.setText ("");
                    m_linecount = 0; // initial; 
                    messageStart(m_tempfile3);
                    m_processDialog = new ExecuteProcess(MainFrame.this, m_mainFrame, true);
                    m_processDialog.executeProcess("Reading Answer Set", EX_INDEX_MESSAGENEXT);
                    outputMessage("Reading Answer Sets...", new java.awt.Color(0.1f, 0.1f, 0.6f));
                    jTabbedPane3.setSelectedIndex (1);
                    m_exStatus = EX_STATUS_MESSAGE_NEXT;
                    break;
                case EX_STATUS_MESSAGE_NEXT :
                    actionStatus = m_processDialog.getStatus();
                    // Once all lines were read, the same file is parsed into the answer pane on
                    // the next tick.
                    if (actionStatus == ExecuteProcess.PROCESS_IDLE_I) {  // completed
                        m_processDialog.endOfProcess();
                        m_exStatus = EX_STATUS_ANSWER_START;
                        outputMessage("Done.", new java.awt.Color(0.1f, 0.6f, 0.1f));
                        outputMessage("Parsing Answer Sets...", new java.awt.Color(0.1f, 0.1f, 0.6f));
                        // Recording the file makes the Sort items of the answer popup usable, and
                        // ANSWER_START on the next tick parses the same file.
                        m_answersetFile = m_tempfile3;
                    } else if (actionStatus == ExecuteProcess.PROCESS_ABORTED_I) {  // cancelled
                        m_processDialog.endOfProcess();
                        m_exStatus = EX_STATUS_IDLE;
                        outputMessage("Process aborted.", new java.awt.Color(0.8f, 0.1f, 0.1f));
                        stop();
                    } else if (m_linecount > MAX_TEXTPANELINE) {
                        m_processDialog.endOfProcess();
                        m_exStatus = EX_STATUS_IDLE;
                        outputMessage("Too many lines to display - Process aborted.", new java.awt.Color(0.8f, 0.1f, 0.1f));
                        stop();
                    }
                    break;
                case EX_STATUS_ANSWER_START :
                    m_linecount = 0; // initial; 
                    // The sort popup enters here directly, parsing m_answersetFile again without
                    // copying its lines.
                    parseLogStart(m_answersetFile);
                    m_processDialog = new ExecuteProcess(MainFrame.this, m_mainFrame, true);
                    m_processDialog.executeProcess("Parsing Answer Set", EX_INDEX_PARSENEXT);
                    m_exStatus = EX_STATUS_ANSWER_PARSING;
                    break;
                case EX_STATUS_ANSWER_PARSING :  // .. parsing
                    actionStatus = m_processDialog.getStatus();
                    if (actionStatus == ExecuteProcess.PROCESS_IDLE_I) {  // completed
                        m_processDialog.endOfProcess();
                        outputMessage("Done.", new java.awt.Color(0.1f, 0.6f, 0.1f));
                        m_exStatus = EX_STATUS_IDLE;
                        // Sorting from the popup applies to one parse only, so the flag is cleared
                        // on every end of parsing.
                        m_sortAnswer = false; // automatically off
                        stop();
                    } else if (actionStatus == ExecuteProcess.PROCESS_ABORTED_I) {  // cancelled
                        m_processDialog.endOfProcess();
                        m_exStatus = EX_STATUS_IDLE;
                        outputMessage("Process aborted.", new java.awt.Color(0.8f, 0.1f, 0.1f));
                        m_sortAnswer = false; // automatically off
                        stop();
                    } else if (m_linecount > MAX_TEXTPANELINE) {
                        m_processDialog.endOfProcess();
                        m_exStatus = EX_STATUS_IDLE;
                        outputMessage("Too many lines to display - Process aborted.", new java.awt.Color(0.8f, 0.1f, 0.1f));
                        m_sortAnswer = false; // automatically off
                        stop();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Fills in paths, commands and settings before the first tab exists, and creates
     * m_projectControl, which every textWindow constructor needs.
     */
    private void initVariables() {
        m_currentDir = System.getProperty("user.dir");
        m_tempDir = System.getProperty("java.io.tmpdir");
        m_osName = System.getProperty("os.name");
        if (m_osName.startsWith("Windows"))
            m_OS = OS_WINDOWS;
        else if (m_osName.startsWith("Mac"))
            m_OS = OS_MAC;
        else
            m_OS = OS_LINUX;
        
        // Both folders end with a separator so names can be appended: "/home/u/tel" becomes
        // "/home/u/tel/" and the lparse command "/home/u/tel/lparse".
        if (!m_currentDir.endsWith(System.getProperty("file.separator")))
            m_currentDir = m_currentDir + System.getProperty("file.separator");
        if (!m_tempDir.endsWith(System.getProperty("file.separator")))
            m_tempDir = m_tempDir + System.getProperty("file.separator");
        m_tempfileErr = m_tempDir + TEMP_FILE_ERR;
        m_tempfile1 = m_tempDir + TEMP_FILE_1;
        m_tempfile2 = m_tempDir + TEMP_FILE_2;
        m_tempfile3 = m_tempDir + TEMP_FILE_3;
        m_tempfile4 = m_tempDir + TEMP_FILE_4;
        m_tempfile5 = m_tempDir + TEMP_FILE_5;
        
        // Support programs are looked for in the working directory, with ".exe" added on Windows;
        // the curl command name differs on Windows.
        m_macroCmd  = m_currentDir + ((m_OS == OS_WINDOWS) ? "ASPMacroParser.exe" : "ASPMacroParser");
        m_lparseCmd = m_currentDir + ((m_OS == OS_WINDOWS) ? "lparse.exe" : "lparse");
        m_smodelsCmd= m_currentDir + ((m_OS == OS_WINDOWS) ? "smodels.exe" : "smodels");
        m_mkatomsCmd= m_currentDir + ((m_OS == OS_WINDOWS) ? "mkatoms.exe" : "mkatoms");
        m_curlCmd   = m_currentDir + ((m_OS == OS_WINDOWS) ? "execcurl.exe" : "curl");
        m_readToMain = false;
        m_answersetFile = null;
        m_sortOrder = true;
        m_sortAnswer = false;
        
        m_option = new Options();
        // The application cannot run without its settings file, so a read failure exits.
        if (!m_option.Read()) {
            javax.swing.JOptionPane.showMessageDialog(this, "Setting file (TelriVel.xml) read error.", "TelriVel", javax.swing.JOptionPane.WARNING_MESSAGE);
            this.setVisible(false);
            System.exit(0);
        }
        
        jCheckBoxUseMacro.setSelected(m_option.m_lparseP.useMacro);
        jCheckBoxSortAnswer.setSelected(m_option.m_lparseP.sortAnswer);
        // An empty font name keeps the default fonts; m_font stays null and nothing else sets a
        // font.
        if (m_option.m_lparseP.fontName.length() != 0) {
            m_font = new Font(m_option.m_lparseP.fontName, m_option.m_lparseP.fontStyle, m_option.m_lparseP.fontSize);
        } else {
            m_font = null;
        }
        
        // The external viewer command is kept separately for each platform in the settings.
        if (m_OS == OS_WINDOWS)
            m_viewer = m_option.m_lparseP.viewerW;  
        else if (m_OS == OS_MAC)
            m_viewer = m_option.m_lparseP.viewerM;  
        else
            m_viewer = m_option.m_lparseP.viewerU;
        
        m_chooser = new javax.swing.JFileChooser ();
        m_chooserDir = new javax.swing.JFileChooser ();
        // m_currentFile is still null here, which makes both choosers start in the user's default
        // folder.
        m_chooser.setCurrentDirectory (m_currentFile);
        m_chooserDir.setCurrentDirectory (m_currentFile);
        // The second chooser picks folders only, for the QA mode folder.
        m_chooserDir.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);
        m_chooserDir.setDialogTitle("Select RTEx-xx Folder (select & open)");
        String[] aspSource = {"pl", "lp", "sm", "msm"};
        String[] textSource = {"txt"};
        FileFilterEx[] filter = {new FileFilterEx(textSource, "text file (*.txt)"), 
                                 new FileFilterEx(aspSource, "ASP file (*.pl, *.lp, *.sm, *.msm)")
                                };
        for (int i = 0; i < filter.length; i ++)
            m_chooser.addChoosableFileFilter(filter[i]);
        m_wordReplacement = null;
        m_aset = null;
        // Ratios are stored in thousandths, so 700 becomes 0.70.
        m_dividerH = m_option.m_lparseP.dividerH / 1000f;
        m_dividerV = m_option.m_lparseP.dividerV / 1000f;
        m_exStatus = EX_STATUS_IDLE;
        m_projectControl = new ProjectControl(this, jTabbedPane2, DEFAULT_PROJECT_NAME);
        m_RTEcontroller = null;
        // The project tree is added as the right pane's second tab, at index 1, matching the
        // setSelectedIndex(1) calls elsewhere.
        javax.swing.JScrollPane scrollPane = new javax.swing.JScrollPane(m_projectControl.m_projectTree.m_tree);
        jTabbedPane2.add (scrollPane);
        jTabbedPane2.setTitleAt(1, DEFAULT_PROJECT_NAME);
        jTabbedPane2.setSelectedIndex(1);
    }
    
    // initVariables()실행 후 실행되어야 함. (windowList가 관계됨)
    private void initUserComponents() {
        // Starts the tab list with one Untitled tab at index 0.
        m_currentMainPaneIndex = 0;
        windowList = new LinkedList ();
        windowList.add (new textWindow (jTabbedPane1));
        
        // Renames the placeholder tab made by initComponents.
        jTabbedPane2.setTitleAt(0, "Answer sets");
        jTextPaneMessage.setSelectedTextColor(java.awt.Color.BLUE);
        jTextPane1.setSelectedTextColor(java.awt.Color.BLUE);
        jTextPaneOutput2.setSelectedTextColor(java.awt.Color.BLUE);
        jTextPaneOutput3.setSelectedTextColor(java.awt.Color.BLUE);
        
        if (m_font != null) {
            jTextPaneMessage.setFont(m_font);
            jTextPane1.setFont(m_font);
            jTextPaneOutput2.setFont(m_font);
            jTextPaneOutput3.setFont(m_font);
        }

        // for check popup
        jTextPaneMessage.addMouseListener (new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent me) {
                if (me.getButton() == java.awt.event.MouseEvent.BUTTON3) {
                    showPopUpMessage(jTextPaneMessage, me);
                }
            }
        });

        jTextPane1.addMouseListener (new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent me) {
                if (me.getButton() == java.awt.event.MouseEvent.BUTTON3) {
                    showPopUpAnswerSet(jTextPane1, me);
                }
            }
        });

        jTextPaneOutput2.addMouseListener (new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent me) {
                if (me.getButton() == java.awt.event.MouseEvent.BUTTON3) {
                    showPopUpMessage(jTextPaneOutput2, me);
                }
            }
        });

        jTextPaneOutput3.addMouseListener (new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent me) {
                if (me.getButton() == java.awt.event.MouseEvent.BUTTON3) {
                    showPopUpMessage(jTextPaneOutput3, me);
                }
            }
        });
        
        // Restores the saved frame size; dividers are placed from the saved sizes, not the current
        // ones: a saved height of 600 with a ratio of 0.70 gives 420.
        this.setSize (new java.awt.Dimension(m_option.m_lparseP.frameWidth, m_option.m_lparseP.frameHeight));
        int location = (int) (m_option.m_lparseP.frameHeight * m_dividerH);
        jSplitPane1.setDividerLocation(location);
        location = (int) (m_option.m_lparseP.frameWidth * m_dividerV);
        jSplitPane2.setDividerLocation(location);
        
        // Created last; the Run handler and the sort popup start it.
        m_wTimer = new WatchTimer();
        m_wTimer.init();
    }

    /**
     * Line-number gutter shown as the row header of a tab's scroll pane. It repaints on every
     * insert or removal in the watched document and on resizes of the text area.
     */
    class LineNumber extends JComponent {
        private static final int MARGIN = 3;
        private HighlightCursorTextArea m_text;
        private Font m_font;
        private FontMetrics m_fontMetrics;
        private int m_topInset;
        private int m_fontAscent;
        private int m_fontHeight;

        public LineNumber(HighlightCursorTextArea textArea) {
            setFont(textArea);
            m_text.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {repaint();}
                public void removeUpdate(DocumentEvent e) {repaint();}
                public void changedUpdate(DocumentEvent e) {}
            });
            m_text.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    revalidate();
                    repaint();
                }
            });
            setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.GRAY));
            setOpaque(true);
            setBackground(Color.WHITE);
        }
        
        /**
         * Caches the area and its font metrics for painting; called on construction and again by
         * the font menu after a font change.
         */
        public void setFont(HighlightCursorTextArea textArea) {
            m_text = textArea;
            m_font = m_text.getFont();
            m_fontMetrics = getFontMetrics(m_font);
            m_fontHeight = m_fontMetrics.getHeight();
            m_fontAscent = m_fontMetrics.getAscent();
            m_topInset = m_text.getInsets().top;
            revalidate();
            repaint();
        }

        /**
         * Width fits the digits of the last line's zero-based index, at least three, plus a margin
         * on each side: 1,234 lines gives index 1233, four digits, so 4 times the width of "0"
         * plus 6.
         */
        private int getComponentWidth() {
            Document doc = m_text.getDocument();
            Element root = doc.getDefaultRootElement();
            int lineCount = root.getElementIndex(doc.getLength());
            int maxDigits = Math.max(3, String.valueOf(lineCount).length());
            return maxDigits * m_fontMetrics.stringWidth("0") + 2 * MARGIN;
        }

        /**
         * Maps a y position to a zero-based line index through the text area's view-to-model
         * mapping at x = 0.
         */
        public int getLineAtPoint(int y) {
            Element root = m_text.getDocument().getDefaultRootElement();
            int pos = m_text.viewToModel(new Point(0, y));
            return root.getElementIndex(pos);
        }

        public Dimension getPreferredSize() {
            return new Dimension(getComponentWidth(), m_text.getHeight());
        }

        public void paintComponent(Graphics g) {
            Rectangle clip = g.getClipBounds();

            g.setColor(new Color(250, 250, 240));
            g.fillRect(clip.x, clip.y, clip.width, clip.height);
            g.setColor(new Color(90, 90, 160));

            if (m_font != null)
                g.setFont(m_font);
            int base = clip.y - m_topInset;
            int start = getLineAtPoint(base);
            int end = getLineAtPoint(base + clip.height);
            int y = (m_topInset - m_fontHeight) + m_fontAscent + (start * m_fontHeight);
            for (int i = start; i <= end; i++) {
                String number = String.valueOf(i + 1);
                int x = getComponentWidth() - MARGIN - m_fontMetrics.stringWidth(number);
                y += m_fontHeight;
                g.drawString(number, x, y);
            }
            // Consumes the flag set by openFile, so the caret returns to the top after the loaded
            // text has been laid out.
            if (m_readToMain) {
                textWindow current = (textWindow) windowList.get(m_currentMainPaneIndex);
                current.jTextAreaMain.setCaretPosition (0);
                m_readToMain = false;
            }
        }
    }
    
    // 따로 하나의 독립적은 object로 만들어서 여러 tab에서 사용되도록 한다.
    class textWindow {
        String m_name = DEFAULT_NAME;
        File m_fd = null;
        boolean m_hasChanged;
        JTabbedPane m_parent;
        javax.swing.undo.UndoManager m_undoManager;
        
        public HighlightCursorTextArea jTextAreaMain;
        public javax.swing.JScrollPane jScrollPaneMain;
        
        /**
         * Adds its tab at the end of the parent and registers with the project at
         * windowList.size(), the index it takes once the caller appends it to windowList.
         */
        public textWindow(JTabbedPane parent) {
            m_parent = parent;
            jScrollPaneMain = new javax.swing.JScrollPane();
            parent.addTab(m_name, jScrollPaneMain);
            jTextAreaMain = new HighlightCursorTextArea();
            // m_font is null when no font is saved, leaving the default.
            if (m_font != null)
                jTextAreaMain.setFont(m_font);
            jTextAreaMain.setMargin(new java.awt.Insets(3,3,3,3));
            jScrollPaneMain.setViewportView(jTextAreaMain);
            // m_lineNumber always holds the gutter of the most recently made tab.
            m_lineNumber = new LineNumber(jTextAreaMain);
            jScrollPaneMain.setRowHeaderView(m_lineNumber);
            m_hasChanged = false;
            setjRBLabelText();
            setThisTitle(m_name);
            m_projectControl.addMember(m_name, windowList.size());
            reset();
            // Dropped files are handled by MyDropTargetAdapter.
            new DropTarget(jTextAreaMain, new MyDropTargetAdapter());
        }
        
        public void setFocus() {
            jTextAreaMain.requestFocusInWindow();
        }
        
        /**
         * Removes the parent's selected tab, not necessarily this window's own, so callers select
         * this tab first.
         */
        public void closeWindow() {
            jScrollPaneMain.removeAll();
            jTextAreaMain.removeAll();
            m_parent.remove(m_parent.getSelectedIndex());
            m_name = "";
            m_hasChanged = false;
        }
        
        public void setName(String newName) {
            m_name = newName;
        }
        
        public String getName() {
            return m_name;
        }
        
        public void setFd(File newFd) {
            m_fd = newFd;
        }
        
        public File getFd() {
            return m_fd;
        }
        
        public void setModified(boolean mod) {
            m_hasChanged = mod;
        }
        
        public boolean isModifeid() {
            return m_hasChanged;
        }
        /**
         * Enables the Undo and Redo menu items and buttons according to this tab's UndoManager.
         */
        private void update () {
            jMenuEditUndo.setEnabled (m_undoManager.canUndo());
            jTBUndo.setEnabled (m_undoManager.canUndo());
            jMenuEditRedo.setEnabled (m_undoManager.canRedo());
            jTBRedo.setEnabled (m_undoManager.canRedo());
        }
        
        /**
         * Gives the tab a fresh UndoManager and attaches listeners to the document currently in
         * the text area; openFile calls it again after read replaces that document.
         */
        private void reset () {
            setjRBLabelText();
            m_hasChanged = false;
            jTextAreaMain.setSelectedTextColor(java.awt.Color.BLUE);
            m_undoManager = new javax.swing.undo.UndoManager();
            javax.swing.text.Document document = jTextAreaMain.getDocument();
            // Each caret move clears the search state and shows a one-based position: offset 25 on
            // line index 2, whose start is 20, shows "Line: 3, Column: 6".
            jTextAreaMain.addCaretListener (new javax.swing.event.CaretListener() {
                public void caretUpdate(CaretEvent e) {
                    if (m_wordReplacement != null) 
                        m_wordReplacement.reset();
                    try {
                        int caretPosition = jTextAreaMain.getCaretPosition();
                        int lineNum = jTextAreaMain.getLineOfOffset (caretPosition);
                        setjRBLabelText (lineNum + 1, caretPosition - jTextAreaMain.getLineStartOffset (lineNum) + 1);
                    } catch (javax.swing.text.BadLocationException ble) {
                        javax.swing.JOptionPane.showMessageDialog(MainFrame.this, "Wrong cursor position", ble.toString(), javax.swing.JOptionPane.ERROR_MESSAGE);
                    }
                }
            });
            jTextAreaMain.addFocusListener (new java.awt.event.FocusAdapter() {
                public void focusGained(java.awt.event.FocusEvent e) {
                    jTextAreaMain.getCaret().setVisible(true);
                    setThisTitle(m_name);
                }
            });
            jTextAreaMain.addMouseListener (new java.awt.event.MouseAdapter() {
                public void mouseReleased(java.awt.event.MouseEvent me) {
                    if (me.getButton() == java.awt.event.MouseEvent.BUTTON3) 
                        showPopUp(jTextAreaMain, me);
                }
            });
            
            // Only text changes mark the tab modified; attribute changes do not.
            document.addDocumentListener (new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    setChanged();
                }
                public void removeUpdate(DocumentEvent e) {
                    setChanged();
                }
                public void changedUpdate(DocumentEvent e) {
                }
            });
            // Every undoable edit goes into this tab's manager, and the toolbar is refreshed.
            document.addUndoableEditListener (new javax.swing.event.UndoableEditListener() {
                public void undoableEditHappened(javax.swing.event.UndoableEditEvent e) {
                    m_undoManager.addEdit (e.getEdit());
                    update();
                }
            });
            update();
        }
        
        /**
         * The "*" prefix is added to the title only on the first change after a load or save.
         */
        private void setChanged() {
            if (!m_hasChanged) {
                m_hasChanged = true;
                setThisTitle("*" + m_name);
            } 
        }
    }
    
    /**
     * Text area that paints a band behind the caret's line. It is not opaque, so the band painted
     * first shows through the text.
     */
    class HighlightCursorTextArea extends JTextArea {
        public HighlightCursorTextArea() {
            setOpaque(false);
            // repaint the whole caret line so that the line highlight follows the caret
            Caret caret = new DefaultCaret() {
                protected synchronized void damage(Rectangle r) {
                    if(r != null) {
                        JTextComponent c = getComponent();
                        x = 0;
                        y = r.y;
                        width = c.getSize().width;
                        height = r.height;
                        repaint();
                    }
                }
            };
            caret.setBlinkRate(getCaret().getBlinkRate());
            setCaret(caret);
        }
        private final java.awt.Color m_linecolor = new java.awt.Color(250, 250, 220);
        protected void paintComponent(java.awt.Graphics g) {
            java.awt.Graphics2D g2 = (java.awt.Graphics2D)g;
            java.awt.Insets i = getInsets();
            int h = g2.getFontMetrics().getHeight();
            int y = (getLineAtCaret(this) - 1) * h + i.top;
            g2.setPaint(m_linecolor);
            g2.fillRect(i.left, y, getSize().width-i.left-i.right, h);
            super.paintComponent(g);
        }
        
        /**
         * Returns a one-based line number for the caret.
         */
        public int getLineAtCaret(JTextComponent component) {
            int caretPosition = component.getCaretPosition();
            Element root = component.getDocument().getDefaultRootElement();
            return root.getElementIndex(caretPosition) + 1;
        }
    }
    
    /**
     * Handles files dropped on an editor. A file ending in ".asp" is loaded as a project and must
     * be dropped alone. Otherwise the selected tab is closed after the usual save prompt and each
     * dropped file opens in a new tab; if none remains an Untitled tab is added, and the first tab
     * gets the focus.
     */
    private class MyDropTargetAdapter extends DropTargetAdapter {
        public void drop(DropTargetDropEvent e) {
            try {
                Transferable transfer = e.getTransferable();
                if (transfer.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                    List fileList = (List) transfer.getTransferData(DataFlavor.javaFileListFlavor);
                    int listIndex = 0;
                    File testFd = (File) fileList.get(listIndex);
                    if (testFd == null) {
                        javax.swing.JOptionPane.showMessageDialog(MainFrame.this, "Can't find the file " + testFd.getName(), "Drag&Drop Error",
                                                                  javax.swing.JOptionPane.ERROR_MESSAGE);
                        return;
                    } 
                    if (testFd.getName().endsWith(".asp")) { // project file
                        if (fileList.size() != 1) {
                            javax.swing.JOptionPane.showMessageDialog(MainFrame.this, "Only one project file can be dropped.", "Drag&Drop Error",
                                                                      javax.swing.JOptionPane.ERROR_MESSAGE);
                            return;
                        } 
                        m_projectControl.loadProject(testFd);
                        return;
                    } 
                    m_currentMainPaneIndex = jTabbedPane1.getSelectedIndex();
                    textWindow current = (textWindow) windowList.get(m_currentMainPaneIndex);
                    if (current.isModifeid()) {
                        String name = new StringBuffer().append("[").append(current.getName()).append("]").append(" has been modified, do you want to save it?").toString();
                        int ret = javax.swing.JOptionPane.showConfirmDialog(MainFrame.this,	name, "TelriVel", javax.swing.JOptionPane.YES_NO_CANCEL_OPTION);
                        if (ret != javax.swing.JOptionPane.NO_OPTION) {
                            if (ret == javax.swing.JOptionPane.YES_OPTION) {
                                if (saveFile(null, false) == null) {
                                    return;
                                }
                            } else if (ret == javax.swing.JOptionPane.CANCEL_OPTION || ret == javax.swing.JOptionPane.CLOSED_OPTION) {
                                return;
                            }
                        }
                    }
                    current.closeWindow();
                    windowList.remove(m_currentMainPaneIndex);
                    m_projectControl.removeMember(m_currentMainPaneIndex);
                    while (listIndex < fileList.size()) 
                        openFileinNewWindow((File) fileList.get(listIndex++));
                    if (windowList.size() == 0) {
                        windowList.add(new textWindow(jTabbedPane1));
                    }
                    m_currentMainPaneIndex = 0;
                    textWindow newWindow = (textWindow) windowList.get(m_currentMainPaneIndex);
                    newWindow.setFocus();
                }
            } catch (Exception ex) {
                // Any failure during the drop is printed to the console, not shown to the user.
                ex.printStackTrace();
            }
        }
    }
    
    // for Highlighter
    public void setHighlight(final JTextComponent jtc, final String pattern) {
        removeHighlights(jtc);
        try {
            javax.swing.text.Highlighter hilite = jtc.getHighlighter();
            javax.swing.text.Document doc = jtc.getDocument();
            String text = doc.getText(0, doc.getLength());
            for (int pos = 0; (pos = text.indexOf(pattern, pos)) >= 0; pos += pattern.length()) {
                hilite.addHighlight(pos, pos + pattern.length(), m_highlightPainterYellow);
            }
        } catch (javax.swing.text.BadLocationException e) {}
    }
    
    // for Highlighter
    public void removeHighlights(final JTextComponent jtc) {
        javax.swing.text.Highlighter hilite = jtc.getHighlighter();
        hilite.removeAllHighlights();
    }
    
    // for Highlighter
    public void setHighlightHead(final JTextComponent jtc, final String pattern) {
        removeHighlights(jtc);
        try {
            javax.swing.text.Highlighter hilite = jtc.getHighlighter();
            javax.swing.text.Document doc = jtc.getDocument();
            String text = doc.getText(0, doc.getLength());
            int pos = 0, headPos = 0, wordPos = 0, finalPos = 0;
            int oldPos = 0;
            while ((pos = text.indexOf(SMODELS_DELIMITER_PERIOD, oldPos)) >= 0) {
                String oneLine = doc.getText(oldPos, pos - oldPos);  // E.g. col(X,Y,Z) :- ....                        
                if ((headPos = oneLine.indexOf(SMODELS_DELIMITER_ENTAILS)) >= 0) {
                    String head = oneLine.substring(0, headPos);
                    if ((wordPos = head.indexOf(pattern, 0)) >= 0) {
                        // A newline counts as a preceding separator because every segment after
                        // the first begins right after the previous period.
                        if (wordPos != 0) {  // 최소한 1 이상이어야
                            if ((head.charAt(wordPos-1) == SMODELS_DELIMITER_SP_CHAR || head.charAt(wordPos-1) == '\n') && 
                                wordPos + pattern.length() < head.length() &&
                                (head.charAt(wordPos + pattern.length()) == SMODELS_DELIMITER_SP_CHAR || head.charAt(wordPos + pattern.length()) == SMODELS_DELIMITER_LEFTB_CHAR)) {
                                finalPos = oldPos + wordPos;
                                hilite.addHighlight(finalPos, finalPos + pattern.length(), m_highlightPainterGreen);
                            }
                        } else {  // wordPos == 0
                            if (wordPos + pattern.length() < head.length() &&
                                (head.charAt(wordPos + pattern.length()) == SMODELS_DELIMITER_SP_CHAR || head.charAt(wordPos + pattern.length()) == SMODELS_DELIMITER_LEFTB_CHAR)) {
                                finalPos = oldPos + wordPos;
                                hilite.addHighlight(finalPos, finalPos + pattern.length(), m_highlightPainterGreen);
                            }
                        }
                    }
                }
                oldPos = pos + SMODELS_DELIMITER_PERIOD.length();
            }
        } catch (javax.swing.text.BadLocationException e) {}
    }
    
    // for Highlighter
    public void setHighlightTail(final JTextComponent jtc, final String pattern) {
        removeHighlights(jtc);
        try {
            javax.swing.text.Highlighter hilite = jtc.getHighlighter();
            javax.swing.text.Document doc = jtc.getDocument();
            String text = doc.getText(0, doc.getLength());
            int pos = 0, tailPos = 0, wordPos = 0, finalPos = 0; // indexOf에 의해서 받은 location은 0부터
            int oldPos = 0;
            while ((pos = text.indexOf(SMODELS_DELIMITER_PERIOD, oldPos)) >= 0) {
                String oneLine = doc.getText(oldPos, pos - oldPos);  // E.g. col(X,Y,Z) :- ....                        
                if ((tailPos = oneLine.indexOf(SMODELS_DELIMITER_ENTAILS)) >= 0) {
                    String tail = oneLine.substring(tailPos, oneLine.length() - 1);
                    if ((wordPos = tail.indexOf(pattern, 0)) >= 0) {
                        if  ((tail.charAt(wordPos-1) == SMODELS_DELIMITER_SP_CHAR || tail.charAt(wordPos-1) == SMODELS_DELIMITER_COMMA_CHAR) && 
                             (tail.charAt(wordPos + pattern.length()) == SMODELS_DELIMITER_SP_CHAR || tail.charAt(wordPos + pattern.length()) == SMODELS_DELIMITER_PERIOD_CHAR || 
                              tail.charAt(wordPos + pattern.length()) == SMODELS_DELIMITER_COMMA_CHAR || tail.charAt(wordPos + pattern.length()) == SMODELS_DELIMITER_LEFTB_CHAR)) {
                            finalPos = oldPos + tailPos + wordPos;
                            hilite.addHighlight(finalPos, finalPos + pattern.length(), m_highlightPainterGreen);
                        }
                    }
                }
                oldPos = pos + SMODELS_DELIMITER_PERIOD.length();
            }
        } catch (javax.swing.text.BadLocationException e) {}
    }
    
    /**
     * Editor popup: Cut, Copy, Delete and the three highlight items are enabled only with a
     * selection; Paste is always enabled.
     */
    private void showPopUp(final JTextArea area, java.awt.event.MouseEvent me) {
        javax.swing.JPopupMenu pop = new javax.swing.JPopupMenu();
        
        boolean isSelected = (area.getSelectedText() != null);
        // The DefaultEditorKit actions act on the focused text component.
        javax.swing.Action action = new javax.swing.text.DefaultEditorKit.CutAction();
        action.putValue(javax.swing.Action.NAME, "Cut");
        action.setEnabled(isSelected);
        pop.add(action);
        
        action = new javax.swing.text.DefaultEditorKit.CopyAction();
        action.putValue(javax.swing.Action.NAME, "Copy");
        action.setEnabled(isSelected);
        pop.add(action);
        
        action = new javax.swing.text.DefaultEditorKit.PasteAction();
        action.putValue(javax.swing.Action.NAME, "Paste");
        pop.add(action);
        
        action = new javax.swing.AbstractAction("Delete") {
            public void actionPerformed (ActionEvent ae) {
                // Replacing the selection with null removes it.
                area.replaceSelection(null);
            }
        };
        action.setEnabled(isSelected);
        pop.add(action);
        
        pop.addSeparator();
        
        action = new javax.swing.AbstractAction("Highlight this word") {
            public void actionPerformed (ActionEvent ae) {
                if (area.getSelectedText() == null)
                    javax.swing.JOptionPane.showMessageDialog(MainFrame.this, "Please select a word first.", "Quick Find", javax.swing.JOptionPane.ERROR_MESSAGE);
                else
                    setHighlight(area, area.getSelectedText());
            }
        };
        action.setEnabled(isSelected);
        pop.add(action);
        
        action = new javax.swing.AbstractAction("Find in a head") {
            public void actionPerformed (ActionEvent ae) {
                if (area.getSelectedText() == null)
                    javax.swing.JOptionPane.showMessageDialog(MainFrame.this, "Please select a word first.", "Find in Head", javax.swing.JOptionPane.ERROR_MESSAGE);
                else
                    setHighlightHead(area, area.getSelectedText());
            }
        };
        action.setEnabled(isSelected);
        pop.add(action);
        
        action = new javax.swing.AbstractAction("Find in a Tail") {
            public void actionPerformed (ActionEvent ae) {
                if (area.getSelectedText() == null)
                    javax.swing.JOptionPane.showMessageDialog(MainFrame.this, "Please select a word first.", "Find in Tail", javax.swing.JOptionPane.ERROR_MESSAGE);
                else
                    setHighlightTail(area, area.getSelectedText());
            }
        };
        action.setEnabled(isSelected);
        pop.add(action);
        
        
        pop.show(area, me.getX(), me.getY());
    }
    
    /**
     * Popup for the message and output panes: Copy and a word highlight, both needing a selection.
     */
    private void showPopUpMessage(final JTextPane pane, java.awt.event.MouseEvent me) {
        javax.swing.JPopupMenu pop = new javax.swing.JPopupMenu();
        
        boolean isSelected = (pane.getSelectedText() != null);
        
        javax.swing.Action action = new javax.swing.text.DefaultEditorKit.CopyAction();
        action.putValue(javax.swing.Action.NAME, "Copy");
        action.setEnabled(isSelected);
        pop.add(action);
        
        pop.addSeparator();
        
        action = new javax.swing.AbstractAction("Highlight this word") {
            public void actionPerformed (ActionEvent ae) {
                if (pane.getSelectedText() == null)
                    javax.swing.JOptionPane.showMessageDialog(MainFrame.this, "Please select a word", "Quick Highlighter", javax.swing.JOptionPane.ERROR_MESSAGE);
                else
                    setHighlight(pane, pane.getSelectedText());
            }
        };
        action.setEnabled(isSelected);
        pop.add(action);
        
        pop.show(pane, me.getX(), me.getY());
    }
    
    
    /**
     * Answer pane popup. The Sort items are enabled only after WatchTimer has read an answer file
     * completely; each sets a one-shot sort with its order and restarts the timer at ANSWER_START
     * to rebuild the pane.
     */
    private void showPopUpAnswerSet (final JTextPane pane, java.awt.event.MouseEvent me) {
        javax.swing.JPopupMenu pop = new javax.swing.JPopupMenu();
        
        boolean isSelected = (pane.getSelectedText() != null);
        
        javax.swing.Action action = new javax.swing.text.DefaultEditorKit.CopyAction();
        action.putValue(javax.swing.Action.NAME, "Copy");
        action.setEnabled(isSelected);
        pop.add(action);
        
        pop.addSeparator();
        
        action = new javax.swing.AbstractAction("Highlight this word") {
            public void actionPerformed (ActionEvent ae) {
                if (pane.getSelectedText() == null)
                    javax.swing.JOptionPane.showMessageDialog(MainFrame.this, "Please select a word", "Quick Highlighter", javax.swing.JOptionPane.ERROR_MESSAGE);
                else
                    setHighlight(pane, pane.getSelectedText());
            }
        };
        action.setEnabled(isSelected);
        pop.add(action);
        
        pop.addSeparator();
        boolean isAnswer = (m_answersetFile != null);
        
        action = new javax.swing.AbstractAction("Sort (A->Z)") {
            public void actionPerformed (ActionEvent ae) {
                if (m_answersetFile == null)
                    javax.swing.JOptionPane.showMessageDialog(MainFrame.this, "No Answer Set found.", "Sort Answer Set", javax.swing.JOptionPane.ERROR_MESSAGE);
                else {
                    m_sortAnswer = true;
                    m_sortOrder = true;
                    m_exStatus = EX_STATUS_ANSWER_START;
                    m_wTimer.start();
                }
            }
        }; 
        action.setEnabled(isAnswer);
        pop.add(action);
        
        action = new javax.swing.AbstractAction("Sort (Z->A)") {
            public void actionPerformed (ActionEvent ae) {
                if (m_answersetFile == null)
                    javax.swing.JOptionPane.showMessageDialog(MainFrame.this, "No Answer Set found.", "Sort Answer Set", javax.swing.JOptionPane.ERROR_MESSAGE);
                else {
                    m_sortAnswer = true;
                    m_sortOrder = false;
                    m_exStatus = EX_STATUS_ANSWER_START;
                    m_wTimer.start();
                }
            }
        }; 
        
        action.setEnabled(isAnswer);
        pop.add(action);
        
        pop.show(pane, me.getX(), me.getY());
    }
    
    private void setjRBLabelText() {
        setjRBLabelText(1, 1);
    }
    
    /**
     * Updates the status label, for example "Line: 3,  Column: 6".
     */
    private void setjRBLabelText(int row, int column) {
        StringBuffer sb = new StringBuffer();
        sb.append("Line: ");
        sb.append(row);
        sb.append(",  Column: ");
        sb.append(column);
        jRBLabel.setText(sb.toString());
    }
    
    /**
     * Sets the frame title to "APP_NAME [text]" and copies text to the file name label; a modified
     * tab passes "*name".
     */
    private void setThisTitle(String text) {
        setTitle (new StringBuffer().append (APP_NAME + " [").append (text).append ("]").toString());
        setjTXLabelText(text);
    }
    
    private void setjTXLabelText() {
        setjTXLabelText(DEFAULT_NAME);
    }
    
    private void setjTXLabelText(String text) {
        jTXLabel.setText(text);
    }
    
    /**
     * Prints the selected tab on a single page, moved to the printable area; every page index
     * after 0 reports NO_SUCH_PAGE.
     */
    public int print(java.awt.Graphics g, java.awt.print.PageFormat format, int pageIndex) {
        if (pageIndex == 0) {
            java.awt.Graphics2D g2D = (java.awt.Graphics2D)g;
            g2D.translate(format.getImageableX(), format.getImageableY());
            textWindow current = (textWindow) windowList.get(m_currentMainPaneIndex);
            current.jTextAreaMain.print(g2D);
            return Printable.PAGE_EXISTS;
        } else {
            return Printable.NO_SUCH_PAGE;
        }
    }
    
    /**
     * Placeholder message for menu items with no action yet.
     */
    public void TBAMessage() {
        javax.swing.JOptionPane.showMessageDialog(this, "Coming soon", "ASP Plus", javax.swing.JOptionPane.WARNING_MESSAGE);
    }
    
    /**
     * Selects the tab at m_currentMainPaneIndex and gives the tabbed pane the focus.
     */
    public void setFocusToCurrent() {
        jTabbedPane1.setSelectedIndex(m_currentMainPaneIndex);
        jTabbedPane1.requestFocusInWindow();
    }
    
    /**
     * Sets the index first, then selects it.
     */
    public void setFocusToCurrent(int index) {
        m_currentMainPaneIndex = index;
        jTabbedPane1.setSelectedIndex(m_currentMainPaneIndex);
        jTabbedPane1.requestFocusInWindow();
    }
    
    /**
     * Closes tabs from the front until none remain, asking about each modified one. Returning
     * false on a cancel leaves the remaining tabs open; the caller must then keep the current
     * state.
     */
    public boolean closeAllWindows() {
        boolean done = false;
        while (!done) {
            textWindow current = (textWindow) windowList.getFirst();
            // saveFile and closeWindow work on the selected tab, which must be this first one.
            jTabbedPane1.setSelectedIndex(0);
            current.setFocus();
            if (current.isModifeid()) {
                String name = new StringBuffer().append("[").append(current.getName()).append("]").append(" has been modified, do you want to save it?").toString();
                int ret = javax.swing.JOptionPane.showConfirmDialog(this, name, "TelriVel", javax.swing.JOptionPane.YES_NO_CANCEL_OPTION);
                if (ret != javax.swing.JOptionPane.NO_OPTION) {
                    if (ret == javax.swing.JOptionPane.YES_OPTION) {
                        if (saveFile(null, false) == null) 
                            return false;
                    } else if (ret == javax.swing.JOptionPane.CANCEL_OPTION || ret == javax.swing.JOptionPane.CLOSED_OPTION) 
                        return false;
                }
            }
            // The project entry is removed by name here, unlike the index used elsewhere.
            m_projectControl.removeMember(current.getName());
            windowList.remove(0);
            current.closeWindow();
            int numList = windowList.size();
            if (numList == 0)
                done = true;
        }
        return true;
    }
    
    /**
     * Closes every tab and starts over with one Untitled tab and the default project name; false
     * means the user cancelled and nothing was reset.
     */
    public boolean freshStart() {
        if (closeAllWindows()) {
            textWindow current = new textWindow(jTabbedPane1);
            windowList.add(current);
            m_currentMainPaneIndex = 0;
            current.setFocus();
            m_projectControl.updateProjectName(DEFAULT_PROJECT_NAME);
            return true;
        }
        return false;
    }
    
    public void createNewWindowEX() {
        // Adds an Untitled tab only when none exist.
        if (windowList.size() == 0) {
            textWindow current = new textWindow(jTabbedPane1);
            windowList.add(current);
            m_currentMainPaneIndex = 0;
            current.setFocus();
        }
    }
    
    /**
     * Appends and selects a tab, then loads fd into it; unlike the Open in New Tab handler, a
     * failed load leaves the empty tab in place.
     */
    public boolean openFileinNewWindow(File fd) {
        windowList.add(new textWindow(jTabbedPane1));
        m_currentMainPaneIndex = windowList.size() - 1;
        setFocusToCurrent();
        return openFile(fd);
    }
    
    /**
     * Callback for the ExecuteProcess dialog: it reads one chunk through the method for the given
     * index and returns whether more remain; an unknown index returns false.
     */
    public boolean executeProcess(int index) {
        switch(index) {
            case EX_INDEX_MESSAGENEXT : // message
                return messageNext();
            case EX_INDEX_PARSENEXT : // answer
                return parseLogNext();
            default:
                break;
        }
        return false;
    }
    
    /**
     * Sets up QA mode in a folder: the controller must find its files, then interface, pair and
     * axioms files must exist. If several are missing, the message names the last one checked. The
     * tabs are then built in RTETAB_ order and the normal editing controls are switched off.
     */
    public boolean changeToRTEmode(String RTEfolder) {
        String msg = null;
        m_RTEcontroller = new RTEcontroller(this);
        if (!m_RTEcontroller.getReady(false, RTEfolder, m_tempDir, m_font)) {
            String lastfile = m_RTEcontroller.getLastFile();
            if (lastfile == null || lastfile.length() == 0)
                msg = "RTE folder structure is wrong."; 
            else
                msg = "File [" + m_RTEcontroller.getLastFile() + "] is missing.";
            outputMessage(msg, new java.awt.Color(0.8f, 0.1f, 0.1f)); 
            javax.swing.JOptionPane.showMessageDialog(this, msg, QA_MODE, javax.swing.JOptionPane.ERROR_MESSAGE);
            return false;
        }

        java.io.File if_fd = new java.io.File(m_RTEcontroller.m_interface_pl);
        java.io.File pair_fd = new java.io.File(m_RTEcontroller.m_pair_pl);
        java.io.File axioms_fd = new java.io.File(m_RTEcontroller.m_axioms_pl);

        if (!if_fd.exists())
            msg = "File [" + m_RTEcontroller.m_interface_pl + "] is missing.";
        if (!pair_fd.exists())
            msg = "File [" + m_RTEcontroller.m_pair_pl + "] is missing.";
        if (!axioms_fd.exists())
            msg = "File [" + m_RTEcontroller.m_axioms_pl + "] is missing.";

        if (msg != null){
            outputMessage(msg, new java.awt.Color(0.8f, 0.1f, 0.1f)); 
            javax.swing.JOptionPane.showMessageDialog(this, msg, QA_MODE, javax.swing.JOptionPane.ERROR_MESSAGE);
            m_RTEcontroller.abortClose();
            return false;
        }
        
        // After freshStart only one tab exists, so the interface file loads into index 0, pair
        // into 1 and axioms into 2.
        openFile(if_fd);
        openFileinNewWindow(pair_fd);
        openFileinNewWindow(axioms_fd);
        
        textWindow current = (textWindow)this.windowList.get(RTETAB_AXIOMS_PL);
        current.jTextAreaMain.setEditable(false);

        // Empty read-only tabs for H.pl and T.pl become indexes 3 and 4; their project entries
        // have no path until loadHplfile or loadTplfile fills them.
        current = new textWindow(this.jTabbedPane1);
        this.jTabbedPane1.setTitleAt(RTETAB_H_PL, "H.pl");
        current.setName("H.pl");
        current.jTextAreaMain.setEditable(false);
        this.windowList.add(current);
        this.m_projectControl.updateMemberPath(RTETAB_H_PL, "H.pl", null);

        current = new textWindow(this.jTabbedPane1);
        this.jTabbedPane1.setTitleAt(RTETAB_T_PL, "T.pl");
        current.setName("T.pl");
        current.jTextAreaMain.setEditable(false);
        this.windowList.add(current);
        this.m_projectControl.updateMemberPath(RTETAB_T_PL, "T.pl", null);
        m_mainFrame.setFocusToCurrent(RTETAB_INTERFACE_PL);
        
        setRunAuto(m_option.m_lparseP.runAuto);
        modeFlipRTE(false);
        return true;
    }

    /**
     * true re-enables the normal file, tool and project controls and false disables them; the
     * Window menu always takes the opposite state.
     */
    public void modeFlipRTE(boolean flag) {
        jMenuFileNew.setEnabled(flag); 
        jMenuFileOpen.setEnabled(flag); 
        jMenuFileOpenInNewTab.setEnabled(flag); 
        jMenuFileClose.setEnabled(flag);
        jMenuFileClaseAll.setEnabled(flag); 
        jMenuToolOptionLP.setEnabled(flag); 
        jMenuToolOptionSM.setEnabled(flag); 
        jMenuToolPreProcess.setEnabled(flag); 
        jMenuToolRun.setEnabled(flag); 
        jMenuProjectOpenProject.setEnabled(flag); 
        jMenuProjectSaveProject.setEnabled(flag); 
        jMenuProjectLibrary.setEnabled(flag); 
        jTBNew.setEnabled(flag); 
        jTBClose.setEnabled(flag); 
        jTBOpen.setEnabled(flag); 
        jTBOpenNew.setEnabled(flag); 
        jTBOpenProject.setEnabled(flag); 
        jTBSaveProject.setEnabled(flag); 
        jTBOptionLP.setEnabled(flag); 
        jTBOptionSM.setEnabled(flag); 
        jTBPreProcess.setEnabled(flag); 
        jTBExecute.setEnabled(flag); 
        jCheckBoxUseMacro.setEnabled(flag);
        jCheckBoxSortAnswer.setEnabled(flag);
        jMenuWindows.setEnabled(!flag);
    }
    
    public void uncheckRTEmode() {
        jCheckBoxMenuRTE.setSelected(false);
    }
    
    public boolean backFromRTEmode() {
        // Leaves QA mode only when the QA main window agrees to finish; on success the menu check
        // and Window menu are cleared.
        if (m_RTEcontroller != null && m_RTEcontroller.m_RTEmainWindow != null && m_RTEcontroller.m_RTEmainWindow.finishRTEmode()) {
            jCheckBoxMenuRTE.setSelected(false);
            jMenuWindows.setEnabled(false);
            return true;
        }
        return false;
    }
    
    /**
     * Loads H.pl into tab 3 when it exists; a missing file returns true and leaves the tab
     * unchanged.
     */
    public boolean loadHplfile() {
        java.io.File hpl = new java.io.File(m_RTEcontroller.m_H_pl);
        if (hpl.exists()){
            setFocusToCurrent(RTETAB_H_PL);
            return openFile(hpl);
        }
        return true;
    }

    /**
     * Loads T.pl into tab 4, the same way as loadHplfile.
     */
    public boolean loadTplfile() {
        java.io.File tpl = new java.io.File(m_RTEcontroller.m_T_pl);
        if (tpl.exists()){
            setFocusToCurrent(RTETAB_T_PL);
            return openFile(tpl);
        }
        return true;
    }

    /**
     * Stops at the first load that fails, then returns the focus to the interface tab.
     */
    public boolean loadHTplfiles() {
        if (!loadHplfile())
            return false;
        if (!loadTplfile())
            return false;
        setFocusToInterfacePL();
        return true;
    }

    public void setFocusToInterfacePL() {
        m_mainFrame.setFocusToCurrent(RTETAB_INTERFACE_PL);
    }

    /**
     * Writes back only the modified tabs among interface, pair and axioms, each to its path from
     * the controller; the read-only H.pl and T.pl tabs are never written. fd holds the file in
     * progress so an error message names it.
     */
    public boolean saveAllRTEfiles() {
        java.io.File fd = null;
        java.io.BufferedWriter writer = null;
        try {
            textWindow current = (textWindow) windowList.get(RTETAB_INTERFACE_PL);
            if (current.isModifeid()) {
                fd = new java.io.File(m_RTEcontroller.m_interface_pl);
                writer = new java.io.BufferedWriter(new java.io.OutputStreamWriter(new java.io.FileOutputStream(fd)));
                current.jTextAreaMain.write(writer);
                current.setModified(false);
                writer.close();
            }
            current = (textWindow) windowList.get(RTETAB_PAIR_PL);
            if (current.isModifeid()) {
                fd = new java.io.File(m_RTEcontroller.m_pair_pl);
                writer = new java.io.BufferedWriter(new java.io.OutputStreamWriter(new java.io.FileOutputStream(fd)));
                current.jTextAreaMain.write(writer);
                current.setModified(false);
                writer.close();
            }
            current = (textWindow) windowList.get(RTETAB_AXIOMS_PL);
            if (current.isModifeid()) {
                fd = new java.io.File(m_RTEcontroller.m_axioms_pl);
                writer = new java.io.BufferedWriter(new java.io.OutputStreamWriter(new java.io.FileOutputStream(fd)));
                current.jTextAreaMain.write(writer);
                current.setModified(false);
                writer.close();
            }
            return true;
        } catch (java.io.FileNotFoundException fnfe) {
            outputMessage("Can't find the file " + fd.getPath(), new java.awt.Color(0.0f, 0.5f, 0.0f));
            return false;
        } catch (java.io.IOException ie) {
            javax.swing.JOptionPane.showMessageDialog(this, "I/O error " + fd.getPath(), ie.toString(), javax.swing.JOptionPane.ERROR_MESSAGE);
            outputMessage("I/O error " + fd.getPath(), new java.awt.Color(0.0f, 0.5f, 0.0f));
            return false;
        }
    }
    
    // Constants
    public static final String QA_MODE = "ATM QA for RTE system";
    /**
     * Tab positions used in QA mode; they hold because changeToRTEmode builds the five tabs in
     * this order.
     */
    public static final int RTETAB_INTERFACE_PL = 0;
    public static final int RTETAB_PAIR_PL = 1;
    public static final int RTETAB_AXIOMS_PL = 2;
    public static final int RTETAB_H_PL = 3;
    public static final int RTETAB_T_PL = 4;
    
    // Static objects
    public static Options m_option = null;
    
    // Main part
    protected javax.swing.JFileChooser m_chooser;
    protected javax.swing.JFileChooser m_chooserDir;
    protected File m_currentFile;
    protected String m_currentDir;  // location of the support programs
    protected String m_tempDir;  // temporary file location
    
    // Temporary files & command names (absolute path)
    public String m_tempfile1;
    public String m_tempfile2;
    public String m_tempfile3;
    public String m_tempfile4;
    public String m_tempfile5;
    public String m_tempfileErr;
    
    public int m_OS;
    protected String m_osName;
    protected String m_macroCmd;
    protected String m_lparseCmd;
    protected String m_smodelsCmd;
    protected String m_mkatomsCmd;
    protected String m_curlCmd;
    /**
     * Null until WatchTimer has read a whole answer file; the answer popup's Sort items depend on
     * it.
     */
    protected String m_answersetFile;
    /**
     * Divider positions as fractions of the frame height and width; these defaults are replaced by
     * the saved values in initVariables.
     */
    protected float m_dividerH = 0.70f;
    protected float m_dividerV = 0.70f;
    
    // for main Windows
    private java.util.LinkedList windowList;
    private LineNumber m_lineNumber;
    private MainFrame m_mainFrame;
    /**
     * Lines read so far by messageStart and messageNext, posted to the progress dialog.
     */
    private int m_processLine;
    public ProjectControl m_projectControl;
    private final javax.swing.text.Highlighter.HighlightPainter m_highlightPainterYellow = new javax.swing.text.DefaultHighlighter.DefaultHighlightPainter(java.awt.Color.yellow);
    private final javax.swing.text.Highlighter.HighlightPainter m_highlightPainterGreen = new javax.swing.text.DefaultHighlighter.DefaultHighlightPainter(java.awt.Color.green);
    
    /**
     * May be stale; handlers reload it from jTabbedPane1 before using it.
     */
    private int m_currentMainPaneIndex;
    /**
     * Set by openFile and cleared by the gutter's next paint after it moves the caret.
     */
    private boolean m_readToMain;
    private boolean m_sortOrder;  // asc = true
    /**
     * One-shot sort request from the answer popup; WatchTimer clears it when parsing ends.
     */
    private boolean m_sortAnswer;
    private WatchTimer m_wTimer;
    private int m_exStatus; // for execuion status
    /**
     * Readers of the answer file while it is parsed into the answer pane.
     */
    private java.io.FileReader m_in;
    private java.io.BufferedReader m_br;
    private int m_answers;
    /**
     * Lines appended through appendToTextPane since WatchTimer last reset it, checked against
     * MAX_TEXTPANELINE.
     */
    private int m_linecount;
    /**
     * Readers of the answer file while its lines are copied to the Application Output pane.
     */
    private java.io.FileReader m_msgin;
    private java.io.BufferedReader m_msgbr;
    private ExecuteProcess m_processDialog;
    private FindReplace m_wordReplacement;
    private javax.print.attribute.PrintRequestAttributeSet m_aset; // for printing objects
    
    private FontProperty m_fontProperty;
    private java.awt.Font m_font;
    /**
     * Set only when getSupportAppVersion finishes; the resize handlers do nothing until then.
     */
    private boolean m_initialized = false;
    private String m_viewer;

    private RTEcontroller m_RTEcontroller;
    private javax.swing.JTextPane m_ansTextPane;
    private javax.swing.JMenuBar iMenuBar;
    private javax.swing.JMenu iMenuEdit;
    private javax.swing.JMenu iMenuFile;
    private javax.swing.JToolBar iToolBar;
    private javax.swing.JCheckBoxMenuItem jCheckBoxMenuRTE;
    private javax.swing.JCheckBox jCheckBoxSortAnswer;
    private javax.swing.JCheckBox jCheckBoxUseMacro;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JMenuItem jMenuAbout;
    private javax.swing.JMenuItem jMenuEditCopy;
    private javax.swing.JMenuItem jMenuEditCut;
    private javax.swing.JMenuItem jMenuEditFind;
    private javax.swing.JMenuItem jMenuEditFindNext;
    private javax.swing.JMenuItem jMenuEditFindPrev;
    private javax.swing.JMenuItem jMenuEditPaste;
    private javax.swing.JMenuItem jMenuEditRedo;
    private javax.swing.JMenuItem jMenuEditUndo;
    private javax.swing.JMenuItem jMenuFileClaseAll;
    private javax.swing.JMenuItem jMenuFileClose;
    private javax.swing.JMenuItem jMenuFileNew;
    private javax.swing.JMenuItem jMenuFileOpen;
    private javax.swing.JMenuItem jMenuFileOpenInNewTab;
    private javax.swing.JMenuItem jMenuFilePrint;
    private javax.swing.JMenuItem jMenuFileQuit;
    private javax.swing.JMenuItem jMenuFileSave;
    private javax.swing.JMenu jMenuHelp;
    private javax.swing.JMenuItem jMenuHelpHelp;
    private javax.swing.JMenu jMenuMode;
    private javax.swing.JMenu jMenuProject;
    private javax.swing.JMenuItem jMenuProjectLibrary;
    private javax.swing.JMenuItem jMenuProjectOpenProject;
    private javax.swing.JMenuItem jMenuProjectSaveProject;
    private javax.swing.JMenuItem jMenuQAWindow;
    private javax.swing.JMenuItem jMenuSelectAll;
    private javax.swing.JMenu jMenuTool;
    private javax.swing.JMenuItem jMenuToolFont;
    private javax.swing.JMenuItem jMenuToolOptionLP;
    private javax.swing.JMenuItem jMenuToolOptionSM;
    private javax.swing.JMenuItem jMenuToolPreProcess;
    private javax.swing.JMenuItem jMenuToolRun;
    private javax.swing.JMenu jMenuWindows;
    private javax.swing.JLabel jRBLabel;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JScrollPane jScrollPane5;
    private javax.swing.JScrollPane jScrollPane6;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JSeparator jSeparator8;
    private javax.swing.JSeparator jSeparator9;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JSplitPane jSplitPane2;
    private javax.swing.JButton jTBClose;
    private javax.swing.JButton jTBExecute;
    private javax.swing.JButton jTBNew;
    private javax.swing.JButton jTBOpen;
    private javax.swing.JButton jTBOpenNew;
    private javax.swing.JButton jTBOpenProject;
    private javax.swing.JButton jTBOptionLP;
    private javax.swing.JButton jTBOptionSM;
    private javax.swing.JButton jTBPreProcess;
    private javax.swing.JButton jTBRedo;
    private javax.swing.JButton jTBSave;
    private javax.swing.JButton jTBSaveProject;
    private javax.swing.JButton jTBUndo;
    private javax.swing.JLabel jTXLabel;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTabbedPane jTabbedPane2;
    private javax.swing.JTabbedPane jTabbedPane3;
    private javax.swing.JTextPane jTextPane1;
    private javax.swing.JTextPane jTextPaneMessage;
    private javax.swing.JTextPane jTextPaneOutput2;
    private javax.swing.JTextPane jTextPaneOutput3;
}
