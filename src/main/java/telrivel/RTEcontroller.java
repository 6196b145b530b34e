/*
 * Drives an RTE session over one folder that sits under a MODULES directory. getReady builds every
 * working file path from that folder and from the ATM root above MODULES, and reads optional lists
 * that override some file names. It then opens the RTE window and creates the script runner. The
 * syntactic steps save the English text for T or H, translate it (with built-in scripts on
 * Windows, with an external shell script elsewhere) and reload the result through MainFrame. When
 * the window's auto-execution flag is set, they continue into runTH, which runs the combined T/H
 * step and shows its answer. All path fields come from getReady, so it must succeed before any
 * save or run method is called.
 */
package telrivel;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class RTEcontroller
{
  /**
   * Marker searched for in the folder path: the text before it is the ATM root and the segment
   * after it is the RTE folder name.
   */
  private static final String MODULES = "MODULES";

  public static final String T_ENG = "T.eng";
  public static final String T_PL = "T.pl";
  public static final String H_ENG = "H.eng";
  public static final String H_PL = "H.pl";
  public static final String H_ANS = "H.ans";

  public static final String FINAL_ANS = "Answer";

  /**
   * Optional lists in the RTE folder; getReady uses them to replace the default interface,
   * ontology and pair file paths.
   */
  private static final String SEMT_FILES = "semT-files.txt";
  private static final String THEORY_FILES = "theory-files.txt";
  private static final String QUERY_PL = "query.pl";
  private static final String TQUERY_PL = "T-query.pl";

  private static final String AXIOMS_PL = "axioms.pl";
  private static final String ONTOLOGY_PL = "ontology.pl";
  private static final String INTERFACE_PL = "interface.pl";
  private static final String PAIR_PL = "pair.pl";

  private static final String SETS_MOD = "sets.mod";
  private static final String ENTER_MOD = "enter.mod";

  /**
   * Full paths filled in by getReady: the T/H, query, interface and pair files default to the RTE
   * folder, while axioms, ontology, sets and enter default to the MODULES folder.
   */
  private String m_T_eng;
  public String m_T_pl;
  private String m_H_eng;
  public String m_H_pl;
  public String m_H_ans;

  private String m_semT_files;
  private String m_theory_files;
  public String m_query_pl;
  public String m_Tquery_pl;
  public String m_axioms_pl;
  public String m_ontology_pl;
  public String m_interface_pl;
  public String m_pair_pl;
  public String m_sets_mod;
  public String m_enter_mod;

  private static final String DO_TH = "do-t-h.sh";
  /**
   * Shell script in the ATM root that the non-Windows syntactic steps run, with the English file
   * as its only argument.
   */
  private static final String ENG_TO_APL = "english-to-apl.sh";

  private static final String RUN_PASSAGE = "run-passage.sh";
  private static final String QUESTIONER = "questioner.sh";

  /**
   * Only the constructor writes this field, setting it to RTE_STATE_IDLE; getState returns it.
   */
  private int m_state;

  public static final int RTE_STATE_IDLE = 0;
  public static final int RTE_STATE_SYNTACTIC_TRANS = 1;
  public static final int RTE_STATE_SEMANTIC_TRANS_PRE = 2;
  public static final int RTE_STATE_QUERY_GEN = 3;
  public static final int RTE_STATE_SEMENTIC_TRANS_FINAL = 4;

  /**
   * Set true at the end of a successful getReady and false by postProcess; SetFocusToMain shows
   * the window only while it is true.
   */
  public boolean m_inRTEMode;
  public MainFrame m_mainFrame;
  private RTEScripts m_RTEScripts;

  private String m_ATMFolderPath;
  private String m_RTEFolderPath;
  private String m_RTEFolderName;
  private String m_MODULEFolderPath;

  public RTEMainWindow m_RTEmainWindow;
  private RTERunner m_runnerDialog;

  // whether confirmEnd() shows the completion message
  private boolean m_useConfirm;

  public RTEcontroller(MainFrame mf)
  {
    m_mainFrame = mf;
    m_state = RTE_STATE_IDLE;
    m_RTEmainWindow = null;
  }

  /**
   * Returns false, with no window shown, when the folder has no MODULES marker, when MODULES is at
   * position 0 (no ATM root) or when no folder name follows it. Example with "/" as separator:
   * "/home/u/ATM/MODULES/p1" gains a trailing "/", the marker is found at index 12, the ATM root
   * is "/home/u/ATM/", the MODULES folder is "/home/u/ATM/MODULES/", and the name is "p1"
   * (substring 20 to 22 of the 23-character path).
   */
  public boolean getReady(boolean create, String RTEfolder, String tempDir,
                          Font font)
  {
    m_RTEFolderPath = RTEfolder;
    if (!m_RTEFolderPath.endsWith(System.getProperty("file.separator")))
    {
      m_RTEFolderPath = m_RTEFolderPath + System.getProperty("file.separator");
    }

    if (RTEfolder.indexOf(MODULES) == -1)
    {
      return false;
    }
    if (RTEfolder.indexOf(MODULES) == 0)
    {
      return false;
    }
    m_ATMFolderPath = RTEfolder.substring(0, RTEfolder.indexOf(MODULES));
    m_MODULEFolderPath = m_ATMFolderPath
                       + MODULES + System.getProperty("file.separator");

    // no folder name after MODULES
    if (m_RTEFolderPath.indexOf(MODULES) + MODULES.length() + 1
        > m_RTEFolderPath.length() - 1)
    {
      return false;
    }
    // The name runs from just past the one separator after MODULES up to, but not including, the
    // trailing separator added above.
    m_RTEFolderName = m_RTEFolderPath.substring(
                                    m_RTEFolderPath.indexOf(MODULES)
                                  + MODULES.length() + 1,
                                  m_RTEFolderPath.length() -1);
    if (m_RTEFolderName.length() <= 0)
    {
      return false;
    }

    m_T_eng = m_RTEFolderPath + T_ENG;
    m_T_pl = m_RTEFolderPath + T_PL;
    m_H_eng = m_RTEFolderPath + H_ENG;
    m_H_pl = m_RTEFolderPath + H_PL;
    m_H_ans = m_RTEFolderPath + H_ANS;
    m_query_pl = m_RTEFolderPath + QUERY_PL;
    m_Tquery_pl = m_RTEFolderPath + TQUERY_PL;
    m_interface_pl = m_RTEFolderPath + INTERFACE_PL;
    m_pair_pl = m_RTEFolderPath + PAIR_PL;

    m_axioms_pl = m_MODULEFolderPath + AXIOMS_PL;
    m_ontology_pl = m_MODULEFolderPath + ONTOLOGY_PL;
    m_sets_mod = m_MODULEFolderPath + SETS_MOD;
    m_enter_mod = m_MODULEFolderPath + ENTER_MOD;

    m_semT_files = m_RTEFolderPath + SEMT_FILES;
    m_theory_files = m_RTEFolderPath + THEORY_FILES;

    try
    {
      // Tokens are split on single spaces across all non-empty lines. The first non-empty token
      // replaces the interface path and the second replaces the ontology path, which moves it into
      // the RTE folder. Later tokens are ignored.
      FileReader     in = new FileReader(m_semT_files);
      BufferedReader br = new BufferedReader(in);
      String line;
      String files[];
      int num = 0;

      while ((line = br.readLine()) != null)
      {
        if (line.length() == 0)
        {
          continue;
        }

        files = line.split(" ");
        for (int i=0; i<files.length; i++)
        {
          if (files[i].length() == 0)
          {
            continue;
          }
          if (num == 0)
          {
            m_interface_pl = m_RTEFolderPath + files[i];
            ++num;
          }
          else if (num == 1)
          {
            m_ontology_pl = m_RTEFolderPath + files[i];
            ++num;
          }
        }
      }

      br.close();
      in.close();
    }
    catch (IOException e)
    {
      // On a read failure only the interface path returns to its default; the ontology path keeps
      // whatever value it already has.
      m_interface_pl = m_RTEFolderPath + INTERFACE_PL;
    }

    try
    {
      FileReader     in = new FileReader(m_theory_files);
      BufferedReader br = new BufferedReader(in);
      String line;

      while ((line = br.readLine()) != null)
      {
        if (line.length() == 0)
        {
          continue;
        }

        // Each non-empty line overwrites the pair path, so the last non-empty line wins.
        m_pair_pl = m_RTEFolderPath + line;
      }

      br.close();
      in.close();
    }
    catch (IOException e)
    {
      m_pair_pl = m_RTEFolderPath + PAIR_PL;
    }

    m_useConfirm = true;

    // Dialog
    if (m_RTEmainWindow == null)
    {
      // The window is created once and reused when getReady is called again.
      m_RTEmainWindow = new RTEMainWindow(m_mainFrame, this, false, font);
    }
    // For an existing task, T.eng and H.eng are loaded into the window; setup continues whether or
    // not the loads succeed.
    if (!create)
    {
      if (! m_RTEmainWindow.loadTeng(m_T_eng))
      {
      }
      if (! m_RTEmainWindow.loadHeng(m_H_eng))
      {
      }
    }

    // A new RTEScripts is built on each call, so it always uses the current ATM root, RTE folder
    // and temp directory.
    m_RTEScripts = new RTEScripts(m_mainFrame, m_ATMFolderPath,
                                  m_RTEFolderPath, tempDir);

    m_RTEmainWindow.setVisible(true);
    m_inRTEMode = true;

    return true;
  }

  public void SetFocusToMain()
  {
    if ((m_RTEmainWindow != null) && (m_inRTEMode))
    {
      m_RTEmainWindow.setVisible(true);
    }
  }

  /**
   * Saves T, then H, then MainFrame's own RTE files, and stops at the first failure.
   */
  public boolean saveAllFiles()
  {
    if (! saveTHfiles())
    {
      return false;
    }
    if (! m_mainFrame.saveAllRTEfiles())
    {
      return false;
    }
    return true;
  }

  /**
   * H is not attempted if saving T fails.
   */
  public boolean saveTHfiles()
  {
    if (! saveTfile())
    {
      return false;
    }
    if (! saveHfile())
    {
      return false;
    }
    return true;
  }

  public boolean saveTfile()
  {
    if (! m_RTEmainWindow.saveTeng(m_T_eng))
    {
      JOptionPane.showMessageDialog(m_RTEmainWindow,
                                    "Can't save " + m_T_eng,
                                    "ATM QA for RTE system",
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }

    return true;
  }

  public boolean saveHfile()
  {
    if (! m_RTEmainWindow.saveHeng(m_H_eng))
    {
      JOptionPane.showMessageDialog(m_RTEmainWindow,
                                    "Can't save " + m_H_eng,
                                    "ATM QA for RTE system",
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }

    return true;
  }

  /**
   * RTE mode is left only if saving and MainFrame.freshStart both succeed; otherwise the
   * controller stays in RTE mode and returns false.
   */
  public boolean postProcess()
  {
    if (! saveAllFiles())
    {
      return false;
    }
    if (m_mainFrame.freshStart())
    {
      m_mainFrame.modeFlipRTE(true);
      m_mainFrame.uncheckRTEmode();
      m_inRTEMode = false;
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Unlike postProcess, saves nothing and ignores the result of freshStart before hiding the
   * window.
   */
  public void abortClose()
  {
    m_mainFrame.freshStart();
    m_mainFrame.uncheckRTEmode();
    m_RTEmainWindow.setVisible(false);
  }

  public int getState()
  {
    return m_state;
  }

  /**
   * Saves T.eng, translates it to T.pl and reloads T.pl in MainFrame. With auto-execution on, the
   * result is whatever runTH returns.
   */
  public boolean runSyntacticT()
  {
    // Save the texts first
    if (! saveTfile())
    {
      return false;
    }

    // Windows uses the built-in scripts, others run the shell script
    if (m_mainFrame.m_OS == MainFrame.OS_WINDOWS)
    {
      if (! m_RTEScripts.m_engToApl.exec(m_T_eng))
      {
        return false;
      }
      if (! m_mainFrame.loadTplfile())
      {
        return false;
      }

      if (m_RTEmainWindow.m_autoExecution)
      {
        return runTH();
      }
      else
      {
        return true;
      }
    }
    else
    {
      // argv is [script path, T.eng path]; the script runs in the ATM root, with stdout going to
      // MainFrame's temp file and stderr to its error file.
      int argc = 2;
      String argv[] = new String[argc];

      argv[0] = m_ATMFolderPath + ENG_TO_APL;
      argv[1] = m_T_eng;
      int ret = executeProcess(m_ATMFolderPath,
                               argv, argc, null,
                               m_mainFrame.m_tempfile1,
                               m_mainFrame.m_tempfileErr,
                               true, true);

      // Any result but ERROR_NONE_I, including ERROR_ABORT_I when the run was aborted, stops the
      // chain before T.pl is loaded.
      if (ret != MainFrame.ERROR_NONE_I)
      {
        return false;
      }

      if (m_mainFrame.loadTplfile())
      {
        if (m_RTEmainWindow.m_autoExecution)
        {
          return runTH();
        }
        else
        {
          return true;
        }
      }
      else
      {
        return false;
      }
    }
  }

  /**
   * Same sequence as runSyntacticT, but for H.eng and H.pl.
   */
  public boolean runSyntacticH()
  {
    // Save the texts first
    if (! saveHfile())
    {
      return false;
    }

    // Windows uses the built-in scripts, others run the shell script
    if (m_mainFrame.m_OS == MainFrame.OS_WINDOWS)
    {
      if (! m_RTEScripts.m_engToApl.exec(m_H_eng))
      {
        return false;
      }
      if (! m_mainFrame.loadHplfile())
      {
        return false;
      }

      if (m_RTEmainWindow.m_autoExecution)
      {
        return runTH();
      }
      else
      {
        return true;
      }
    }
    else
    {
      int argc = 2;
      String argv[] = new String[argc];

      argv[0] = m_ATMFolderPath + ENG_TO_APL;
      argv[1] = m_H_eng;
      int ret = executeProcess(m_ATMFolderPath,
                               argv, argc, null,
                               m_mainFrame.m_tempfile1,
                               m_mainFrame.m_tempfileErr,
                               true, true);

      // Any result other than ERROR_NONE_I stops the chain before H.pl is loaded.
      if (ret != MainFrame.ERROR_NONE_I)
      {
        return false;
      }

      if (m_mainFrame.loadHplfile())
      {
        if (m_RTEmainWindow.m_autoExecution)
        {
          return runTH();
        }
        else
        {
          return true;
        }
      }
      else
      {
        return false;
      }
    }
  }

  /**
   * Saves both English texts and reloads both translations before the combined run, so the answer
   * reflects the texts currently in the window.
   */
  public boolean runTH()
  {
    if (! saveTHfiles())
    {
      return false;
    }

    if (! m_mainFrame.loadHTplfiles())
    {
      JOptionPane.showMessageDialog(m_RTEmainWindow,
                                    "Can't file T.pl or H.pl file.",
                                    "ATM QA for RTE system",
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }

    // The six supporting files go in this order: axioms, interface, pair, ontology, sets, enter;
    // their paths come from getReady, including any overrides.
    List<String>essentialFiles = new ArrayList<String>();
    essentialFiles.add(m_axioms_pl);
    essentialFiles.add(m_interface_pl);
    essentialFiles.add(m_pair_pl);
    essentialFiles.add(m_ontology_pl);
    essentialFiles.add(m_sets_mod);
    essentialFiles.add(m_enter_mod);

    String ans =  m_RTEScripts.m_doTH.exec(m_T_pl, m_H_pl, essentialFiles);
    // A null answer means the run failed; the window is still brought back into view before
    // returning false.
    if (ans == null)
    {
      SetFocusToMain();
      return false;
    }

    m_RTEmainWindow.loadFinalAnswerString(ans);

    SetFocusToMain();
    return true;
  }

  public void confirmEnd()
  {
    if (m_useConfirm == true)
    {
      JOptionPane.showMessageDialog(m_RTEmainWindow,
                                     "Process done - no error.");
    }
  }

  // Waits for the runner: finished returns ERROR_NONE_I,
  // an error ERROR_EXECUTION_I, and an abort ERROR_ABORT_I
  private int executeProcess(String currentDir,
                             String argv[],
                             int argc,
                             String in,
                             String out,
                             String err,
                             boolean useDialog,
                             boolean displayStdout)
  {
    // A new modal runner is created for each call and starts the process before the status is
    // polled below.
    m_runnerDialog = new RTERunner(m_mainFrame, true);
    m_runnerDialog.executeProcess(currentDir, argv, argc,
                                  in, out, err, useDialog, displayStdout);

    // Polls the runner's status: idle means success, error and aborted return their codes, and any
    // other status keeps the loop going.
    while (true)
    {
      if (m_runnerDialog.m_executeStatus == RTERunner.EXEC_IDLE_I)
      {
        break;
      }
      if (m_runnerDialog.m_executeStatus == RTERunner.EXEC_ERROR_I)
      {
        return MainFrame.ERROR_EXECUTION_I;
      }
      if (m_runnerDialog.m_executeStatus == RTERunner.EXEC_ABORTED_I)
      {
        return MainFrame.ERROR_ABORT_I;
      }
    }

    return MainFrame.ERROR_NONE_I;
  }

  /**
   * Returns null until getReady has created the window.
   */
  public String getLastFile()
  {
    if (m_RTEmainWindow == null)
    {
      return null;
    }
    return m_RTEmainWindow.getLastFile();
  }

  /**
   * Writes file1 and then file2, byte by byte, into dst_file, replacing its contents. Any
   * IOException returns false and may leave dst_file partly written.
   */
  public boolean catFile(String file1, String file2, String dst_file)
  {
    try
    {
      DataInputStream in = new DataInputStream(new FileInputStream(file1));
      DataOutputStream out = new DataOutputStream(new FileOutputStream(dst_file));
      int b = in.read();
      while (b != -1)
      {
        out.write(b);
        b = in.read();
      }
      in.close();

      in = new DataInputStream(new FileInputStream(file2));
      b = in.read();
      while (b != -1)
      {
        out.write(b);
        b = in.read();
      }

      in.close();
      out.close();
    }
    catch (IOException e)
    {
      return false;
    }

    return true;
  }

}
