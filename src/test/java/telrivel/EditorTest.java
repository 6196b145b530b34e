/*
 * Drives the editor through the same menus, popups, dialogs and file chooser a user would, using
 * the helpers of Gui on the frame started before each test. A menu action that opens a modal
 * dialog is started with menuLater, answered from the test thread with answer or choose, and then
 * awaited with done, always in that order. The tests check tab text and titles, window title
 * markers, highlight offsets, fonts and the TelriVel.xml written to the working directory. Two
 * tests start a second window through start to check what a fresh start reads back.
 */
package telrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.security.Permission;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.Highlighter;

import org.junit.Test;

/**
 * Editor tabs, editing, Find and Replace, font, print, quit and help.
 */
public class EditorTest extends Gui {

    /**
     * Reads the private tabbed pane of the frame by reflection, since the frame exposes no
     * accessor for it.
     */
    private JTabbedPane tabs() throws Exception {
        return field(frame, "jTabbedPane1");
    }

    @Test
    public void openInTabsAndSaveWithOverwriteConfirmation() throws Exception {
        // The two extensions differ, so choose checks each file against the chooser filter that
        // names its extension.
        File a = write(new File(DIR, "a.lp"), "a.\n");
        File b = write(new File(DIR, "b.pl"), "b.\n");
        // The chooser is modal, so the menu action is started without waiting. choose then picks
        // the file and done waits for the action to finish.
        FutureTask<Void> open = menuLater("File", "Open in Current Tab");
        choose(a);
        done(open);
        open = menuLater("File", "Open in New Tab");
        choose(b);
        done(open);
        // Opening in the current tab reuses the starting tab and opening in a new tab adds one,
        // which gives two.
        assertEquals(2, tabCount());
        assertEquals("a.\n", get(tab(0)::getText));
        assertEquals("b.pl", get(() -> tabs().getTitleAt(1)));

        // The focus that comes back after the chooser resets the title to the plain name, so it
        // must arrive before the edit. Without a window manager the window may get none.
        for (int i = 0; i < 20 && get(frame::getFocusOwner) == null; i++)
            Thread.sleep(50);
        edt(() -> tab(1).append("c."));
        // The asterisk before the file name marks a tab with unsaved edits.
        assertEquals("TELRIVEL [*b.pl]", get(frame::getTitle));
        FutureTask<Void> save = menuLater("File", "Save");
        // b already exists, so choosing it raises the override question. Answering Yes writes the
        // old text plus the appended "c.", which has no newline after it.
        choose(b);
        answer("Override?", "Yes");
        done(save);
        assertEquals("b.\nc.", read(b));
        // A successful save drops the asterisk from the title.
        assertEquals("TELRIVEL [b.pl]", get(frame::getTitle));
    }

    @Test
    public void closingModifiedTabsAsksToSave() throws Exception {
        // New adds a second tab at index 1, which is the tab edited next.
        menu("File", "New");
        edt(() -> tab(1).setText("x."));
        FutureTask<Void> close = menuLater("File", "Close tab");
        // Cancel stops the close and keeps both tabs. The next attempt answers No, which closes
        // the tab without saving.
        answer("[Untitled] has been modified, do you want to save it?", "Cancel");
        done(close);
        assertEquals(2, tabCount());
        close = menuLater("File", "Close tab");
        answer("has been modified", "No");
        done(close);
        assertEquals(1, tabCount());

        edt(() -> tab(0).setText("y."));
        // With the only tab modified, answering No leaves one fresh tab that is empty and titled
        // Untitled, so the count stays at 1.
        close = menuLater("File", "Close All Tabls");
        answer("has been modified", "No");
        done(close);
        assertEquals(1, tabCount());
        assertEquals("", get(tab(0)::getText));
        assertEquals("Untitled", get(() -> tabs().getTitleAt(0)));
    }

