/*
 * Tests the ATM QA mode. Each test works on a fresh copy of stubs/ATM under DIR, enters the mode
 * through the Mode menu and its folder chooser, and then drives the RTE window by choosing entries
 * of its execute combo box. The helpers reach private components by field name, so they need the
 * frame's m_RTEcontroller and its window to exist once the mode has started. The checks cover the
 * module tabs, the translation of English text into T.pl and H.pl, running the module, saving,
 * leaving the mode, the settings written to TelriVel.xml, and the error messages.
 */
package telrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.concurrent.FutureTask;
import java.util.stream.Stream;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;

import org.junit.Before;
import org.junit.Test;

/**
 * ATM QA mode on a copy of the stand-in ATM folder.
 */
public class QaModeTest extends Gui {

    /**
     * Both paths lie under DIR; most tests point the folder chooser at rte, the RTE1 module
     * folder.
     */
    private final File atm = new File(DIR, "ATM");
    private final File rte = new File(atm, "MODULES/RTE1");

    @Before
    public void copyAtm() throws Exception {
        // A copy left by an earlier test is removed deepest first: reverse path order puts
        // children before their parents, so each directory is already empty when File.delete runs
        // on it.
        if (atm.exists())
            try (Stream<Path> old = Files.walk(atm.toPath())) {
                old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        Path from = new File(BASE, "stubs/ATM").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields each directory before its contents, so target directories exist
            // before the files inside them are copied. Files.copy on a directory creates only an
            // empty directory.
            for (Path p : (Iterable<Path>) files::iterator)
                Files.copy(p, atm.toPath().resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        // Files.copy without COPY_ATTRIBUTES need not keep the execute bit, so the translator
        // script is made executable again.
        new File(atm, "english-to-apl.sh").setExecutable(true);
        // left by a try of the README's example
        new File(rte, "T.pl").delete();
        new File(rte, "H.pl").delete();
    }

    /**
     * Returns the menu task still running after the chooser is answered, so the caller can answer
     * a message dialog before calling done, as the folder error test does.
     */
    private FutureTask<Void> enter(File folder) throws Exception {
        FutureTask<Void> mode = menuLater("Mode", "ATM QA mode");
        choose(folder);
        return mode;
    }

    private RTEMainWindow window() throws Exception {
        RTEcontroller controller = field(frame, "m_RTEcontroller");
        return controller.m_RTEmainWindow;
    }

    /**
     * Choosing an index in jComboBoxExecute is what runs a command; the tests pass RTEMainWindow
     * constants such as SYNTACTIC_T and RUN_TH.
     */
    private void execute(int index) throws Exception {
        JComboBox<?> combo = field(window(), "jComboBoxExecute");
        edt(() -> combo.setSelectedIndex(index));
    }

    private String answer() throws Exception {
        JTextPane answer = field(window(), "jTextPaneFinalAnswer");
        return get(answer::getText);
    }

    @Test
    public void qaModeTranslatesTAndHAndRunsThemWithTheModules() throws Exception {
        done(enter(rte));
        JTabbedPane tabs = field(frame, "jTabbedPane1");
        // Entering the mode shows the module's files as tabs in this order; the tests then address
        // them with indexes such as RTETAB_AXIOMS_PL and RTETAB_T_PL.
        assertEquals("interface.pl pair.pl axioms.pl H.pl T.pl", get(() -> {
            StringBuilder titles = new StringBuilder();
            for (int i = 0; i < tabs.getTabCount(); i++)
                titles.append(i == 0 ? "" : " ").append(tabs.getTitleAt(i));
            return titles.toString();
        }));
        assertFalse(tab(MainFrame.RTETAB_AXIOMS_PL).isEditable());
        assertTrue(window().isVisible());

        JCheckBox auto = field(window(), "jCheckBoxAuto");
        // Clicking the checkbox turns auto execution off, and the setting is stored at once in
        // TelriVel.xml. The empty answer after SYNTACTIC_T below shows that the translation no
        // longer runs T and H by itself.
        edt(auto::doClick);
        assertTrue(read(new File(DIR, "TelriVel.xml")).contains("<RunAuto>FALSE</RunAuto>"));
        JTextPane teng = field(window(), "jTextPaneTeng");
        // A newline is typed at the end of the text as a KEY_TYPED event. Afterwards T.eng holds
        // the sentence without that newline, as the check after SYNTACTIC_T shows.
        edt(() -> {
            teng.setText("Mary owns a car.");
            teng.setCaretPosition(teng.getDocument().getLength());
            teng.dispatchEvent(new KeyEvent(teng, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                                            KeyEvent.VK_UNDEFINED, '\n'));
        });
        execute(RTEMainWindow.SYNTACTIC_T);
        assertEquals("Mary owns a car.", read(new File(rte, "T.eng")));
        assertEquals("owns(mary,car).\n", get(tab(MainFrame.RTETAB_T_PL)::getText));
        assertEquals("", answer());
        execute(RTEMainWindow.SYNTACTIC_H);
        assertEquals("drives(john,car).\n", get(tab(MainFrame.RTETAB_H_PL)::getText));

        // RUN_TH runs T and H with the module files. The answer must hold both facts and also
        // has_vehicle(mary).
        execute(RTEMainWindow.RUN_TH);
        String answer = answer();
        assertTrue(answer, answer.contains("owns(mary,car).") && answer.contains("drives(john,car)."));
        assertTrue(answer, answer.contains("has_vehicle(mary)."));

        // Tab 0 is interface.pl, so Save all files writes this text back to RTE1/interface.pl.
        edt(() -> tab(0).setText("person(X) :- uses(X,Y)."));
        click(window(), "Save all files");
        assertEquals("person(X) :- uses(X,Y).", read(new File(rte, "interface.pl")));

        // The window is hidden first, so the Window menu item can show that it brings the window
        // back.
        edt(() -> window().setVisible(false));
        menu("Window", "ATM QA Window");
        assertTrue(window().isVisible());
        click(window(), "Quit QA mode");
        assertEquals(1, tabCount());
        assertFalse(menuItem(frame, "Mode", "ATM QA mode").isSelected());
        assertFalse(((javax.swing.JMenu) field(frame, "jMenuWindows")).isEnabled());
    }

    @Test
    public void autoExecutionRunsTHAfterTheTranslator() throws Exception {
        // Auto execution stays on, so translating T also tries to run T and H. H.pl was deleted in
        // copyAtm, so that attempt reports H.pl as unreadable. After H is translated, the
        // automatic run yields an answer containing both facts.
        done(enter(rte));
        execute(RTEMainWindow.SYNTACTIC_T);
        String message = pane("jTextPaneMessage");
        assertTrue(message, message.contains("Can't read or write the file [" + new File(rte, "H.pl").getPath() + "]."));
        execute(RTEMainWindow.SYNTACTIC_H);
        assertTrue(answer().contains("owns(john,car).") && answer().contains("drives(john,car)."));
    }

    @Test
    public void aFolderOutsideModulesAndAMissingFileAreReported() throws Exception {
        // The ATM root is not a module folder under MODULES, so the mode refuses it and its menu
        // item stays unticked.
        FutureTask<Void> mode = enter(atm);
        answer("RTE folder structure is wrong.", "OK");
        done(mode);
        assertFalse(menuItem(frame, "Mode", "ATM QA mode").isSelected());

        // With interface.pl removed, entering RTE1 reports the file as missing, leaves the mode
        // off and keeps a single tab.
        new File(rte, "interface.pl").delete();
        mode = enter(rte);
        answer("interface.pl] is missing.", "OK");
        done(mode);
        assertFalse(menuItem(frame, "Mode", "ATM QA mode").isSelected());
        assertEquals(1, tabCount());
    }

    @Test
    public void doTHNamesAModuleItCannotRead() throws Exception {
        // T.pl and H.pl are written beforehand, so RUN_TH has both. Deleting MODULES/ontology.pl
        // after the mode has started makes the run fail on that file and give no answer.
        write(new File(rte, "T.pl"), "owns(john,car).");
        write(new File(rte, "H.pl"), "drives(john,car).");
        done(enter(rte));
        File ontology = new File(atm, "MODULES/ontology.pl");
        ontology.delete();
        execute(RTEMainWindow.RUN_TH);
        assertTrue(pane("jTextPaneMessage").contains("Can't read or write the file [" + ontology.getPath() + "]."));
        assertEquals("", answer());
    }

    @Test
    public void onWindowsTheTranslationServiceWritesTPlBesideTEng() throws Exception {
        // Writes a script named curl into DIR. When its first argument is the translation URL, it
        // prints the file named by its second argument with the sentence rewritten by sed. The
        // test expects the Windows path to call curl with that URL and put the result into T.pl
        // beside T.eng.
        File curl = write(new File(DIR, "curl"), "#!/bin/sh\n[ \"$1\" = " + RTEScripts.ENG_TO_APL_URL
                          + " ] && sed 's/John owns a car./owns(john,car)./' \"$2\"\n");
        curl.setExecutable(true);
        done(enter(rte));
        // Setting m_OS to OS_WINDOWS after entering the mode makes SYNTACTIC_T take the path that
        // uses the curl script.
        frame.m_OS = MainFrame.OS_WINDOWS;
        execute(RTEMainWindow.SYNTACTIC_T);
        assertEquals("owns(john,car).\n", read(new File(rte, "T.pl")));
        assertEquals("owns(john,car).\n", get(tab(MainFrame.RTETAB_T_PL)::getText));
    }

    @Test
    public void cancellingTheFolderChooserAfterAnEarlierChoiceStartsNoQaMode() throws Exception {
        // A first successful entry leaves an earlier choice in the chooser. Cancelling the second
        // chooser must still leave the mode off, both in the menu item and in m_inRTEMode.
        done(enter(rte));
        click(window(), "Quit QA mode");
        FutureTask<Void> mode = menuLater("Mode", "ATM QA mode");
        cancelChooser();
        done(mode);
        assertFalse(menuItem(frame, "Mode", "ATM QA mode").isSelected());
        assertFalse(((RTEcontroller) field(frame, "m_RTEcontroller")).m_inRTEMode);
    }

    @Test
    public void pastingIntoTEngThroughThePopupMarksItForSaving() throws Exception {
        done(enter(rte));
        JTextPane teng = field(window(), "jTextPaneTeng");
        edt(() -> {
            teng.setText("Mary owns a car.");
            teng.requestFocusInWindow();
            // An empty clipboard makes Paste insert nothing, so the paste through the popup alone
            // must mark T.eng for saving; T.eng then equals the pane text.
            java.awt.Toolkit.getDefaultToolkit().getSystemClipboard()
                .setContents(new java.awt.datatransfer.StringSelection(""), null);
        });
        popup(teng, "Paste");
        execute(RTEMainWindow.SYNTACTIC_T);
        assertEquals(get(teng::getText), read(new File(rte, "T.eng")));
    }

    @Test
    public void theTranslatorScriptIsNotBlockedByItsErrorsAndAScriptThatCannotRunStopsTheChain() throws Exception {
        // The translator is moved to translate.sh and wrapped by a script that first writes 20000
        // lines of 8 bytes, about 160 KB, to standard error. That is more than a typical 64 KB
        // pipe buffer, so the translation finishes only if standard error is read while the script
        // runs.
        File script = new File(atm, "english-to-apl.sh");
        Files.move(script.toPath(), new File(atm, "translate.sh").toPath());
        write(script, "#!/bin/sh\nyes warning | head -n 20000 >&2\nexec ./translate.sh \"$@\"\n").setExecutable(true);
        done(enter(rte));
        execute(RTEMainWindow.SYNTACTIC_T);
        assertEquals("owns(john,car).\n", get(tab(MainFrame.RTETAB_T_PL)::getText));

        // H.pl now exists and the script is gone, so the translator cannot start. With auto
        // execution on, the chain must stop before running T and H, which leaves the answer empty.
        write(new File(rte, "H.pl"), "drives(john,car).");
        script.delete();
        execute(RTEMainWindow.SYNTACTIC_T);
        assertEquals("", answer());
    }
}
