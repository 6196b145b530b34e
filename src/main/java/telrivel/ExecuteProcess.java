package telrivel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.Timer;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
* JDialog showing the status of a process executed through the MainFrame. While the dialog
* is shown, the process is driven by a timer; the user can select via the UI to Abort it.
*/
public class ExecuteProcess extends JDialog {
    
    // properties
    public boolean m_aborted;
    
    /**
     * Creates new form ExecuteProcess.
     * @param parent : parent frame, the dialog is centred on it
     * @param mf : MainFrame of the application
     * @param modal true : ExecuteProcess dialog modal to the parent JFrame
     */
    public ExecuteProcess(java.awt.Frame parent, MainFrame mf, boolean modal) {
        super(parent, modal);
        // Must run before the size is read below, since pack() in initComponents gives the dialog
        // its size.
        initComponents();
        Point pl = parent.getLocation();
        Dimension plsz = parent.getSize();
        Dimension mysz = this.getSize();
        // Centres the dialog on the parent, which must not be null. For example, a parent at (0,
        // 0) sized 600x400 and a 250x150 dialog give (175, 125).
        setLocation(pl.x + ((plsz.width / 2) - (mysz.width / 2)), pl.y + ((plsz.height / 2) - (mysz.height / 2)));
        m_aborted = false;
        m_executeStatus = PROCESS_IDLE_I;
        m_processIndex = 0;
        m_mainFrame = mf;
        setTitle("Running...");
    }
    
    /**
     * Inner class that handles event transfer on a timer basis
     */
    public class WatchTimer implements ActionListener {
        Timer timer;
        /**
         * Starting at 50 makes the first repaint come after 152 ticks. Later repaints come every
         * 202 ticks, which is at least about 2 seconds apart at the 10 ms period.
         */
        int iCount = 50;
        
        /**
         * Initializes Timer object with a time cycle interval of 10msecs
         */
        public void init() {
            // A Swing Timer fires on the event dispatch thread, so each executeProcess step below
            // runs there. Each step must return quickly for the Abort button to stay responsive.
            // The timer keeps firing while the modal dialog is shown.
            timer = new Timer(10, this);
            timer.start();
        }
        
        public void actionPerformed(ActionEvent e) {
            // Any status other than running stops the timer and hides the dialog on the next tick.
            // That status can come from a false step result, endOfProcess or Abort.
            if (m_executeStatus != PROCESS_RUNNING_I) {
                timer.stop();
                endOfExecution();
            } else {
                boolean rc = m_mainFrame.executeProcess(m_processIndex);
                // A false result from a step ends the run: the next tick stops the timer.
                if (!rc)
                    m_executeStatus = PROCESS_IDLE_I;
                //
                //  Repaint only every so often
                //
                if (iCount++ > 200) {
                    iCount = 0;
                    repaint();
                }
            }
        }
    }
    
    /**
     * Updates the status text area of th UI
     * @param num : status number
     */
    public void UpdateStatus(int num) {
        jLabelStatus.setText(Integer.toString(num));
    }
    
    /**
     * Updates the title text area of th UI
     * @param name : process title
     */
    public void UpdateProcessName(String name) {
        jLabelProgram.setText(name);
    }
    
    /**
     * Method which fires the execution process call back
     * @param process : processString
     * @param processIndex : processIndex
     * @return int integer return code, always 0
     */
    public int executeProcess(String process, int processIndex) {
        UpdateProcessName(process);
        // Status and index must be set before the timer starts, because its first tick reads both.
        m_executeStatus = PROCESS_RUNNING_I;
        m_processIndex = processIndex;
        m_wTimer = new WatchTimer();
        m_wTimer.init();
        // The dialog is always modal, so this call blocks until endOfExecution hides it. The
        // return value therefore comes only after the run ends, and the caller can then check
        // m_aborted or getStatus.
        setVisible(true);
        return 0;
    }
    
    /**
     * Utility method to reset the execution status to idle
     */
    public void endOfProcess() {
        // Only marks the run as idle. The dialog is hidden by the timer's next tick, not here.
        m_executeStatus = PROCESS_IDLE_I;
    }
    
    /**
     * Utility method to return  ExecuteProcess status code
     * @return ExecuteProcess status code
     */
    public int getStatus() {
        return m_executeStatus;
    }
    
    /**
     * Utility method to hide the dialog
     */
    public void endOfExecution() {
        setVisible(false);
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        jLabelStatus = new javax.swing.JLabel();
        jButtonAbort = new javax.swing.JButton();
        jLabelProgram = new javax.swing.JLabel();
        label1 = new java.awt.Label();
        label2 = new java.awt.Label();
        label3 = new java.awt.Label();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Closing the window aborts the process as the Abort button does.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                jButtonAbortActionPerformed(null);
            }
        });
        setBackground(new java.awt.Color(235, 233, 240));
        // Forces modality regardless of the constructor's modal argument, because this runs after
        // super(parent, modal). executeProcess depends on setVisible(true) blocking.
        setModal(true);
        setName("Running...");
        setResizable(false);
        jLabelStatus.setText("0");
        jButtonAbort.setText("Abort");
        jButtonAbort.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAbortActionPerformed(evt);
            }
        });
        jLabelProgram.setText("Process Name");
        label1.setText("Executing process status");
        label2.setText("Running : ");
        label3.setText("Status (progress) : ");
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(layout.createSequentialGroup()
                        .add(label2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jLabelProgram, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(label3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabelStatus, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE))
                    .add(label1, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(200, Short.MAX_VALUE)
                .add(jButtonAbort)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(label1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(11, 11, 11)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabelProgram, GroupLayout.DEFAULT_SIZE, 20, Short.MAX_VALUE)
                    .add(label2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabelStatus, GroupLayout.DEFAULT_SIZE, 20, Short.MAX_VALUE)
                    .add(label3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButtonAbort, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pack();
    }
    
    /**
     * AbortButton event handler
     * @param evt  jButtonAbortActionPerformed
     */
    private void jButtonAbortActionPerformed(java.awt.event.ActionEvent evt) {
        // Hides the dialog at once. Because the status is no longer running, the timer stops on
        // its next tick and executeProcess is not called again.
        m_aborted = true;
        m_executeStatus = PROCESS_ABORTED_I;
        endOfExecution();
    }
    
    // private properties
    private int m_locationX = 0;
    private int m_locationY = 0;
    
    // Declarations
    public static final int PROCESS_IDLE_I = -1;
    public static final int PROCESS_RUNNING_I = 0;
    public static final int PROCESS_ERROR_I = 1;
    public static final int PROCESS_ABORTED_I = 2;
    
    // Variables private
    private WatchTimer m_wTimer;
    /**
     * Passed unchanged to MainFrame.executeProcess on every tick.
     */
    private int m_processIndex;
    /**
     * Holds one of the PROCESS_*_I values. Only PROCESS_RUNNING_I lets the timer call the next
     * step.
     */
    private int m_executeStatus;
    private Thread m_thread;
    private MainFrame m_mainFrame;
    
    // Components
    private javax.swing.JButton jButtonAbort;
    private javax.swing.JLabel jLabelProgram;
    private javax.swing.JLabel jLabelStatus;
    private java.awt.Label label1;
    private java.awt.Label label2;
    private java.awt.Label label3;

}