    @Test
    public void closeAllSavesAndClosesEachTabItAsksAboutWhicheverTabIsSelected() throws Exception {
        File saved = new File(DIR, "first.lp");
        // Deleted so that saving to it asks no override question.
        saved.delete();
        menu("File", "New");
        // Both tabs are modified and tab 1 is selected. The first question is answered Yes and
        // saves "a.", so it concerns tab 0 regardless of the selection. The Cancel that follows
        // stops the loop, leaving the tab holding "b." as the only one.
        edt(() -> { tab(0).setText("a."); tab(1).setText("b."); tabs().setSelectedIndex(1); });
        FutureTask<Void> close = menuLater("File", "Close All Tabls");
        answer("has been modified", "Yes");
        choose(saved);
        answer("has been modified", "Cancel");
        done(close);
        assertEquals("a.", read(saved));
        assertEquals(1, tabCount());
        assertEquals("b.", get(tab(0)::getText));
        // The tab's component is the scroll pane two parents above the remaining text area, so the
        // tab list and the window list still agree after the close.
        assertEquals(tab(0).getParent().getParent(), get(() -> tabs().getComponentAt(0)));
    }

    @Test
    public void caretPositionShowsInTheLabelAndLinesInTheGutter() throws Exception {
        edt(() -> { tab(0).setText("ab\ncd"); tab(0).setCaretPosition(4); });
        JLabel label = field(frame, "jRBLabel");
        assertEquals("Line: 2,  Column: 2", get(label::getText));
        JScrollPane scroll = (JScrollPane) get(() -> tabs().getComponentAt(0));
        assertTrue(scroll.getRowHeader().getView() instanceof MainFrame.LineNumber);
    }

    @Test
    public void undoRedoCutCopyPasteAndSelectAll() throws Exception {
        // setText counts as one undoable edit, so a single Undo empties the text and leaves
        // nothing further to undo, which disables the Undo item.
        edt(() -> tab(0).setText("a."));
        menu("Edit", "Undo");
        assertEquals("", get(tab(0)::getText));
        assertFalse(menuItem(frame, "Edit", "Undo").isEnabled());
        menu("Edit", "Redo");
        assertEquals("a.", get(tab(0)::getText));
        menu("Edit", "Select All");
        // Pasting over the selection replaces "a." with the same text. After Cut empties the text,
        // two pastes give "a.a.".
        menu("Edit", "Copy");
        menu("Edit", "Paste");
        assertEquals("a.", get(tab(0)::getText));
        menu("Edit", "Select All");
        menu("Edit", "Cut");
        assertEquals("", get(tab(0)::getText));
        menu("Edit", "Paste");
        menu("Edit", "Paste");
        assertEquals("a.a.", get(tab(0)::getText));
    }

    /**
     * Collects the start offset of every highlight and sorts them, so the assertions do not depend
     * on the order in which the highlights were added.
     */
    private int[] highlights(javax.swing.text.JTextComponent c) throws Exception {
        return get(() -> {
            Highlighter.Highlight[] h = c.getHighlighter().getHighlights();
            int[] starts = new int[h.length];
            for (int i = 0; i < h.length; i++)
                starts[i] = h[i].getStartOffset();
            java.util.Arrays.sort(starts);
            return starts;
        });
    }

    @Test
    public void popupsHighlightWordsHeadsAndTails() throws Exception {
        // "col" starts at 0 in the first head. The first line has 19 characters including its
        // newline, so the "col" inside "mycol" starts at 19+2 = 21. The "col" in the second rule's
        // body starts at 19+12 = 31.
        String program = "col(X) :- node(X).\nmycol(X) :- col(X), red(X).";
        edt(() -> { tab(0).setText(program); tab(0).select(0, 3); });
        popup(tab(0), "Highlight this word");
        assertEquals("[0, 21, 31]", java.util.Arrays.toString(highlights(tab(0))));
        // Only the occurrence at 0 is expected as a head match, and only 31 as a tail match.
        popup(tab(0), "Find in a head");
        assertEquals("[0]", java.util.Arrays.toString(highlights(tab(0))));
        popup(tab(0), "Find in a Tail");
        assertEquals("[31]", java.util.Arrays.toString(highlights(tab(0))));
        // Delete removes the three selected characters "col" from the front of the program.
        popup(tab(0), "Delete");
        assertEquals(program.substring(3), get(tab(0)::getText));

        JTextPane message = field(frame, "jTextPaneMessage");
        edt(() -> message.select(0, 8));
        popup(message, "Highlight this word");
        assertEquals("[0]", java.util.Arrays.toString(highlights(message)));
    }

