package telrivel;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The built-in scripts of QA mode: "Do T, H" on every platform, and the English to AnsProlog
 * translation where english-to-apl.sh does not run (Windows).
 */
public class RTEScripts
{
  /**
   * The translation service runs on this machine.
   */
  public static final String ENG_TO_APL_URL = "http://localhost:8080/english-to-apl";

  private static final String TH_PL = "_TelriVel_TH.pl";
  private static final String TH_ANS = "_TelriVel_TH.ans";

  public EngToApl m_engToApl;
  public DoTH m_doTH;

  private MainFrame m_mainFrame;
  private String m_tempDir;

  public RTEScripts(MainFrame mf, String atmFolder, String rteFolder, String tempDir)
  {
    m_mainFrame = mf;
    m_tempDir = tempDir;
    m_engToApl = new EngToApl();
    m_doTH = new DoTH();
  }

  public class EngToApl
  {
    /**
     * Writes X.pl beside X.eng from the translation service's reply.
     */
    public boolean exec(String engFile)
    {
      String plFile = engFile.substring(0, engFile.lastIndexOf('.')) + ".pl";
      return m_mainFrame.runCurl(ENG_TO_APL_URL, engFile, plFile);
    }
  }

  public class DoTH
  {
    /**
     * Runs T.pl, H.pl and the given files, joined in that order, through lparse, smodels and
     * mkatoms, and returns what mkatoms wrote; null when a file fails or the run does.
     */
    public String exec(String tPl, String hPl, List<String> files)
    {
      List<String> all = new ArrayList<String>();
      all.add(tPl);
      all.add(hPl);
      all.addAll(files);
      String program = m_tempDir + TH_PL;
      String answer = m_tempDir + TH_ANS;
      String current = program;
      try
      {
        FileWriter out = new FileWriter(program);
        for (int i=0; i<all.size(); i++)
        {
          current = all.get(i);
          out.write(new String(Files.readAllBytes(Paths.get(current))));
          out.write('\n');
        }
        out.close();
      }
      catch (IOException e)
      {
        m_mainFrame.outputMessage("Can't read or write the file [" + current + "].",
                                  new java.awt.Color(0.8f, 0.1f, 0.1f));
        return null;
      }

      if (! m_mainFrame.runAnsProlog(program, answer))
      {
        return null;
      }
      try
      {
        return new String(Files.readAllBytes(Paths.get(answer)));
      }
      catch (IOException e)
      {
        m_mainFrame.outputMessage("Can't read the file [" + answer + "].",
                                  new java.awt.Color(0.8f, 0.1f, 0.1f));
        return null;
      }
    }
  }
}
