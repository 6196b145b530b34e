/*
 * Checks the Tool menu runs of the support programs lparse, smodels and ASPMacroParser found in
 * DIR, reading results back from the frame's text panes by field name. Several tests put a short
 * shell script in place of a support program through replace. These scripts produce heavy error
 * output, slow or endless runs, or failures, and the tests check that the frame neither hangs nor
 * shows partial answers. Settings checkboxes are expected to be written to TelriVel.xml at once.
 * Where a dialog must be answered before a run ends, the run is started with menuLater and
 * finished with done.
 */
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
        // The start message must give the platform and Java version from the system properties,
        // plus a version line for each support program.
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
        // The program has two answer sets, {p} and {q}. The regex allows either order, and the
        // contains check makes sure both atoms appear rather than p twice.
        assertTrue(answers, answers.matches("(?s)Answer: 1\n[pq]\n\nAnswer: 2\n[pq]\n\n"));
        assertTrue(answers.contains("p") && answers.contains("q"));
        // The smodels output shows True here and False for the inconsistent program below.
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
        // On a syntax error, the lparse messages are framed by a start line and an end line in the
        // output pane.
        assertTrue(output, output.startsWith("lparse Message...\n"));
        assertTrue(output, output.endsWith("End of lparse Message...\n"));
        assertTrue(output, output.contains("syntax error"));
        assertTrue(pane("jTextPaneMessage").contains("Syntax error...See the Application Output."));
    }

    @Test
    public void runOfAnEmptyProgramSaysThereIsNothingToDo() throws Exception {
        // With the tab empty, Run shows a message dialog, so the menu task is finished only after
        // that dialog is answered.
        java.util.concurrent.FutureTask<Void> run = menuLater("Tool", "Run");
        answer("Nothing to do (no Program found).", "OK");
        done(run);
        assertTrue(pane("jTextPane1").isEmpty());
    }

    @Test
    public void runOfAnInconsistentProgramShowsNoAnswer() throws Exception {
        edt(() -> tab(0).setText("a :- not a."));
        run("Run");
        // a :- not a. has no answer set, so the answer pane stays empty while smodels reports
        // False.
        assertEquals("", pane("jTextPane1"));
        assertTrue(pane("jTextPaneOutput2").contains("False"));
    }

    @Test
    public void runWithAnLparseErrorReportsIt() throws Exception {
        edt(() -> tab(0).setText("p(."));
        run("Run");
        assertTrue(pane("jTextPaneMessage").contains("lparse has some messages"));
        assertTrue(pane("jTextPaneOutput2").contains("syntax error"));
        // Once lparse reports messages, the run stops and smodels is never started.
        assertFalse(pane("jTextPaneMessage").contains("Start smodels process"));
    }

    @Test
    public void sortAnswerSetCheckBoxAndPopupSortNegatedAtomsBesideTheirAtoms() throws Exception {
        // With sorting on, a negated atom sorts beside its atom: c. -a. b. d gives -a, b, c, d,
        // and Z to A gives d, c, b, -a. The sorted form has no blank line after the last atom.
        javax.swing.JCheckBox sort = field(frame, "jCheckBoxSortAnswer");
        edt(sort::doClick);
        assertTrue(read(new java.io.File(DIR, "TelriVel.xml")).contains("<SortAnswer>TRUE</SortAnswer>"));
        edt(() -> tab(0).setText("c. -a. b. d :- not a."));
        run("Run");
        assertEquals("Answer: 1\n-a\nb\nc\nd\n", pane("jTextPane1"));

        popup(field(frame, "jTextPane1"), "Sort (Z->A)");
        // The popup sort result is waited for rather than read at once.
        waitFor("the sorted answer", () -> pane("jTextPane1").equals("Answer: 1\nd\nc\nb\n-a\n"));
    }

    @Test
    public void anEmptyAnswerSetIsMarkedWhenSorting() throws Exception {
        edt(((javax.swing.JCheckBox) field(frame, "jCheckBoxSortAnswer"))::doClick);
        // {a}. has two answer sets, the empty one and {a}; with sorting on, the empty one is shown
        // as [ emptyset ].
        edt(() -> tab(0).setText("{a}."));
        run("Run");
        assertEquals("Answer: 1\n[ emptyset ]\nAnswer: 2\na\n", pane("jTextPane1"));
    }

    @Test
    public void useMacroSendsTheLibrariesAndTheTabsThroughTheMacroParser() throws Exception {
        // One library is added through the dialog. With the macro box ticked, jTextPaneOutput3
        // must show q. ahead of p :- q., so the library comes before the tab text, and the answer
        // holds q and then p.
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
        // p(1..100000). gives one model of 100000 atoms of about 9 bytes each, near 900 KB, which
        // is above 640 KB and brings up the confirmation. Abort must leave no answer and return
        // m_exStatus to idle.
        edt(() -> tab(0).setText("p(1..100000)."));
        java.util.concurrent.FutureTask<Void> run = menuLater("Tool", "Run");
        javax.swing.JDialog confirm = dialog("Answer Set is very large,");
        assertTrue(find(confirm, javax.swing.JButton.class, "Continue").isEnabled());
        click(confirm, "Abort");
        done(run);
        assertEquals("", pane("jTextPane1"));
        assertEquals(MainFrame.EX_STATUS_IDLE, (int) (Integer) field(frame, "m_exStatus"));
    }

    /** Puts a script in place of a support program; the stand-in stays beside it as NAME.stand-in. */
    private static void replace(String program, String script) throws Exception {
        java.io.File f = new java.io.File(DIR, program);
        java.nio.file.Files.move(f.toPath(), new java.io.File(DIR, program + ".stand-in").toPath(),
                                 java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Scripts that hand on to the moved program use exec with "$0" plus that suffix, so it
        // gets the same arguments and streams.
        write(f, "#!/bin/sh\n" + script + "\n").setExecutable(true);
    }

    @Test
    public void programsThatWriteMuchToTheirErrorStreamDoNotHang() throws Exception {
        // Each wrapper writes 20000 warning lines to standard error before handing over. The run
        // ends only if standard error is read while the program runs. The smodels warnings must
        // appear in the output pane, reported as an execution error.
        replace("lparse", "yes lparse warning | head -n 20000 >&2\nexec \"$0.stand-in\" \"$@\"");
        replace("smodels", "yes smodels warning | head -n 20000 >&2\nexec \"$0.stand-in\" \"$@\"");
        edt(() -> tab(0).setText("p :- not q. q :- not p."));
        run("Run");
        assertTrue(pane("jTextPaneMessage").contains("smodels execution error"));
        assertTrue(pane("jTextPaneOutput2").contains("smodels warning\nsmodels warning\n"));
    }

    @Test
    public void aProgramThatWritesWhileItReadsALargeInputDoesNotHang() throws Exception {
        // cat echoes its input while still reading it. 15000 facts, roughly 135 KB, are more than
        // a typical pipe buffer, so input must be written while output is read; the echo of
        // p(15000) shows that all of the input got through.
        replace("smodels", "exec cat");
        edt(() -> tab(0).setText("p(1..15000)."));
        run("Run");
        assertTrue(pane("jTextPaneOutput2").contains("p(15000)"));
    }

    @Test
    public void nonAsciiTextReachesTheAnswerSetsUnchanged() throws Exception {
        // été is written with Unicode escapes, so the source encoding plays no part; the answer
        // must come back through the programs with the same characters.
        edt(() -> tab(0).setText("p(\"\u00e9t\u00e9\")."));
        run("Run");
        assertEquals("Answer: 1\np(\"\u00e9t\u00e9\")\n\n", pane("jTextPane1"));
    }

    @Test
    public void aSupportProgramThatCannotRunIsReportedAsAnError() throws Exception {
        // Deleting lparse makes starting it fail. The dialog text must contain ERROR_EXECUTION_S,
        // and the message pane must then lack No error.
        new java.io.File(DIR, "lparse").delete();
        edt(() -> tab(0).setText("a."));
        java.util.concurrent.FutureTask<Void> pre = menuLater("Tool", "Pre-process (lparse)");
        answer(MainFrame.ERROR_EXECUTION_S, "OK");
        done(pre);
        assertFalse(pane("jTextPaneMessage").contains("No error."));
    }

    @Test
    public void closingTheAnswerProgressWindowAbortsTheReading() throws Exception {
        // The script consumes its input and then prints 20000 two-line models, which keeps reading
        // busy while the progress dialog is up. Closing the dialog must stop reading, return
        // m_exStatus to idle and show no answers.
        replace("smodels", "cat > /dev/null\n"
                + "awk 'BEGIN { for (i = 1; i <= 20000; i++) printf \"Answer: %d\\nStable Model: a \\n\", i }'");
        edt(() -> tab(0).setText("a."));
        menu("Tool", "Run");
        javax.swing.JDialog progress = dialog("Executing process status");
        edt(() -> progress.dispatchEvent(new java.awt.event.WindowEvent(progress, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        waitFor("the end of reading", () -> (Integer) field(frame, "m_exStatus") == MainFrame.EX_STATUS_IDLE);
        assertTrue(pane("jTextPaneMessage").contains("Process aborted."));
        assertEquals("", pane("jTextPane1"));
    }

    @Test
    public void sortingKeepsEveryAtomOfAModelWhoseAnswerLineEndsAChunk() throws Exception {
        // Counting the reading line, ONE_CHUNK - 1 filler lines put the Answer and Stable Model
        // lines at the boundary of the first ONE_CHUNK lines. Sorting must still keep both atoms,
        // giving a then b.
        replace("smodels", "cat > /dev/null\necho 'smodels Reading...done'\n"
                + "yes x | head -n " + (MainFrame.ONE_CHUNK - 1) + "\necho 'Answer: 1'\necho 'Stable Model: b a '\necho True");
        edt(((javax.swing.JCheckBox) field(frame, "jCheckBoxSortAnswer"))::doClick);
        edt(() -> tab(0).setText("a."));
        run("Run");
        assertEquals("Answer: 1\na\nb\n", pane("jTextPane1"));
    }

    @Test
    public void aMacroErrorOrAnAbortedMacroStageStopsBeforeLparse() throws Exception {
        // With macros on, a parser that only writes to standard error ends the pre-process before
        // lparse starts, and its message appears in the output pane.
        edt(((javax.swing.JCheckBox) field(frame, "jCheckBoxUseMacro"))::doClick);
        replace("ASPMacroParser", "echo 'macro error' >&2");
        edt(() -> tab(0).setText("a."));
        run("Pre-process (lparse)");
        assertTrue(pane("jTextPaneOutput2").contains("macro error"));
        assertFalse(pane("jTextPaneMessage").contains("Start lparse process"));

        // A parser that sleeps keeps the support program dialog open long enough to press Abort;
        // after the abort message is answered, lparse must still not have started.
        replace("ASPMacroParser", "exec sleep 60");
        java.util.concurrent.FutureTask<Void> run = menuLater("Tool", "Run");
        click(dialog("Executing support program status"), "Abort");
        answer(MainFrame.ERROR_ABORT_S, "OK");
        done(run);
        assertFalse(pane("jTextPaneMessage").contains("Start lparse process"));
    }
}