    @Test
    public void findReplaceDialogAndFindNextPrevious() throws Exception {
        // "a(" occurs at offsets 0 and 12, and the caret starts at 0, so the first Find Next
        // selects offset 0.
        edt(() -> { tab(0).setText("a(1). b(2). a(3)."); tab(0).setCaretPosition(0); });
        FutureTask<Void> find = menuLater("Edit", "Find and Replace");
        JDialog d = dialog("Find and Replace");
        JTextField what = field(d, "jTextFieldFind");
        edt(() -> what.setText("a("));
        click(d, "Find Next");
        assertEquals("a(", get(tab(0)::getSelectedText));
        assertEquals(0, (int) get(tab(0)::getSelectionStart));
        click(d, "Close");
        done(find);

        // Find Next and Find Previous use the search text left in the dialog, moving from 0 to 12
        // and back to 0.
        menu("Edit", "Find Next");
        assertEquals(12, (int) get(tab(0)::getSelectionStart));
        menu("Edit", "Find Previous");
        assertEquals(0, (int) get(tab(0)::getSelectionStart));

        find = menuLater("Edit", "Find and Replace");
        d = dialog("Find and Replace");
        JTextField with = field(d, "jTextFieldReplace");
        edt(() -> with.setText("c("));
        // Replace changes the selected match at 0 to "c(" and then selects the next match at 12.
        // Replace All handles what remains.
        click(d, "Replace");
        assertEquals("c(1). b(2). a(3).", get(tab(0)::getText));
        assertEquals(12, (int) get(tab(0)::getSelectionStart));
        click(d, "Replace All");
        assertEquals("c(1). b(2). c(3).", get(tab(0)::getText));
        edt(() -> what.setText("zz"));
        // A search with no match opens a modal message, so the button is clicked without waiting.
        // The message is answered before done waits for the click.
        FutureTask<Void> next = later(find(d, javax.swing.JButton.class, "Find Next")::doClick);
        answer("[zz] not found.", "OK");
        done(next);
        click(d, "Close");
        done(find);
    }

    @Test
    public void fontSelectionGoesToEveryPaneAndToTheNextStart() throws Exception {
        // A single shared font dialog instance is used, so its lists are reached through that
        // instance rather than through the dialog found on screen.
        FontProperty fp = FontProperty.INSTANCE;
        FutureTask<Void> font = menuLater("Tool", "Font selection");
        dialog("Font selection");
        edt(() -> {
            ((JList<?>) field(fp, "jListFamily")).setSelectedValue("Serif", false);
            ((JList<?>) field(fp, "jListStyle")).setSelectedIndex(Font.ITALIC);
        });
        // Cancel must discard the Serif choice, so the editor font stays unchanged.
        click(fp, "Cancel");
        done(font);
        assertNotEquals("Serif", get(tab(0)::getFont).getFamily());

        font = menuLater("Tool", "Font selection");
        dialog("Font selection");
        edt(() -> {
            ((JList<?>) field(fp, "jListFamily")).setSelectedValue("Monospaced", false);
            ((JList<?>) field(fp, "jListStyle")).setSelectedIndex(Font.BOLD);
            ((javax.swing.JComboBox<?>) field(fp, "jComboBoxSize")).setSelectedItem("16");
        });
        // OK applies the chosen font to the editor tab and the message pane, and writes the style
        // into TelriVel.xml.
        click(fp, "OK");
        done(font);
        Font chosen = new Font("Monospaced", Font.BOLD, 16);
        assertEquals(chosen, get(tab(0)::getFont));
        assertEquals(chosen, ((JTextPane) field(frame, "jTextPaneMessage")).getFont());
        assertTrue(read(new File(DIR, "TelriVel.xml")).contains("<FontStyle>Bold</FontStyle>"));

        // A second start reads the settings file, so the new window must come up with the saved
        // family, style and size.
        frame = start();
        Font next = get(tab(0)::getFont);
        assertEquals("Monospaced", next.getFamily());
        assertEquals(Font.BOLD, next.getStyle());
        assertEquals(16, next.getSize());
    }

