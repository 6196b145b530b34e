/*
 * Runs an external program while a modal Swing dialog shows its name, a status line updated every
 * second and an Abort button. executeProcess copies the arguments, deletes old output and error
 * files, sets the status to RUNNING, then starts a worker thread (Exec) and a one-second Swing
 * timer (WatchTimer). The worker launches the process, copies its stdout byte by byte into the
 * output file and records the last complete line. The timer shows that line or an elapsed count.
 * When the timer sees any status other than RUNNING, it stops and hides the dialog. Abort and
 * window closing set m_aborted and destroy the process.
 */
package telrivel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Timer;

public class RTERunner extends javax.swing.JDialog
{
	/**
	 * Set on the event thread by the abort handler and polled by the worker after each byte, hence
	 * volatile.
	 */
	public volatile boolean m_aborted;//	true when aborted
	/**
	 * Holds one of the EXEC_ constants; written by the worker and the abort handler, read by the
	 * timer and by callers.
	 */
	public volatile int m_executeStatus;// monitoring script status

	////////////////////////////////////////////////////////////////
	// local variables
    private int m_locationX = 0;
    private int m_locationY = 0;
    
	// execute status
	public static final int EXEC_IDLE_I = -1;
	public static final int EXEC_RUNNING_I = 0;
	public static final int EXEC_ERROR_I = 1;
	public static final int EXEC_ABORTED_I = 2;

	// arguments
	private String m_currentDir;
	private String[] m_argv;
	private int m_argc;
	private String m_in;
	private String m_out;
	private String m_err;
	private boolean m_useDialog;
	private boolean m_displayStdout;

	private InputStream m_streamstd;
	private InputStream m_streamerr;
	private Process m_process;
	private BufferedWriter m_outfile;
	private BufferedWriter m_errfile;
	/**
	 * Last complete stdout line, written by the worker and read on each timer tick.
	 */
	private volatile String m_statusLine;

	// class member
	private WatchTimer m_wTimer;
	private Exec m_exec;
	private Thread m_thread;


	/**
	 * initComponents must run first, because its pack() gives the dialog the size used for
	 * centering. For example, a parent at (100,100) sized 800x600 and a 400x200 dialog place the
	 * dialog at (300,300).
	 */
	public RTERunner(java.awt.Frame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
	    java.awt.Point pl = parent.getLocation();
	    java.awt.Dimension plsz = parent.getSize();
	    java.awt.Dimension mysz = this.getSize();

		// center the dialog over the parent frame
		setLocation(pl.x+plsz.width/2 - mysz.width/2, pl.y+plsz.height/2 - mysz.height/2);

		m_aborted = false;
		m_executeStatus = EXEC_IDLE_I;
		setTitle("Running...");  
	}

	/**
	 * Runs on the Swing event thread once a second; after a normal finish it is what hides the
	 * dialog.
	 */
	public class WatchTimer implements ActionListener
	{
		Timer timer;
		/**
		 * Starts at 1, so the first tick, one second in, shows "Elapsed 1 second."
		 */
		int  iCount = 1;
		public void init()
		{
			timer = new Timer(1000, this);
			timer.start();
		}

		public void actionPerformed(ActionEvent e)
		{
			if( m_displayStdout == true )
			{
				// A null line means no output line has been recorded yet, so the elapsed count is
				// shown; any non-null value, even an empty one, is shown as it is.
				if( m_statusLine == null )
					jLabelStatus.setText(new StringBuffer().append("Processing...( Elapsed ").append(Integer.toString(iCount++)).append(" second )").toString());
				else
					jLabelStatus.setText(m_statusLine);
			}
			else
			{
				jLabelStatus.setText(new StringBuffer().append("Elapsed ").append(Integer.toString(iCount++)).append(" second.").toString());
			}

			// The check comes after the label update, so the last tick still sets the label before
			// the dialog is hidden.
			if( m_executeStatus != EXEC_RUNNING_I )
			{
				timer.stop();
				endOfExecution();
			}
		}
	}

