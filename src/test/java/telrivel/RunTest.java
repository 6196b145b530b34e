package telrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Start, Pre-process and Run through the stand-ins.
 */
public class RunTest extends Gui {

    @Test
    public void startShowsPlatformJavaAndSupportProgramVersions() throws Exception {
        String message = pane("jTextPaneMessage");
        assertTrue(message, message.contains("Platform " + System.getProperty("os.name")));
        assertTrue(message, message.contains("Java version " + System.getProperty("java.version")));
        assertTrue(message, message.contains("lparse stand-in (gringo"));
        assertTrue(message, message.contains("smodels stand-in (clasp"));
        assertTrue(message, message.contains("ASPMacroParser stand-in"));
        assertEquals(1, tabCount());
        assertTrue((Boolean) field(frame, "m_initialized"));
    }

    @Test
    public void runShowsEveryAnswerSet() throws Exception {
        edt(() -> tab(0).setText("p :- not q. q :- not p."));
        run("Run");
        String answers = pane("jTextPane1");
        assertTrue(answers, answers.matches("(?s)Answer: 1\n[pq]\n\nAnswer: 2\n[pq]\n\n"));
        assertTrue(answers.contains("p") && answers.contains("q"));
        assertTrue(pane("jTextPaneOutput2").contains("True"));
    }

    @Test
    public void preProcessShowsTheGroundProgramOrLparseErrors() throws Exception {
        edt(() -> tab(0).setText("a. b :- a."));
        run("Pre-process (lparse)");
        String output = pane("jTextPaneOutput2");
        assertTrue(output, output.contains("4 a\n5 b\n"));
        assertTrue(pane("jTextPaneMessage").contains("No error."));

        edt(() -> tab(0).setText("p(."));
        run("Pre-process (lparse)");
        output = pane("jTextPaneOutput2");
        assertTrue(output, output.startsWith("End of lparse Message...\nlparse Message...\n"));
        assertTrue(output, output.contains("syntax error"));
        assertTrue(pane("jTextPaneMessage").contains("Syntax error...See the Application Output."));
    }

    @Test
    public void runOfAnEmptyProgramSaysThereIsNothingToDo() throws Exception {
        java.util.concurrent.FutureTask<Void> run = menuLater("Tool", "Run");
        answer("Nothing to do (no Program found).", "OK");
        done(run);
        assertTrue(pane("jTextPane1").isEmpty());
    }

    @Test
    public void runOfAnInconsistentProgramShowsNoAnswer() throws Exception {
        edt(() -> tab(0).setText("a :- not a."));
        run("Run");
        assertEquals("", pane("jTextPane1"));
        assertTrue(pane("jTextPaneOutput2").contains("False"));
    }

    @Test
    public void runWithAnLparseErrorReportsIt() throws Exception {
        edt(() -> tab(0).setText("p(."));
        run("Run");
        assertTrue(pane("jTextPaneMessage").contains("lparse has some messages"));
        assertTrue(pane("jTextPaneOutput2").contains("syntax error"));
        assertFalse(pane("jTextPaneMessage").contains("Start smodels process"));
    }

    @Test
    public void sortAnswerSetCheckBoxAndPopupSortNegatedAtomsBesideTheirAtoms() throws Exception {
        javax.swing.JCheckBox sort = field(frame, "jCheckBoxSortAnswer");
        edt(sort::doClick);
        assertTrue(read(new java.io.File(DIR, "TelriVel.xml")).contains("<SortAnswer>TRUE</SortAnswer>"));
        edt(() -> tab(0).setText("c. -a. b. d :- not a."));
        run("Run");
        assertEquals("Answer: 1\n-a\nb\nc\nd\n", pane("jTextPane1"));

        popup(field(frame, "jTextPane1"), "Sort (Z->A)");
        waitFor("the sorted answer", () -> pane("jTextPane1").equals("Answer: 1\nd\nc\nb\n-a\n"));
    }

    @Test
    public void anEmptyAnswerSetIsMarkedWhenSorting() throws Exception {
        edt(((javax.swing.JCheckBox) field(frame, "jCheckBoxSortAnswer"))::doClick);
        edt(() -> tab(0).setText("{a}."));
        run("Run");
        assertEquals("Answer: 1\n[ emptyset ]\nAnswer: 2\na\n", pane("jTextPane1"));
    }

    @Test
    public void useMacroSendsTheLibrariesAndTheTabsThroughTheMacroParser() throws Exception {
        java.io.File library = write(new java.io.File(DIR, "library.lp"), "q.");
        javax.swing.JCheckBox macro = field(frame, "jCheckBoxUseMacro");
        edt(macro::doClick);
        assertTrue(read(new java.io.File(DIR, "TelriVel.xml")).contains("<UseMacro>TRUE</UseMacro>"));
        java.util.concurrent.FutureTask<Void> libraries = menuLater("Project", "Add/Remove Library");
        javax.swing.JDialog dialog = dialog("Macro libraries");
        java.util.concurrent.FutureTask<Void> add = later(find(dialog, javax.swing.JButton.class, "Add")::doClick);
        choose(library);
        done(add);
        click(dialog, "Close");
        done(libraries);

        edt(() -> tab(0).setText("p :- q."));
        run("Run");
        assertTrue(pane("jTextPaneOutput3").matches("(?s)q\\.\n.*p :- q\\..*"));
        assertEquals("Answer: 1\nq\np\n\n", pane("jTextPane1"));
    }

    @Test
    public void anAnswerFileOver640KBAsksFirstAndAbortShowsNothing() throws Exception {
        edt(() -> tab(0).setText("p(1..100000)."));
        java.util.concurrent.FutureTask<Void> run = menuLater("Tool", "Run");
        javax.swing.JDialog confirm = dialog("Answer Set is very large,");
        assertTrue(find(confirm, javax.swing.JButton.class, "Continue").isEnabled());
        click(confirm, "Abort");
        done(run);
        assertEquals("", pane("jTextPane1"));
        assertEquals(MainFrame.EX_STATUS_IDLE, (int) (Integer) field(frame, "m_exStatus"));
    }
}
