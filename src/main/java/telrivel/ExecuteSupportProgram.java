package telrivel;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Class for execution of support programs
 */

public class ExecuteSupportProgram extends javax.swing.JDialog {
    // Creates new form ExecuteSupportProgram
    
    public ExecuteSupportProgram(MainFrame parent, boolean modal) {
        // initComponents ends with pack(), so the dialog size read below is only valid after it
        // has run.
        super(parent, modal);
        initComponents();
        
        /* Set the dialog window at the center of its parent */
        Point pl = parent.getLocation();
	Dimension plsz = parent.getSize();
	Dimension mysz = getSize();
	setLocation(pl.x + plsz.width/2 - mysz.width/2,
		    pl.y + plsz.height/2 - mysz.height/2);
        
        // Initialization of execution flags
        m_aborted = false;
        m_executeStatus = EXEC_IDLE_I;
        m_useDialog = false;
        m_useTimer = false;
        
        // Set the default title
        setTitle("Running...");
    }
    
    /**
     * Watchdog timer to monitor support program execution status
     */
    public class WatchTimer implements ActionListener {
        Timer timer;
        int iCount = 0;
        
        /**
         * Initialize watchdog timer
         */
        public void init() {
            // javax.swing.Timer fires on the event thread every 1000 ms, so status labels updated
            // from here are updated on that thread.
            timer = new Timer(1000,this);

            timer.start();
        }
        
        /**
         * Timer action (each second check execution status, update dialog windows...)
         * @param e
         */ 
        public void actionPerformed(ActionEvent e) {
            iCount++;
            if (m_useTimer)
                UpdateStatus(iCount);
            
            // Check support program execution status
            if (m_executeStatus != EXEC_RUNNING_I) {
                timer.stop();
                endOfExecution();
            }
        }
    }
    
    /**
     * Execution is handled by a seperate thread
     */
    public class Exec implements Runnable {
        public void run() {
            int statusl = 0;
            int ret = 0;
            
            boolean useIn = false;
            
            // Create program parameters array
            String cmd[] = new String[m_numOptions + 1];
            
            cmd[0] = m_executable;
            for (int i = 0; i < m_numOptions; i++)
                cmd[i+1] = m_options[i];
            
            // Check if input file is needed
            if (m_in.length() != 0)
                useIn = true;
            
            // Output and error file must be defined !!!
            if (m_out.length() == 0 || m_err.length() == 0) {
                m_executeStatus = EXEC_ERROR_I;
                return;
            }
            
            try {
            
                // Launch support program. Its error stream goes straight to the error file, so a
                // program that writes much there cannot block while its output is read below.
                File dir = new File(m_currentDir);
                m_process = new ProcessBuilder(cmd).directory(dir).redirectError(new File(m_err)).start();
            
                if (useIn) {
                    // input file is used
                    
                    // Determine executable name 
                    int pos=-1;
                    for (int i=0; i<m_executable.length(); i++) {
                        if (m_executable.charAt(i)==System.getProperty("file.separator").charAt(0))
                            pos = i;
                    }
                    UpdateProgramName(m_executable.substring(pos+1));
                    UpdateStatus(statusl);
                    
                    // Open streams for input, output and error messages
                    m_streamstdin = m_process.getOutputStream();
                    m_streamstd = m_process.getInputStream();
                    m_streamerr = m_process.getErrorStream();
                    
                    final BufferedInputStream rin = new BufferedInputStream(new FileInputStream(m_in));
                    final OutputStream stdin = m_streamstdin;
                    
                    // Copy input file stream to program input stream, byte for byte, in a thread of
                    // its own, so a program that writes while it reads cannot block on a full
                    // output pipe
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                int tempc;
                                while ((tempc = rin.read())!=-1) stdin.write(tempc);
                                stdin.flush();
                                stdin.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try { rin.close(); } catch (IOException e) { }
                            }
                        }
                    }).start();
                    m_streamstdin = null;
                    
                    // Create/open file for program output stream
                    m_outfile = new BufferedOutputStream(new FileOutputStream(m_out,false));
                    
                    // Copy program output stream to output file
                    while(true) {
                        int c = m_streamstd.read();
                        if (c==-1) {
                            // EOF of program output stream
                            m_streamstd.close();
                            m_outfile.close();
                            m_streamstd = null;
                            m_outfile = null;
                            break;
                        }
                        m_outfile.write(c);
                        statusl++;
                        
                        // Update status of program execution
                        if ((statusl % 50) == 0) UpdateStatus(statusl);
                        
                        // In this branch the character is written before the abort check. The
                        // other branch checks first and drops it.
                        if (m_aborted) break; // Execution has been aborted
                    }
                    