	/**
	 * Worker body, run on its own thread; it reports only through m_executeStatus, m_statusLine
	 * and the program-name label.
	 */
	public class Exec implements Runnable 
	{
		public void run()
		{
			int ret = 0;

			// Both file names are required; without either, the worker ends at once with ERROR,
			// and the timer then hides the dialog.
			if(m_out.length() == 0 || m_err.length() == 0)
			{
				m_executeStatus = EXEC_ERROR_I;
				return;
			}

			try
			{

				int	currentByte;
				String oneline;

				// The error stream goes straight to the error file, so a script that writes much there
				// cannot block while its output is read below.
				File file = new File(m_currentDir);
				m_process = new ProcessBuilder(m_argv).directory(file).redirectError(new File(m_err)).start();
				int pos =-1;
				// Keeps the index of the last separator, so the label shows the bare name:
				// "/usr/bin/tool" gives "tool". A name with no separator leaves pos at -1 and is
				// shown whole.
				for(int i=0;i<m_argv[0].length();i++)
					if(m_argv[0].charAt(i) == System.getProperty("file.separator").charAt(0))
						pos = i;
				UpdateProgramName(m_argv[0].substring(pos+1));

				m_streamstd = m_process.getInputStream();
				m_streamerr = m_process.getErrorStream();

				m_outfile = new BufferedWriter(new FileWriter(m_out, false));
				oneline="";
				// Each byte goes to the file and also builds the status line: LF (10) ends a line,
				// CR (13) is dropped, and any other byte is added as one char, so "ab\r\n" yields
				// the status "ab".
				while ((currentByte = m_streamstd.read()) != -1)
				{
					m_outfile.write(currentByte);

					if(currentByte == 10)
					{
						m_statusLine = oneline;
						oneline = "";
					}
					else if(currentByte == 13)
						;
					else
						oneline = new StringBuffer().append(oneline).append((char)currentByte).toString();

					// stop reading as soon as the user aborts
					if(m_aborted == true)
						break;
				}
				// After an abort the loop exits with a byte other than -1, so the stream and
				// writer stay open here and the abort handler closes the writer.
				if(currentByte == -1)
				{
					m_streamstd.close();
	            	m_outfile.close();
					m_streamstd = null;
					m_outfile = null;
				}

			 	// Stderr went to the error file from the start. Once the script has ended, this copy
			 	// finds it at its end and appends nothing; it is skipped after an abort.
			 	if(m_aborted == false)
				{
					// waitFor makes the final status wait for the process itself to end, not only
					// for its stdout to close.
					m_process.waitFor();
					m_errfile = new BufferedWriter(new FileWriter(m_err, true));
					while ((currentByte = m_streamerr.read()) != -1)
						m_errfile.write(currentByte);
					m_streamerr.close();
					m_errfile.close();
					m_streamerr = null;
					m_errfile = null;
				}

			}
			catch(IOException e)
			{    
                e.printStackTrace();
				ret = -2;
			}
			catch(Exception e)
			{    
                e.printStackTrace();
				ret = -1;
			}

			// Any state other than RUNNING makes the timer stop and hide the dialog on its next
			// tick. A caught exception reports ERROR.
			if(m_aborted == true)
				m_executeStatus = EXEC_ABORTED_I;
			else if(ret != 0)
				m_executeStatus = EXEC_ERROR_I;
			else
				m_executeStatus = EXEC_IDLE_I;

			m_process = null;
		}
	};