    @Test
    public void printPaintsTheCurrentTabOnOnePage() throws Exception {
        edt(() -> tab(0).setText("print me."));
        // A TYPE_INT_RGB image starts with every pixel reading as 0xff000000. Any other pixel
        // therefore proves that the page was painted.
        BufferedImage page = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        PageFormat format = new PageFormat();
        // Page index 0 exists and index 1 does not, so the current tab prints on exactly one page.
        assertEquals(Printable.PAGE_EXISTS, (int) get(() -> frame.print(page.getGraphics(), format, 0)));
        assertEquals(Printable.NO_SUCH_PAGE, (int) get(() -> frame.print(page.getGraphics(), format, 1)));
        boolean painted = false;
        for (int x = 0; x < 600 && !painted; x++)
            for (int y = 0; y < 800 && !painted; y++)
                painted = page.getRGB(x, y) != 0xff000000;
        assertTrue(painted);
    }

    @Test
    public void quitAsksAboutModifiedTabsAndStoresTheWindowLayout() throws Exception {
        // Allows every permission but turns System.exit into a SecurityException that carries the
        // status. This lets the test run keep going and see the exit code.
        SecurityManager noExit = new SecurityManager() {
            public void checkPermission(Permission p) { }
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        };
        // The size set here is the one the quit path must store in the settings file.
        edt(() -> { frame.setSize(800, 600); tab(0).setText("x."); });
        FutureTask<Void> quit = menuLater("File", "Quit");
        // Cancelling the only question keeps the program running with its window shown.
        answer("has been modified", "Cancel");
        done(quit);
        assertTrue(frame.isVisible());

        // Installed only around the steps that can exit, and removed in the finally block so later
        // tests are unaffected.
        System.setSecurityManager(noExit);
        try {
            File saved = new File(DIR, "quit.lp");
            saved.delete();
            menu("File", "New");
            edt(() -> tab(1).setText("y."));
            quit = menuLater("File", "Quit");
            // Two tabs are modified. Yes on the first saves tab 0's "x." through the chooser, and
            // Cancel on the second stops the quit.
            answer("has been modified", "Yes");
            choose(saved);
            answer("has been modified", "Cancel");
            done(quit);
            assertEquals("x.", read(saved));

            quit = menuLater("File", "Quit");
            answer("has been modified", "No");
            // Answering No lets the quit reach System.exit(0). The SecurityException thrown inside
            // the task comes back from done wrapped in an ExecutionException.
            try {
                done(quit);
            } catch (java.util.concurrent.ExecutionException e) {
                assertEquals("exit 0", e.getCause().getMessage());
            }
        } finally {
            System.setSecurityManager(null);
        }
        // The window is hidden before the exit, and the stored size matches the 800x600 set above.
        assertFalse(frame.isVisible());
        String settings = read(new File(DIR, "TelriVel.xml"));
        assertTrue(settings, settings.contains("<FrameWidth>800</FrameWidth>"));
        assertTrue(settings, settings.contains("<FrameHeight>600</FrameHeight>"));
    }

    @Test
    public void helpSaysComingSoonAndAboutShowsTheVersion() throws Exception {
        // Both Help entries only show a message dialog, which is answered with its OK button.
        FutureTask<Void> help = menuLater("Help", "Help");
        answer("Coming soon", "OK");
        done(help);
        FutureTask<Void> about = menuLater("Help", "About TelriVel");
        answer("TELRIVEL version " + MainFrame.VERSION, "OK");
        done(about);
    }
}
