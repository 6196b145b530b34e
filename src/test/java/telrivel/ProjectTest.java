/*
 * Drives the Project menu, the library dialog, the project tree and the drop target of the first
 * tab, then checks the saved project XML and the tabs that reopening restores. The helpers share
 * the four File fields, so files must run first: it creates a, b and library and removes any
 * earlier project file. Each menu action that opens a file chooser follows one order: start it
 * with menuLater, answer the chooser with choose, then finish it with done. Tests that reopen a
 * project first replace frame with start(), so the later checks depend only on what the project
 * file holds.
 */
package telrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTree;

import org.junit.Test;

/**
 * Save Project, Open Project, the project tree, the library dialog and drag and drop.
 */
public class ProjectTest extends Gui {

    /**
     * Set by files(). Only a, b and library are written there; project is just a target path for
     * Save Project and Open Project.
     */
    private File a, b, library, project;

    private void openInNewTab(File f) throws Exception {
        FutureTask<Void> open = menuLater("File", "Open in New Tab");
        choose(f);
        done(open);
    }

    private void saveProject() throws Exception {
        FutureTask<Void> save = menuLater("Project", "Save Project");
        choose(project);
        done(save);
    }

    private void files() throws Exception {
        a = write(new File(DIR, "a.lp"), "a.");
        b = write(new File(DIR, "b.lp"), "b :- a.");
        library = write(new File(DIR, "lib.lp"), "q.");
        project = new File(DIR, "x.asp");
        // Removes an x.asp left by an earlier run, so read(project) sees only this test's save.
        project.delete();
    }

    @Test
    public void saveProjectThenOpenProjectReopensMembersAndLibraries() throws Exception {
        files();
        openInNewTab(a);
        openInNewTab(b);
        FutureTask<Void> libraries = menuLater("Project", "Add/Remove Library");
        JDialog dialog = dialog("Macro libraries");
        // The library is added before a, so a sits at index 1 of the dialog list and is the entry
        // removed below, which leaves LibraryCount at 1.
        for (File f : new File[] { library, a }) {
            FutureTask<Void> add = later(find(dialog, JButton.class, "Add")::doClick);
            choose(f);
            done(add);
        }
        JList<?> list = find(dialog, JList.class, null);
        // The selection is made through edt, so the list is changed on the event thread.
        edt(() -> list.setSelectedIndex(1));
        click(dialog, "Remove");
        click(dialog, "Close");
        done(libraries);
        saveProject();
        String saved = read(project);
        assertTrue(saved, saved.contains("<MemberCount>3</MemberCount><LibraryCount>1</LibraryCount>"));

        // A fresh frame makes the tab and tree checks depend only on what Open Project reads back
        // from x.asp.
        frame = start();
        FutureTask<Void> open = menuLater("Project", "Open Project");
        choose(project);
        done(open);
        assertEquals(2, tabCount());
        assertEquals("a.", get(tab(0)::getText));
        assertEquals("b :- a.", get(tab(1)::getText));
        ProjectTree tree = frame.m_projectControl.m_projectTree;
        assertEquals(1, tree.numLibraries());
        // Libraries are read as an iteration: startLibraryIteration and then getNextLibrary must
        // come before getLibraryPath, which reports the current entry.
        tree.startLibraryIteration();
        tree.getNextLibrary();
        assertEquals(library.getPath(), tree.getLibraryPath());

        JTree jtree = tree.m_tree;
        JTabbedPane tabs = field(frame, "jTabbedPane1");
        // Tab 1 is selected first, so selecting tab 0 afterwards can only come from the tree
        // click.
        edt(() -> tabs.setSelectedIndex(1));
        edt(() -> {
            // A left press 5 pixels right of and 3 pixels below the corner of row 1 lands inside
            // that row; the test expects this press to select tab 0.
            Rectangle row = jtree.getRowBounds(1);
            jtree.dispatchEvent(new MouseEvent(jtree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                                               row.x + 5, row.y + 3, 1, false, MouseEvent.BUTTON1));
        });
        assertEquals(0, (int) get(tabs::getSelectedIndex));
    }

    @Test
    public void saveProjectWithoutLibrariesWritesTheFile() throws Exception {
        files();
        saveProject();
        String saved = read(project);
        // Even with no tabs opened and no library added, the saved project names itself after the
        // file and counts one member.
        assertTrue(saved, saved.contains("<ProjectName>x.asp</ProjectName><MemberCount>1</MemberCount><LibraryCount>0</LibraryCount>"));
    }

    @Test
    public void openProjectOnAFileThatIsNoProjectLeavesOneUntitledTab() throws Exception {
        // A .asp file holding plain text cannot be read as a project; afterwards the frame must
        // keep exactly one tab, named Untitled.
        File bad = write(new File(DIR, "bad.asp"), "not a project");
        FutureTask<Void> open = menuLater("Project", "Open Project");
        choose(bad);
        done(open);
        assertEquals(1, tabCount());
        List<?> windows = field(frame, "windowList");
        assertEquals("Untitled", ((MainFrame.textWindow) windows.get(0)).getName());
        // The menu label is used as it stands. Closing all tabs still leaves one tab.
        menu("File", "Close All Tabls");
        assertEquals(1, tabCount());
    }

    /**
     * Sends a drop to the DropTarget of tab 0 without a real drag. The Transferable offers only
     * the file list flavor and returns the given files. The anonymous event overrides
     * getTransferable and acceptDrop, so the drop handler reads that list.
     */
    private void drop(File... files) throws Exception {
        DropTarget target = tab(0).getDropTarget();
        Transferable transfer = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.javaFileListFlavor }; }
            public boolean isDataFlavorSupported(DataFlavor f) { return DataFlavor.javaFileListFlavor.equals(f); }
            public Object getTransferData(DataFlavor f) { return Arrays.asList(files); }
        };
        // COPY is given as both the source actions and the drop action, and the drop runs on the
        // event thread.
        edt(() -> target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(5, 5),
                                                      DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            public Transferable getTransferable() { return transfer; }
            public void acceptDrop(int action) { }
        }));
    }

    @Test
    public void droppedFilesReplaceTheTabAndADroppedProjectOpens() throws Exception {
        files();
        // Dropping two .lp files on the lone untitled tab leaves exactly two tabs, one per file,
        // so the dropped files take the place of that tab.
        drop(a, b);
        assertEquals(2, tabCount());
        assertEquals("a.", get(tab(0)::getText));
        assertEquals("b :- a.", get(tab(1)::getText));
        saveProject();

        frame = start();
        // Dropping the saved x.asp on a fresh frame opens it as a project and restores its two
        // member tabs.
        drop(project);
        assertEquals(2, tabCount());
        assertEquals("b :- a.", get(tab(1)::getText));
    }
}