	/**
	 * Always returns 0; the outcome is read from m_executeStatus. Because the dialog is always
	 * modal, with useDialog true this call blocks in setVisible until the dialog is hidden; with
	 * useDialog false it returns while the script still runs.
	 */
	public int executeProcess(String currentDir, String[] argv, int argc, 
		String in, String out, String err, boolean useDialog, boolean displayStdout)
	{

		m_currentDir = currentDir;
		m_argc = argc;
		// Only the first argc entries of argv are copied; an argc larger than argv.length throws
		// here.
		m_argv = new String[argc];
		for(int i=0;i<argc;i++)
			m_argv[i] = argv[i];

		m_in = in;
		m_out = out;
		m_err = err;

		m_useDialog = useDialog;
		m_displayStdout = displayStdout;

        m_streamstd = null;
        m_streamerr = null;
        m_process = null;
		m_outfile = null;
		m_errfile = null;

     	// Stale files are removed so that a failed run does not leave output from an earlier run.
     	if (m_out.length() != 0)
		{
      		File file = new File(m_out);
      		file.delete();
    	}
    	if (m_err.length() != 0)
		{
      		File file = new File(m_err);
      		file.delete();
    	}

		// RUNNING must be set before the timer and the thread start, or the first tick could see
		// IDLE and hide the dialog at once.
		m_executeStatus = EXEC_RUNNING_I;
		m_wTimer = new WatchTimer();
		m_wTimer.init();// will be ended in WatchTimer class
		m_exec = new Exec();
		m_thread = new Thread(m_exec);
		m_thread.start(); 

		if(m_useDialog)
		{
			this.setVisible(true);
			// Runs only after the modal dialog has been hidden, resetting the status text for a
			// later run.
			if(m_displayStdout == true)
			{
				jLabelStatus.setText("idle");
				m_statusLine = "";
			}
		}

		return 0;
	}

	public void endOfExecution()
	{
		// execution of the thread of m_exec

		if( m_useDialog )
			this.setVisible(false);
	}

	public void UpdateProgramName(String name)
	{
		jLabelProgram.setText(name);
	}

	private void initComponents()//GEN-BEGIN:initComponents
	{
		jLabelStatus = new javax.swing.JLabel();
		jButtonAbort = new javax.swing.JButton();
		jLabelProgram = new javax.swing.JLabel();
		label1 = new java.awt.Label();
		label2 = new java.awt.Label();
		label3 = new java.awt.Label();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Closing the window aborts the script as the Abort button does.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				jButtonAbortActionPerformed(null);
			}
		});
		// Overrides the constructor's modal flag, so showing the dialog always blocks the caller.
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

		jLabelProgram.setText("Program Name");

		label1.setText("Executing support program (script) status");

		label2.setText("Running : ");

		label3.setText("Status :");

		// The layout puts the title on top, the Running and Status captions beside the program and
		// status labels, and Abort at the bottom right.
		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(label1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(61, Short.MAX_VALUE))
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(label2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(label3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(jLabelProgram)
					.add(jLabelStatus, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE))
				.addContainerGap())
			.add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
				.addContainerGap(235, Short.MAX_VALUE)
				.add(jButtonAbort)
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(label1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
					.add(layout.createSequentialGroup()
						.add(label2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(label3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.add(jLabelProgram, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(jLabelStatus, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 22, Short.MAX_VALUE)))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.add(jButtonAbort, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
		pack();
	}


	/**
	 * Runs on the event thread. Destroying the process ends its stdout so the worker's loop can
	 * finish, and closing the writers covers the case where the worker broke out of its loop and
	 * left them open.
	 */
	private void jButtonAbortActionPerformed(java.awt.event.ActionEvent evt)	{
		m_aborted = true;

		try 
		{
			if( m_process != null )
				m_process.destroy();
			if( m_outfile != null )
				m_outfile.close();
			if( m_errfile != null )
				m_errfile.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			m_executeStatus = EXEC_ERROR_I;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			m_executeStatus = EXEC_ERROR_I;
		}
		// ABORTED is set after the try, so it is the final state even when closing a writer
		// failed.
		m_executeStatus = EXEC_ABORTED_I;
		
		
		// Hides the dialog at once instead of waiting for the next timer tick.
		endOfExecution();

	}

    private javax.swing.JButton jButtonAbort;
    private javax.swing.JLabel jLabelProgram;
    private javax.swing.JLabel jLabelStatus;
	private java.awt.Label label1;
	private java.awt.Label label2;
	private java.awt.Label label3;
}
