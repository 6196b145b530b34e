/*
 * Exercises the lparse and smodels option dialogs through the GUI, and checks that their values
 * reach MainFrame.m_option, the next run, TelriVel.xml and a fresh start. Two tests call Options
 * directly to check the argument lists built from the settings and how Read treats unknown words
 * or a missing element. These direct tests change the shared static MainFrame.m_option in place.
 */
package telrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JSpinner;

import org.junit.Test;

/**
 * The lparse and smodels option dialogs, and the settings and arguments they rest on.
 */
public class OptionsTest extends Gui {

    @Test
    public void lparseConstantsLoadedInTheDialogReachTheNextRunAndTheNextStart() throws Exception {
        // n is defined twice, and after loading and saving only the later value remains in the
        // saved file.
        File constants = write(new File(DIR, "constants.txt"), "n=2\nn=3\n");
        File saved = new File(DIR, "saved.txt");
        saved.delete();
        FutureTask<Void> options = menuLater("Tool", "lparse option");
        JDialog lparse = dialog("lparse option");
        // Each button that opens a modal dialog is clicked through later. The dialogs are then
        // closed innermost first, and their tasks are awaited in that order.
        FutureTask<Void> edit = later(find(lparse, javax.swing.JButton.class, "Edit...")::doClick);
        JDialog override = dialog("TelriVel Constant override");
        FutureTask<Void> load = later(find(override, javax.swing.JButton.class, "Load")::doClick);
        choose(constants);
        done(load);
        FutureTask<Void> save = later(find(override, javax.swing.JButton.class, "Save")::doClick);
        choose(saved);
        done(save);
        click(override, "OK");
        done(edit);
        click(lparse, "OK");
        done(options);
        assertEquals("n=3", read(saved));

        edt(() -> tab(0).setText("p(1..n)."));
        run("Run");
        // With n=3, p(1..n) has one answer set holding p(1), p(2) and p(3).
        assertEquals("Answer: 1\np(1)\np(2)\np(3)\n\n", pane("jTextPane1"));
        assertTrue(read(new File(DIR, "TelriVel.xml")).contains("<constants>n=3</constants>"));
        // A fresh start reads TelriVel.xml into the static m_option, so the constant must survive
        // there.
        frame = start();
        assertEquals("n=3", MainFrame.m_option.m_lparseP.constants);

        options = menuLater("Tool", "lparse option");
        lparse = dialog("lparse option");
        javax.swing.JTextField field = field(lparse, "jTextFieldConstants");
        // Clearing the field and pressing OK stores an empty constants value, which must also
        // survive a restart.
        edt(() -> field.setText(""));
        click(lparse, "OK");
        done(options);
        frame = start();
        assertEquals("", MainFrame.m_option.m_lparseP.constants);
    }

    @Test
    public void smodelsNumberOfAnswerSetsLimitsTheRunAndCancelKeepsIt() throws Exception {
        FutureTask<Void> options = menuLater("Tool", "smodels option");
        JDialog smodels = dialog("smodels option");
        JSpinner models = field(smodels, "jSpinnerModels");
        // OK keeps the value 1, which the reopened dialog shows. The change back to 0 is then
        // discarded by Cancel.
        edt(() -> models.setValue(1));
        click(smodels, "OK");
        done(options);

        options = menuLater("Tool", "smodels option");
        smodels = dialog("smodels option");
        JSpinner again = field(smodels, "jSpinnerModels");
        assertEquals(1, again.getValue());
        edt(() -> again.setValue(0));
        click(smodels, "Cancel");
        done(options);

        // The program has two answer sets, {p} and {q}, so a limit of 1 prints only the first.
        edt(() -> tab(0).setText("p :- not q. q :- not p."));
        run("Run");
        assertFalse(pane("jTextPane1").contains("Answer: 2"));
        assertTrue(pane("jTextPane1").contains("Answer: 1"));
        assertTrue(read(new File(DIR, "TelriVel.xml")).contains("<stableSmodels>1</stableSmodels>"));
    }

    @Test
    public void lparseDialogKeepsTheGeneralSettings() throws Exception {
        // sortAnswer has no control in this dialog and is set directly. Pressing OK must not reset
        // it or the stored frame width.
        MainFrame.m_option.m_lparseP.sortAnswer = true;
        FutureTask<Void> options = menuLater("Tool", "lparse option");
        JDialog lparse = dialog("lparse option");
        edt(() -> ((javax.swing.JCheckBox) field(lparse, "jCheckBoxTrueNegation")).setSelected(true));
        click(lparse, "OK");
        done(options);
        assertTrue(MainFrame.m_option.m_lparseP.sortAnswer);
        assertTrue(MainFrame.m_option.generateLparseOptions().contains("--true-negation"));
        assertEquals(900, MainFrame.m_option.m_lparseP.frameWidth);
    }

    @Test
    public void argumentsHoldEachFlagWithItsValue() {
        Options.lparseParams lp = MainFrame.m_option.m_lparseP;
        // Constants are split on runs of spaces into one -c pair each, so " a=1  b=2" yields "-c
        // a=1" and "-c b=2". With these values EFACTS adds no -d argument.
        lp.constants = " a=1  b=2";
        lp.emitted = Options.lparseParams.EFACTS;
        lp.numDesiredModels = 5;
        lp.regularModelExt = 3;
        lp.warning = Options.lparseParams.WERROR;
        assertEquals("[-c a=1, -c b=2, -n 5, -r  3, -W error]", lp.generateOptions().toString());
        lp.constants = "";
        // In this expected list, 1 answer set adds no -n, an extension of 2 adds no -r, and empty
        // constants add no -c.
        lp.emitted = Options.lparseParams.EALL;
        lp.numDesiredModels = 1;
        lp.regularModelExt = 2;
        lp.warning = Options.lparseParams.WALL;
        lp.smodels1 = true;
        lp.defaultWeight = 4;
        assertEquals("[-1, -d all, -w 4, -W all]", lp.generateOptions().toString());

        Options.smodelsParams sp = MainFrame.m_option.m_smodelsP;
        // The smodels list starts with the answer-set count, 0 here, followed by -W for
        // onlyWellFounded and then the tries and seed flags.
        sp.stableSmodels = 0;
        sp.tries = 5;
        sp.seed = 7;
        sp.onlyWellFounded = true;
        assertEquals("[0, -W, -tries 5, -seed 7]", sp.generateOptions().toString());
    }

    @Test
    public void settingsFallBackOnUnknownWordsAndFailOnAMissingElement() throws Exception {
        File xml = new File(DIR, "TelriVel.xml");
        // An unknown warning word falls back to WALL and an unknown domainPredicates word falls
        // back to ENONE, while Read still succeeds.
        write(xml, read(xml).replace("<warning>all</warning>", "<warning>loud</warning>")
                            .replace("<domainPredicates>all</domainPredicates>", "<domainPredicates>x</domainPredicates>"));
        Options options = new Options();
        assertTrue(options.Read());
        assertEquals(Options.lparseParams.WALL, options.m_lparseP.warning);
        assertEquals(Options.lparseParams.ENONE, options.m_lparseP.emitted);
        assertEquals("", options.m_lparseP.constants);

        // Removing the seed element alone makes Read return false.
        write(xml, read(xml).replace("<seed>0</seed>", ""));
        assertFalse(new Options().Read());
    }
}