                    // The error stream goes to the error file from the start. Once the program has
                    // ended, this copy finds that stream at its end and appends nothing.
                    if (!m_aborted) {
                        m_process.waitFor();
                        m_errfile = new BufferedOutputStream(new FileOutputStream(m_err,true));
                        while(true) {
                            int c = m_streamerr.read();
                            if (c==-1) {
                                // EOF of program error stream
                                m_streamerr.close();
                                m_errfile.close();
                                m_streamerr = null;
                                m_errfile = null;
                                break;
                            }
                            m_errfile.write(c);
                        }
                    }
                } else {
                    // no input file
                    
                    // Determine executable name
                    int pos=-1;
                    for (int i=0; i<m_executable.length(); i++) {
                        if (m_executable.charAt(i)==System.getProperty("file.separator").charAt(0))
                            pos = i;
                    }
                    UpdateProgramName(m_executable.substring(pos+1));
                    UpdateStatus(statusl);
                    
                    // Open program output and error streams
                    m_streamerr = m_process.getErrorStream();
                    m_streamstd = m_process.getInputStream();
                    
                    // Create/open file for output stream
                    m_outfile = new BufferedOutputStream(new FileOutputStream(m_out,false));
                    
                    // The count restarts at 0 for every run, so the display shows characters
                    // copied from standard output only.
                    statusl = 0;
                    
                    // Copy program output stream to output file
                    while (true) {
                        int c = m_streamstd.read();
                        if (c == -1) {
                            m_streamstd.close();
                            m_outfile.close();
                            m_streamstd = null;
                            m_outfile = null;
                            break;
                        }
                        if (m_aborted) break;
                        m_outfile.write(c);
                        
                        statusl++;
                        
                        // Update status of program execution
                        if ((statusl % 50) == 0) UpdateStatus(statusl);
                    }
                    
                    // The error stream goes to the error file from the start. Once the program has
                    // ended, this copy finds that stream at its end and appends nothing.
                    if (!m_aborted) {
                        m_process.waitFor();
                        m_errfile = new BufferedOutputStream(new FileOutputStream(m_err,true));
                        while(true) {
                            int c = m_streamerr.read();
                            if (c==-1) {
                                m_streamerr.close();
                                m_errfile.close();
                                m_streamerr = null;
                                m_errfile = null;
                                break;
                            }
                            m_errfile.write(c);
                        }
                    }
                }
            } catch (IOException e) {
                // When the abort closes the output writer or kills the process, the copy loop can
                // fail here. The status below still becomes ABORTED because m_aborted is already
                // set.
                e.printStackTrace();
                ret = -2;
            } catch (Exception e) {
                e.printStackTrace();
                ret = -1;
            }
            
            // Every end of the thread stops the watch timer: an abort reports ABORTED, a caught
            // exception ERROR and a normal end IDLE.
            if (m_aborted)
                m_executeStatus = EXEC_ABORTED_I;
            else if (ret != 0)
                m_executeStatus = EXEC_ERROR_I;
            else
                m_executeStatus = EXEC_IDLE_I;
            m_process = null;
        }
        
        /**
         * Waits up to msec on this Exec object's monitor. It returns early if notified, and an
         * interrupt is ignored.
         */
        public synchronized void sleep(long msec) {
	    try {
		wait(msec);
	    }
	    catch (InterruptedException e) {}
	}
    }
    
    /**
     * Update the display about execution status
     * @param num execution status
     */
    public void UpdateStatus(final int num) {
        // Called from both the timer and the Exec thread, so the label is set on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jLabelStatus.setText(Integer.toString(num));
            }
        });
    }

    /**
     * Display the program name
     * @param name support program name
     */
    public void UpdateProgramName(final String name) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jLabelProgram.setText(name);
            }
        });
    }
    
    
    /**
     * Launch execution of support program
     * @param currentDir home directory
     * @param executable executable program pathname
     * @param options program arguments
     * @param numOptions number of options
     * @param in input filename (may be empty)
     * @param out output filename (may be empty)
     * @param err error filename (may be empty)
     * @param useDialog use status dialog window
     * @param useTimer use timer to monitor execution
     * @return always 0
     */
    public int executeProcess(String currentDir, String executable, String[] options, int numOptions,
                              String in, String out, String err, boolean useDialog, boolean useTimer) {
        
        m_currentDir = currentDir;
        
        m_executable = executable;
        m_numOptions = numOptions;
        // The options array must hold at least numOptions entries. in, out and err must be
        // non-null, since their length() is called here and in Exec.
        m_options = new String[m_numOptions+1];
        
        for (int i=0; i<m_numOptions; i++)
            m_options[i] = options[i];
        
        m_in = in;
        m_out = out;
        m_err = err;
        
        m_streamstdin = null;
        m_streamstd = null;
        m_streamerr = null;
        m_process = null;
        m_outfile = null;
        m_errfile = null;
        
        m_useDialog = useDialog;
        m_useTimer = useTimer;
        
        // Delete output and error files if any
        if (m_out.length()!=0) {
            File file = new File(m_out);
            file.delete();
        }
        if (m_err.length()!=0) {
            File file = new File(m_err);
            file.delete();
        }
        
        // Set the parameter for execution status monitoring
        m_executeStatus = EXEC_RUNNING_I;
        
        m_wTimer = new WatchTimer();
        m_wTimer.init();
        
        m_exec = new Exec();
        m_thread = new Thread(m_exec);
        m_thread.start();
        
        // With the dialog in use this call returns only after execution ends or is aborted.
        // Without it, executeProcess returns at once and the caller must watch m_executeStatus.
        if (m_useDialog)
            setVisible(true);
        
        return 0;
    }
    
    public void endOfExecution() {
        if (m_useDialog)
            setVisible(false);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabelStatus = new JLabel();
        jButtonAbort = new JButton();
        jLabelProgram = new JLabel();
        label1 = new Label();
        label2 = new Label();
        label3 = new Label();

        // Closing the window aborts the running program as the Abort button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                jButtonAbortActionPerformed(null);
            }
        });
        // This makes the dialog modal whatever the constructor was given, so setVisible(true) in
        // executeProcess blocks the calling thread until endOfExecution hides the dialog.
        setModal(true);
        setName("Running...");
        setResizable(false);
        jLabelStatus.setText("0");

        jButtonAbort.setText("Abort");
        jButtonAbort.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAbortActionPerformed(evt);
            }
        });

        jLabelProgram.setText("Program Name");

        label1.setText("Executing support program status");

        label2.setText("Running : ");

        label3.setText("Status (run) :");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(label2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(label3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(22, 22, 22)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jLabelProgram, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabelStatus, GroupLayout.DEFAULT_SIZE, 153, Short.MAX_VALUE))
                .addContainerGap(14, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(204, Short.MAX_VALUE)
                .add(jButtonAbort)
                .addContainerGap())
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(label1, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(65, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(label1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jLabelProgram, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(label2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jLabelStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(label3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jButtonAbort, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pack();
    }//GEN-END:initComponents

    /**
     * Abort action
     * @param evt Abort button pressed
     */
    private void jButtonAbortActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonAbortActionPerformed
        // The flag is set before the process is destroyed, so the copy loops in Exec see it when
        // their reads stop.
        m_aborted = true;
        try {
            // Close streams and files
	    if (m_process != null) m_process.destroy();
            if (m_outfile != null) m_outfile.close();
            if (m_errfile != null) m_errfile.close();
        } catch (IOException e) {
            e.printStackTrace();
            m_executeStatus = EXEC_ERROR_I;
        } catch (Exception e) {
            e.printStackTrace();
            m_executeStatus = EXEC_ERROR_I;
        }
        // ABORTED is set even after a failed close and replaces the ERROR set above. The watch
        // timer later sees it and calls endOfExecution again, which only hides the already hidden
        // dialog.
        m_executeStatus = EXEC_ABORTED_I;
        endOfExecution();
    }//GEN-LAST:event_jButtonAbortActionPerformed
    
    public volatile boolean m_aborted;
    public volatile int m_executeStatus;
    
    private int m_locationX = 0;
    private int m_locationY = 0;

    // Flags for execution status
    public static final int EXEC_IDLE_I = -1;
    /**
     * RUNNING is the only value that keeps the watch timer going.
     */
    public static final int EXEC_RUNNING_I = 0;
    public static final int EXEC_ERROR_I = 1;
    public static final int EXEC_ABORTED_I = 2;
    
    private String m_currentDir;
    private String m_executable;
    private String m_options[];
    private int m_numOptions; 
    private String m_in;
    private String m_out;
    private String m_err;
    private boolean m_useDialog;
    private boolean m_useTimer;
    
    private OutputStream m_streamstdin;
    private InputStream m_streamstd;
    private InputStream m_streamerr;
    private Process m_process;
    private BufferedOutputStream m_outfile;
    private BufferedOutputStream m_errfile;
    
    // Threads
    private WatchTimer m_wTimer;
    private Exec m_exec;
    private Thread m_thread;
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonAbort;
    private JLabel jLabelProgram;
    private JLabel jLabelStatus;
    private Label label1;
    private Label label2;
    private Label label3;
    // End of variables declaration//GEN-END:variables
    
}
